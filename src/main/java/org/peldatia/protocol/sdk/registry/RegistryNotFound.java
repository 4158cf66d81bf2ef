/*
 * Checked no-match signal; from a search, find turns it into an empty list.
 */
package org.peldatia.protocol.sdk.registry;

public class RegistryNotFound extends Exception {

	private static final long serialVersionUID = 1L;

	public RegistryNotFound(String message) {
		super(message);
	}
}
