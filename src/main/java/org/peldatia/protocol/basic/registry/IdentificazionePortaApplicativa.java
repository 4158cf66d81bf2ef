/*
 * Binds the shared identification steps to applicativa ports. Filters are
 * ProtocolFiltroRicercaPorteApplicative, ids and ports come from IConfigIntegrationReader, and
 * cached lists live in the applicativa map of RequestConfig. Callers construct it, call find for
 * an action, then read the results through the two getters.
 */
package org.peldatia.protocol.basic.registry;

import java.util.List;

import org.peldatia.core.config.PortaApplicativa;
import org.peldatia.core.id.IDPortaApplicativa;
import org.peldatia.protocol.sdk.registry.IConfigIntegrationReader;
import org.peldatia.protocol.sdk.registry.IRegistryReader;
import org.peldatia.protocol.sdk.registry.ProtocolFiltroRicercaPorteApplicative;
import org.peldatia.protocol.sdk.registry.RegistryException;
import org.peldatia.protocol.sdk.registry.RegistryNotFound;
import org.peldatia.protocol.sdk.state.RequestConfig;
import org.peldatia.protocol.sdk.state.RequestInfo;
import org.peldatia.utils.BooleanNullable;
import org.slf4j.Logger;

/**
 * Identificazione, per azione, della porta applicativa a cui la porta applicativa di default delega l'azione.
 */
public class IdentificazionePortaApplicativa
		extends AbstractIdentificazionePorta<ProtocolFiltroRicercaPorteApplicative, IDPortaApplicativa, PortaApplicativa> {

	/**
	 * Copies the default port's name and search state once, so later changes to portaDefault do
	 * not affect this object. A null portaDefault throws NullPointerException.
	 */
	public IdentificazionePortaApplicativa(Logger log, Object second, IRegistryReader registryReader,
			IConfigIntegrationReader configIntegrationReader, RequestInfo requestInfo, PortaApplicativa portaDefault) {
		super(log, configIntegrationReader, requestInfo, portaDefault.getNome(), portaDefault.getRicercaPortaAzioneDelegata());
	}

	/**
	 * Null unless find, with the search enabled, matched at least one id for this exact action
	 * string.
	 */
	public IDPortaApplicativa getIDPortaApplicativa(String azione) {
		return this.idPorte.get(azione);
	}

	/**
	 * Set together with the id; holds the port read from the first matching id.
	 */
	public PortaApplicativa getPortaApplicativa(String azione) {
		return this.porte.get(azione);
	}

	@Override
	protected ProtocolFiltroRicercaPorteApplicative nuovoFiltro() {
		return new ProtocolFiltroRicercaPorteApplicative();
	}

	@Override
	protected List<IDPortaApplicativa> cercaIdPorte(ProtocolFiltroRicercaPorteApplicative filtro)
			throws RegistryNotFound, RegistryException {
		return this.configIntegrationReader.findIdPorteApplicative(filtro);
	}

	@Override
	protected PortaApplicativa leggiPorta(IDPortaApplicativa idPorta) throws RegistryNotFound, RegistryException {
		return this.configIntegrationReader.getPortaApplicativa(idPorta);
	}

	/**
	 * Passes presente through so that RequestConfig can flag a real cache hit.
	 */
	@Override
	protected List<IDPortaApplicativa> getPorteInCache(RequestConfig rc, ProtocolFiltroRicercaPorteApplicative filtro,
			BooleanNullable presente) {
		return rc.getPorteApplicativeByFiltroRicerca(filtro, presente);
	}

	@Override
	protected void addPorteInCache(RequestConfig rc, ProtocolFiltroRicercaPorteApplicative filtro,
			List<IDPortaApplicativa> lista, String idTransazione) {
		rc.addPorteApplicativeByFiltroRicerca(filtro, lista, idTransazione);
	}
}
