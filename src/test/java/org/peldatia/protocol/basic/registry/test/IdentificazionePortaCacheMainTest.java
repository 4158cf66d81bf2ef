/*
 * Runs IdentificazionePortaCacheTest.test() as a JUnit test; any exception it throws fails the
 * test.
 */
package org.peldatia.protocol.basic.registry.test;

import org.junit.jupiter.api.Test;

class IdentificazionePortaCacheMainTest {

	@Test
	void verificheDelProgramma() throws Exception {
		IdentificazionePortaCacheTest.test();
	}
}
