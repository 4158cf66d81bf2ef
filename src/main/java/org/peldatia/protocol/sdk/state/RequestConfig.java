/*
 * Per-request cache of port search results, with one map for applicativa filters and one for
 * delegata filters, each created on the first add. The get methods return the stored list and set
 * presente, so a caller can tell a cached empty list apart from a missing entry. The add methods
 * store or replace the list for a filter.
 */
package org.peldatia.protocol.sdk.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.peldatia.core.id.IDPortaApplicativa;
import org.peldatia.core.id.IDPortaDelegata;
import org.peldatia.protocol.sdk.registry.ProtocolFiltroRicercaPorteApplicative;
import org.peldatia.protocol.sdk.registry.ProtocolFiltroRicercaPorteDelegate;
import org.peldatia.utils.BooleanNullable;

/**
 * Configurazione della singola richiesta: mantiene l'esito di ogni ricerca di porte per filtro, affinche' la ricerca
 * venga effettuata una sola volta per richiesta.
 */
public class RequestConfig {

	/**
	 * Null until the first add. Because it is keyed by filter value, equal filters built
	 * separately share an entry.
	 */
	private Map<ProtocolFiltroRicercaPorteApplicative, List<IDPortaApplicativa>> porteApplicativeByFiltroRicerca;

	private Map<ProtocolFiltroRicercaPorteDelegate, List<IDPortaDelegata>> porteDelegateByFiltroRicerca;

	public List<IDPortaApplicativa> getPorteApplicativeByFiltroRicerca(ProtocolFiltroRicercaPorteApplicative filtro,
			BooleanNullable presente) {
		return get(this.porteApplicativeByFiltroRicerca, filtro, presente);
	}

	public void addPorteApplicativeByFiltroRicerca(ProtocolFiltroRicercaPorteApplicative filtro,
			List<IDPortaApplicativa> lista, String idTransazione) {
		if (this.porteApplicativeByFiltroRicerca == null) {
			this.porteApplicativeByFiltroRicerca = new HashMap<>();
		}
		this.porteApplicativeByFiltroRicerca.put(filtro, lista);
	}

	public List<IDPortaDelegata> getPorteDelegateByFiltroRicerca(ProtocolFiltroRicercaPorteDelegate filtro,
			BooleanNullable presente) {
		return get(this.porteDelegateByFiltroRicerca, filtro, presente);
	}

	public void addPorteDelegateByFiltroRicerca(ProtocolFiltroRicercaPorteDelegate filtro, List<IDPortaDelegata> lista,
			String idTransazione) {
		if (this.porteDelegateByFiltroRicerca == null) {
			this.porteDelegateByFiltroRicerca = new HashMap<>();
		}
		this.porteDelegateByFiltroRicerca.put(filtro, lista);
	}

	/**
	 * Prima della prima memorizzazione restituisce una lista vuota; in seguito la lista memorizzata per il filtro,
	 * impostando {@code presente} a TRUE, oppure {@literal null} se il filtro non e' stato memorizzato.
	 */
	private static <F, I> List<I> get(Map<F, List<I>> cache, F filtro, BooleanNullable presente) {
		if (cache == null) {
			// With no map yet, an empty list is returned but presente is left unchanged, so find
			// still searches.
			return new ArrayList<>();
		}
		if (!cache.containsKey(filtro)) {
			// A missing key gives null and also leaves presente unchanged.
			return null;
		}
		// Set before returning, so a stored empty list, for example from a search with no match,
		// still counts as found.
		presente.setValue(true);
		return cache.get(filtro);
	}
}
