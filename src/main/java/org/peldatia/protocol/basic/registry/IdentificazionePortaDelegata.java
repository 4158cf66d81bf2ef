/*
 * Binds the shared identification steps to delegata ports. Filters are
 * ProtocolFiltroRicercaPorteDelegate, ids and ports come from IConfigIntegrationReader, and cached
 * lists live in the delegata map of RequestConfig. Callers construct it, call find for an action,
 * then read the results through the two getters.
 */
package org.peldatia.protocol.basic.registry;

import java.util.List;

import org.peldatia.core.config.PortaDelegata;
import org.peldatia.core.id.IDPortaDelegata;
import org.peldatia.protocol.sdk.registry.IConfigIntegrationReader;
import org.peldatia.protocol.sdk.registry.IRegistryReader;
import org.peldatia.protocol.sdk.registry.ProtocolFiltroRicercaPorteDelegate;
import org.peldatia.protocol.sdk.registry.RegistryException;
import org.peldatia.protocol.sdk.registry.RegistryNotFound;
import org.peldatia.protocol.sdk.state.RequestConfig;
import org.peldatia.protocol.sdk.state.RequestInfo;
import org.peldatia.utils.BooleanNullable;
import org.slf4j.Logger;

/**
 * Identificazione, per azione, della porta delegata a cui la porta delegata di default delega l'azione.
 */
public class IdentificazionePortaDelegata
		extends AbstractIdentificazionePorta<ProtocolFiltroRicercaPorteDelegate, IDPortaDelegata, PortaDelegata> {

	/**
	 * Copies the default port's name and search state once, so later changes to portaDefault do
	 * not affect this object. A null portaDefault throws NullPointerException.
	 */
	public IdentificazionePortaDelegata(Logger log, Object second, IRegistryReader registryReader,
			IConfigIntegrationReader configIntegrationReader, RequestInfo requestInfo, PortaDelegata portaDefault) {
		super(log, configIntegrationReader, requestInfo, portaDefault.getNome(), portaDefault.getRicercaPortaAzioneDelegata());
	}

	/**
	 * Null unless find, with the search enabled, matched at least one id for this exact action
	 * string.
	 */
	public IDPortaDelegata getIDPortaDelegata(String azione) {
		return this.idPorte.get(azione);
	}

	/**
	 * Set together with the id; holds the port read from the first matching id.
	 */
	public PortaDelegata getPortaDelegata(String azione) {
		return this.porte.get(azione);
	}

	@Override
	protected ProtocolFiltroRicercaPorteDelegate nuovoFiltro() {
		return new ProtocolFiltroRicercaPorteDelegate();
	}

	@Override
	protected List<IDPortaDelegata> cercaIdPorte(ProtocolFiltroRicercaPorteDelegate filtro)
			throws RegistryNotFound, RegistryException {
		return this.configIntegrationReader.findIdPorteDelegate(filtro);
	}

	@Override
	protected PortaDelegata leggiPorta(IDPortaDelegata idPorta) throws RegistryNotFound, RegistryException {
		return this.configIntegrationReader.getPortaDelegata(idPorta);
	}

	/**
	 * Passes presente through so that RequestConfig can flag a real cache hit.
	 */
	@Override
	protected List<IDPortaDelegata> getPorteInCache(RequestConfig rc, ProtocolFiltroRicercaPorteDelegate filtro,
			BooleanNullable presente) {
		return rc.getPorteDelegateByFiltroRicerca(filtro, presente);
	}

	@Override
	protected void addPorteInCache(RequestConfig rc, ProtocolFiltroRicercaPorteDelegate filtro,
			List<IDPortaDelegata> lista, String idTransazione) {
		rc.addPorteDelegateByFiltroRicerca(filtro, lista, idTransazione);
	}
}
