/*
 * Checks that, with the search state DISABILITATO and for both port kinds, find returns true,
 * stores no id or port and never calls the reader. The reader is a dynamic proxy that counts every
 * call and then throws. Any call would therefore both raise the counter and make find return
 * false.
 */
package org.peldatia.protocol.basic.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.peldatia.core.config.PortaApplicativa;
import org.peldatia.core.config.PortaDelegata;
import org.peldatia.core.config.constants.StatoFunzionalita;
import org.peldatia.protocol.sdk.registry.IConfigIntegrationReader;
import org.peldatia.protocol.sdk.state.RequestConfig;
import org.peldatia.protocol.sdk.state.RequestInfo;
import org.peldatia.utils.LoggerWrapperFactory;
import org.slf4j.Logger;

/**
 * Con la ricerca della porta per azione non abilitata, l'identificazione non interroga il lettore e non trova porte.
 */
class IdentificazionePortaDisabilitataTest {

	private static final Logger LOG = LoggerWrapperFactory.getLogger(IdentificazionePortaDisabilitataTest.class);

	/**
	 * Starts at zero in each test, since JUnit Jupiter creates a new test instance per test method
	 * by default.
	 */
	private final AtomicInteger invocazioni = new AtomicInteger();

	private final IConfigIntegrationReader reader = (IConfigIntegrationReader) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class[] { IConfigIntegrationReader.class }, (proxy, method, args) -> {
				// Counted before throwing, so the count holds even though find would catch the
				// exception.
				this.invocazioni.incrementAndGet();
				throw new UnsupportedOperationException(method.getName());
			});

	private final RequestInfo requestInfo = new RequestInfo();

	IdentificazionePortaDisabilitataTest() {
		// A RequestConfig is present, so the test also shows that the cache path is skipped.
		this.requestInfo.setRequestConfig(new RequestConfig());
	}

	@Test
	void portaApplicativa() {
		PortaApplicativa pa = new PortaApplicativa();
		pa.setNome("pa_default");
		pa.setRicercaPortaAzioneDelegata(StatoFunzionalita.DISABILITATO);
		IdentificazionePortaApplicativa id = new IdentificazionePortaApplicativa(LOG, null, null, this.reader,
				this.requestInfo, pa);
		assertTrue(id.find("azione"));
		assertNull(id.getIDPortaApplicativa("azione"));
		assertNull(id.getPortaApplicativa("azione"));
		// Zero shows that the early return comes before any reader call.
		assertEquals(0, this.invocazioni.get());
	}

	@Test
	void portaDelegata() {
		PortaDelegata pd = new PortaDelegata();
		pd.setNome("pd_default");
		pd.setRicercaPortaAzioneDelegata(StatoFunzionalita.DISABILITATO);
		IdentificazionePortaDelegata id = new IdentificazionePortaDelegata(LOG, null, null, this.reader,
				this.requestInfo, pd);
		assertTrue(id.find("azione"));
		assertNull(id.getIDPortaDelegata("azione"));
		assertNull(id.getPortaDelegata("azione"));
		assertEquals(0, this.invocazioni.get());
	}
}
