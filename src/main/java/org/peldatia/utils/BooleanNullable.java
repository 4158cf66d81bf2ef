/*
 * Mutable Boolean holder that starts at null through NULL(). It serves as an out-parameter that
 * RequestConfig sets to report a cache hit.
 */
package org.peldatia.utils;

/**
 * Valore booleano che puo' essere anche {@literal null}.
 */
public class BooleanNullable {

	private Boolean value;

	private BooleanNullable(Boolean value) {
		this.value = value;
	}

	public static BooleanNullable NULL() {
		return new BooleanNullable(null);
	}

	public Boolean getValue() {
		return this.value;
	}

	public void setValue(Boolean value) {
		this.value = value;
	}
}
