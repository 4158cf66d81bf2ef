/*
 * Two-valued state; identification searches only when it is ABILITATO.
 */
package org.peldatia.core.config.constants;

/**
 * Stato, abilitato o disabilitato, di una funzionalita' della configurazione.
 */
public enum StatoFunzionalita {
	ABILITATO, DISABILITATO
}
