/*
 * Search key made of a delegating port name and an action, used as a HashMap key in RequestConfig.
 */
package org.peldatia.protocol.sdk.registry;

import java.util.Objects;

/**
 * Filtro di ricerca delle porte: due filtri della stessa classe con lo stesso contenuto sono uguali.
 */
public abstract class ProtocolFiltroRicercaPorte {

	private String nomePortaDelegante;

	private String azione;

	public void setNomePortaDelegante(String nomePortaDelegante) {
		this.nomePortaDelegante = nomePortaDelegante;
	}

	public String getAzione() {
		return this.azione;
	}

	public void setAzione(String azione) {
		this.azione = azione;
	}

	@Override
	public boolean equals(Object o) {
		// The exact class comparison keeps an applicativa filter and a delegata filter with the
		// same fields unequal.
		if (o == null || o.getClass() != this.getClass()) {
			return false;
		}
		ProtocolFiltroRicercaPorte altro = (ProtocolFiltroRicercaPorte) o;
		return Objects.equals(this.nomePortaDelegante, altro.nomePortaDelegante) && Objects.equals(this.azione, altro.azione);
	}

	@Override
	public int hashCode() {
		// Matches equals, and both fields may be null. The fields must not change while the filter
		// is a map key.
		return Objects.hash(this.nomePortaDelegante, this.azione);
	}
}
