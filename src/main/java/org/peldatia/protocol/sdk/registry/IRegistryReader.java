package org.peldatia.protocol.sdk.registry;

/**
 * Lettore del registro dei servizi.
 */
public interface IRegistryReader {
}
