/*
 * Finds, for each action, the port that a default port delegates that action to. find builds a
 * filter from the default port name and the action. It uses the list stored in the request's
 * RequestConfig when there is one; otherwise the subclass runs the search and the result is
 * cached. It then reads the port of the first id. Results stay in idPorte and porte, keyed by
 * action, for the subclass getters.
 */
package org.peldatia.protocol.basic.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.peldatia.core.config.constants.StatoFunzionalita;
import org.peldatia.protocol.sdk.registry.IConfigIntegrationReader;
import org.peldatia.protocol.sdk.registry.ProtocolFiltroRicercaPorte;
import org.peldatia.protocol.sdk.registry.RegistryException;
import org.peldatia.protocol.sdk.registry.RegistryNotFound;
import org.peldatia.protocol.sdk.state.RequestConfig;
import org.peldatia.protocol.sdk.state.RequestInfo;
import org.peldatia.utils.BooleanNullable;
import org.slf4j.Logger;

/**
 * Identificazione, per azione, della porta a cui la porta di default delega l'azione. L'esito della ricerca viene
 * mantenuto nella {@link RequestConfig} della richiesta, se presente; la porta trovata viene letta ad ogni ricerca.
 */
abstract class AbstractIdentificazionePorta<F extends ProtocolFiltroRicercaPorte, I, P> {

	protected final IConfigIntegrationReader configIntegrationReader;

	protected final Map<String, I> idPorte = new HashMap<>();

	protected final Map<String, P> porte = new HashMap<>();

	private final Logger log;

	private final RequestInfo requestInfo;

	private final String nomePortaDefault;

	private final StatoFunzionalita ricercaPortaAzioneDelegata;

	AbstractIdentificazionePorta(Logger log, IConfigIntegrationReader configIntegrationReader, RequestInfo requestInfo,
			String nomePortaDefault, StatoFunzionalita ricercaPortaAzioneDelegata) {
		this.log = log;
		this.configIntegrationReader = configIntegrationReader;
		this.requestInfo = requestInfo;
		this.nomePortaDefault = nomePortaDefault;
		this.ricercaPortaAzioneDelegata = ricercaPortaAzioneDelegata;
	}

	protected abstract F nuovoFiltro();

	protected abstract List<I> cercaIdPorte(F filtro) throws RegistryNotFound, RegistryException;

	protected abstract P leggiPorta(I idPorta) throws RegistryNotFound, RegistryException;

	/**
	 * Must set presente to TRUE only for a stored entry; otherwise find ignores the returned list.
	 */
	protected abstract List<I> getPorteInCache(RequestConfig rc, F filtro, BooleanNullable presente);

	protected abstract void addPorteInCache(RequestConfig rc, F filtro, List<I> lista, String idTransazione);

	/**
	 * Identifica la porta per l'azione indicata.
	 *
	 * @return false se la ricerca o la lettura della porta e' fallita
	 */
	public boolean find(String azione) {
		// Any state other than ABILITATO, null included, returns true, stores nothing and calls
		// neither the reader nor the cache.
		if (this.ricercaPortaAzioneDelegata != StatoFunzionalita.ABILITATO) {
			return true;
		}
		F filtro = nuovoFiltro();
		filtro.setNomePortaDelegante(this.nomePortaDefault);
		filtro.setAzione(azione);
		RequestConfig rc = this.requestInfo.getRequestConfig();
		try {
			List<I> lista = null;
			// Without a RequestConfig every call searches and nothing is cached.
			if (rc != null) {
				BooleanNullable presente = BooleanNullable.NULL();
				List<I> inCache = getPorteInCache(rc, filtro, presente);
				// A stored empty list still counts as a hit, so a search that matched nothing is
				// not repeated.
				if (Boolean.TRUE.equals(presente.getValue())) {
					lista = inCache;
				}
			}
			boolean cercata = lista == null;
			if (cercata) {
				try {
					lista = cercaIdPorte(filtro);
				} catch (RegistryNotFound notFound) {
					lista = new ArrayList<>();
				}
			}
			if (!lista.isEmpty()) {
				// Only the first id counts: a search giving [a, b] for action op stores a under
				// op.
				I idPorta = lista.get(0);
				// The port is read on every call, cache hit or not. If the read throws, neither
				// map changes and nothing is cached.
				this.porte.put(azione, leggiPorta(idPorta));
				this.idPorte.put(azione, idPorta);
			}
			if (rc != null && cercata) {
				addPorteInCache(rc, filtro, lista, this.requestInfo.getIdTransazione());
			}
			return true;
		} catch (Exception e) {
			this.log.error("Identificazione della porta per l'azione '" + azione + "' fallita: " + e.getMessage(), e);
			return false;
		}
	}
}
