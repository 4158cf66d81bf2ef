/*
 * Adds no fields; its own class keeps its filters apart in equals.
 */
package org.peldatia.protocol.sdk.registry;

public class ProtocolFiltroRicercaPorteDelegate extends ProtocolFiltroRicercaPorte {
}
