/*
 * Checked registry failure; find logs it and returns false.
 */
package org.peldatia.protocol.sdk.registry;

public class RegistryException extends Exception {

	private static final long serialVersionUID = 1L;

	public RegistryException(String message) {
		super(message);
	}
}
