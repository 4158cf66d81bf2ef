/*
 * Returns the SLF4J logger for a class through LoggerFactory.
 */
package org.peldatia.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerWrapperFactory {

	public static Logger getLogger(Class<?> c) {
		return LoggerFactory.getLogger(c);
	}
}
