/*
 * Exercises the per-action port lookup of IdentificazionePortaApplicativa and
 * IdentificazionePortaDelegata, checking what a RequestConfig caches. A dynamic proxy stands in
 * for the configuration reader: it answers from a Configurazione and counts calls per method name.
 * The tests compare those counts to decide whether a search reached the reader or was served from
 * the cache. testRequestConfig first checks the RequestConfig getters and setters directly, then
 * verificaPorta runs one scenario for each port kind. All checks add to the static counter
 * verifiche, and the first failed check throws and ends the run.
 */
package org.peldatia.protocol.basic.registry.test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.peldatia.core.config.PortaApplicativa;
import org.peldatia.core.config.PortaDelegata;
import org.peldatia.core.config.constants.StatoFunzionalita;
import org.peldatia.core.id.IDPortaApplicativa;
import org.peldatia.core.id.IDPortaDelegata;
import org.peldatia.protocol.basic.registry.IdentificazionePortaApplicativa;
import org.peldatia.protocol.basic.registry.IdentificazionePortaDelegata;
import org.peldatia.protocol.sdk.registry.IConfigIntegrationReader;
import org.peldatia.protocol.sdk.registry.ProtocolFiltroRicercaPorteApplicative;
import org.peldatia.protocol.sdk.registry.ProtocolFiltroRicercaPorteDelegate;
import org.peldatia.protocol.sdk.registry.RegistryException;
import org.peldatia.protocol.sdk.registry.RegistryNotFound;
import org.peldatia.protocol.sdk.state.RequestConfig;
import org.peldatia.protocol.sdk.state.RequestInfo;
import org.peldatia.utils.BooleanNullable;
import org.peldatia.utils.LoggerWrapperFactory;
import org.slf4j.Logger;

/**
 * Test della cache, memorizzata in {@link RequestConfig}, dell'identificazione della porta per azione.
 * <p>
 * Copre le classi {@link IdentificazionePortaApplicativa} e {@link IdentificazionePortaDelegata}.
 * </p>
 */
public class IdentificazionePortaCacheTest {

	/**
	 * Any failed check propagates from here as an exception, so a normal return means every check
	 * passed.
	 */
	public static void main(String[] args) throws Exception {
		test();
	}

	/**
	 * Shared by all tests and incremented by both check and checkEquals, so it counts passed
	 * checks plus at most the one that failed.
	 */
	private static int verifiche = 0;

	/** Logger d'utilita' */
	private static final Logger LOG = LoggerWrapperFactory.getLogger(IdentificazionePortaCacheTest.class);

	public static void test() throws Exception {

		// Reset so that calling test() again reports only its own checks.
		verifiche = 0;

		testRequestConfig();
		testPortaApplicativa();
		testPortaDelegata();

		System.out.println("Test cache identificazione porte per azione completato: " + verifiche + " verifiche effettuate");
	}

	/**
	 * Verifica il comportamento della cache all'interno di {@link RequestConfig}.
	 */
	private static void testRequestConfig() throws Exception {

		// porta applicativa
		RequestConfig rc = new RequestConfig();
		ProtocolFiltroRicercaPorteApplicative filtroPA = new ProtocolFiltroRicercaPorteApplicative();
		filtroPA.setNomePortaDelegante("pa");
		filtroPA.setAzione("azione");

		// A fresh flag for each query keeps a value written by an earlier lookup from satisfying
		// the next check.
		BooleanNullable flag = BooleanNullable.NULL();
		List<IDPortaApplicativa> listPA = rc.getPorteApplicativeByFiltroRicerca(filtroPA, flag);
		check("PA: cache non inizializzata", flag.getValue() == null && listPA != null && listPA.isEmpty());

		// ricerca che non ha trovato porte
		rc.addPorteApplicativeByFiltroRicerca(filtroPA, new ArrayList<>(), "id");
		flag = BooleanNullable.NULL();
		listPA = rc.getPorteApplicativeByFiltroRicerca(filtroPA, flag);
		// A TRUE flag with an empty list marks a cache hit whose result is "no ports", not a miss.
		check("PA: lista vuota in cache", Boolean.TRUE.equals(flag.getValue()) && listPA != null && listPA.isEmpty());

		// filtro non memorizzato
		ProtocolFiltroRicercaPorteApplicative altroFiltroPA = new ProtocolFiltroRicercaPorteApplicative();
		altroFiltroPA.setNomePortaDelegante("pa");
		altroFiltroPA.setAzione("altraAzione");
		flag = BooleanNullable.NULL();
		// Same delegating name but a different action, so this is treated as a separate key that
		// was never stored.
		listPA = rc.getPorteApplicativeByFiltroRicerca(altroFiltroPA, flag);
		check("PA: filtro non presente in cache", flag.getValue() == null && listPA == null);

		// porta delegata
		ProtocolFiltroRicercaPorteDelegate filtroPD = new ProtocolFiltroRicercaPorteDelegate();
		filtroPD.setNomePortaDelegante("pd");
		filtroPD.setAzione("azione");

		flag = BooleanNullable.NULL();
		List<IDPortaDelegata> listPD = rc.getPorteDelegateByFiltroRicerca(filtroPD, flag);
		// Still uninitialized after the PA entries were added, which shows the PD cache is kept
		// apart from the PA cache.
		check("PD: cache non inizializzata", flag.getValue() == null && listPD != null && listPD.isEmpty());

		// ricerca con risultati
		List<IDPortaDelegata> trovate = new ArrayList<>();
		trovate.add(idPD("pd_azione"));
		rc.addPorteDelegateByFiltroRicerca(filtroPD, trovate, "id");
		flag = BooleanNullable.NULL();
		listPD = rc.getPorteDelegateByFiltroRicerca(filtroPD, flag);
		check("PD: lista in cache", Boolean.TRUE.equals(flag.getValue()) && listPD != null && listPD.size() == 1
				&& "pd_azione".equals(listPD.get(0).getNome()));

		// filtro non memorizzato
		ProtocolFiltroRicercaPorteDelegate altroFiltroPD = new ProtocolFiltroRicercaPorteDelegate();
		altroFiltroPD.setNomePortaDelegante("pd");
		altroFiltroPD.setAzione("altraAzione");
		flag = BooleanNullable.NULL();
		listPD = rc.getPorteDelegateByFiltroRicerca(altroFiltroPD, flag);
		check("PD: filtro non presente in cache", flag.getValue() == null && listPD == null);
	}

	/**
	 * Stato del registro simulato: associazione azione-{@literal>}porta, comportamento in caso di errore e numero di
	 * invocazioni ricevute da ogni metodo.
	 */
	private static class Configurazione {
		/**
		 * Maps an action to the name of the port the fake search returns, and an action with no
		 * key makes the search throw RegistryNotFound.
		 */
		private final Map<String, String> porteAzione = new HashMap<>();
		/**
		 * When true, both searches throw RegistryException before the map is consulted, so the
		 * mapping is ignored.
		 */
		private boolean errore = false;
		/**
		 * Call counts keyed by reader method name, filled by the proxy handler.
		 */
		private final Map<String, Integer> invocazioni = new HashMap<>();

		int invocazioni(String metodo) {
			return this.invocazioni.getOrDefault(metodo, 0);
		}

		/**
		 * Clears only the counts, so the mapping and the error flag survive, and verificaPorta
		 * relies on this between its steps.
		 */
		void reset() {
			this.invocazioni.clear();
		}
	}

	/**
	 * Esegue l'identificazione di una porta per azione, restituendo il nome della porta trovata, {@literal null} se
	 * l'azione non e' stata riconosciuta, "INCOERENTE" se le due chiamate non risultano coerenti e "ERRORE" se la
	 * ricerca ha fallito.
	 */
	@FunctionalInterface
	private interface Identificazione {
		String find(String azione) throws Exception;
	}

	/**
	 * Costruisce l'{@link Identificazione} per un dato lettore di configurazione e le informazioni di request.
	 */
	@FunctionalInterface
	private interface IdentificazioneFactory {
		Identificazione create(IConfigIntegrationReader reader, RequestInfo ri) throws Exception;
	}

	/**
	 * Reader che simula l'accesso al registro: la ricerca per filtro restituisce sempre al piu' una porta, la lettura
	 * della porta ritorna un oggetto minimale contenente il solo nome. Tutte le invocazioni vengono contate.
	 */
	private static IConfigIntegrationReader reader(Configurazione conf) {
		// Counting happens before dispatch, so calls that end by throwing are counted too, which
		// the error step needs.
		InvocationHandler h = (proxy, method, args) -> {
			String name = method.getName();
			conf.invocazioni.merge(name, 1, Integer::sum);
			switch (name) {
			
				case "findIdPorteApplicative": {
					String azione = ((ProtocolFiltroRicercaPorteApplicative) args[0]).getAzione();
					if (conf.errore) {
						throw new RegistryException("errore simulato");
					}
					// An unmapped action gives RegistryNotFound, and the scenarios expect this to
					// be reported as "no port" (null) rather than "ERRORE".
					if (!conf.porteAzione.containsKey(azione)) {
						throw new RegistryNotFound("non trovata");
					}
					List<IDPortaApplicativa> l = new ArrayList<>();
					l.add(idPA(conf.porteAzione.get(azione)));
					return l;
				}
					
				// Returns a port holding only the name taken from the requested id, so the
				// coherence check in the Identificazione can compare names.
				case "getPortaApplicativa": {
					PortaApplicativa pa = new PortaApplicativa();
					pa.setNome(((IDPortaApplicativa) args[0]).getNome());
					return pa;
				}
					
				case "findIdPorteDelegate": {
					String azione = ((ProtocolFiltroRicercaPorteDelegate) args[0]).getAzione();
					if (conf.errore) {
						throw new RegistryException("errore simulato");
					}
					if (!conf.porteAzione.containsKey(azione)) {
						throw new RegistryNotFound("non trovata");
					}
					List<IDPortaDelegata> l = new ArrayList<>();
					l.add(idPD(conf.porteAzione.get(azione)));
					return l;
				}
					
				case "getPortaDelegata": {
					PortaDelegata pd = new PortaDelegata();
					pd.setNome(((IDPortaDelegata) args[0]).getNome());
					return pd;
				}
					
				// Any other reader method throws UnsupportedOperationException, after being
				// counted.
				default:
					throw new UnsupportedOperationException(name);
			}
		};
		return (IConfigIntegrationReader) Proxy.newProxyInstance(IdentificazionePortaCacheTest.class.getClassLoader(),
				new Class[] { IConfigIntegrationReader.class }, h);
	}

	/**
	 * Passing null leaves the request without a RequestConfig, the case step 1 of verificaPorta
	 * expects to search on every request.
	 */
	private static RequestInfo requestInfo(RequestConfig rc) {
		RequestInfo ri = new RequestInfo();
		ri.setIdTransazione("id-test");
		ri.setRequestConfig(rc);
		return ri;
	}

	/**
	 * The default port has per-action port search enabled. A new IdentificazionePortaApplicativa
	 * is built on each find call, so any reuse across calls can only come from the RequestConfig
	 * inside ri.
	 */
	private static Identificazione identificazionePA(IConfigIntegrationReader reader, RequestInfo ri) throws Exception {
		PortaApplicativa pa = new PortaApplicativa();
		pa.setNome("pa_default");
		pa.setRicercaPortaAzioneDelegata(StatoFunzionalita.ABILITATO);
		return azione -> {
			IdentificazionePortaApplicativa id = new IdentificazionePortaApplicativa(LOG, null,
					null, reader, ri, pa);
			// A false return from find is mapped to "ERRORE", which is what the simulated
			// RegistryException is expected to produce.
			if (!id.find(azione)) {
				return "ERRORE";
			}
			IDPortaApplicativa idPA = id.getIDPortaApplicativa(azione);
			PortaApplicativa paAzione = id.getPortaApplicativa(azione);
			// The two getters must agree: no id with a port, or an id with no port or another
			// name, gives "INCOERENTE".
			if (idPA == null) {
				return paAzione == null ? null : "INCOERENTE";
			}
			return paAzione != null && idPA.getNome().equals(paAzione.getNome()) ? idPA.getNome()
					: "INCOERENTE";
		};
	}

	/**
	 * Mirrors identificazionePA for delegated ports, using the same result codes.
	 */
	private static Identificazione identificazionePD(IConfigIntegrationReader reader, RequestInfo ri) throws Exception {
		PortaDelegata pd = new PortaDelegata();
		pd.setNome("pd_default");
		pd.setRicercaPortaAzioneDelegata(StatoFunzionalita.ABILITATO);
		return azione -> {
			IdentificazionePortaDelegata id = new IdentificazionePortaDelegata(LOG, null,
					null, reader, ri, pd);
			if (!id.find(azione)) {
				return "ERRORE";
			}
			IDPortaDelegata idPD = id.getIDPortaDelegata(azione);
			PortaDelegata pdAzione = id.getPortaDelegata(azione);
			if (idPD == null) {
				return pdAzione == null ? null : "INCOERENTE";
			}
			return pdAzione != null && idPD.getNome().equals(pdAzione.getNome()) ? idPD.getNome() : "INCOERENTE";
		};
	}

	private static void testPortaApplicativa() throws Exception {
		// The reader method names are passed so verificaPorta reads the counts under the right
		// keys for each port kind.
		verificaPorta("PA", "findIdPorteApplicative", "getPortaApplicativa", IdentificazionePortaCacheTest::identificazionePA);
	}

	private static void testPortaDelegata() throws Exception {
		verificaPorta("PD", "findIdPorteDelegate", "getPortaDelegata", IdentificazionePortaCacheTest::identificazionePD);
	}

	private static void verificaPorta(String tipo, String metodoRicerca, String metodoLettura,
			IdentificazioneFactory factory) throws Exception {

		Configurazione conf = new Configurazione();
		// With tipo "PA" the mapped name is "pa_azioneSpecifica", and only "azioneSpecifica" is
		// mapped at this point.
		conf.porteAzione.put("azioneSpecifica", tipo.toLowerCase() + "_azioneSpecifica"); // "azione" non e' mappata

		// 1. senza RequestConfig si ricerca la porta ad ogni richiesta
		IConfigIntegrationReader reader = reader(conf);
		Identificazione senzaCache = factory.create(reader, requestInfo(null));
		for (int i = 0; i < 3; i++) {
			checkEquals(tipo + ": senza RequestConfig, nessuna porta per azione #" + i, null, senzaCache.find("azione"));
		}
		// Three lookups without a RequestConfig must give three searches.
		check(tipo + ": senza RequestConfig, ricerca ad ogni richiesta", conf.invocazioni(metodoRicerca) == 3);

		// 2. con RequestConfig il risultato della ricerca viene memorizzato
		conf.reset();
		RequestConfig rc = new RequestConfig();
		// The same reader and counters are reused, and from here on one RequestConfig is shared by
		// every find.
		Identificazione conCache = factory.create(reader, requestInfo(rc));
		for (int i = 0; i < 3; i++) {
			checkEquals(tipo + ": nessuna porta per azione #" + i, null, conCache.find("azione"));
		}
		// Three lookups of the unmapped "azione" must give one search, so the "not found" result
		// is cached.
		check(tipo + ": porta per azione non presente, una sola ricerca (" + conf.invocazioni(metodoRicerca) + ")",
				conf.invocazioni(metodoRicerca) == 1);

		for (int i = 0; i < 3; i++) {
			checkEquals(tipo + ": porta per azione #" + i, tipo.toLowerCase() + "_azioneSpecifica", conCache.find("azioneSpecifica"));
		}
		// Counts are not reset after the previous loop, so the expected 2 is 1 search for "azione"
		// plus 1 for "azioneSpecifica".
		check(tipo + ": porta per azione presente, una sola ricerca per azione", conf.invocazioni(metodoRicerca) == 2);
		// la lettura della porta avviene comunque ad ogni richiesta
		check(tipo + ": porta per azione letta ad ogni richiesta", conf.invocazioni(metodoLettura) == 3);

		// 3. un errore non viene memorizzato
		conf.reset();
		conf.errore = true;
		for (int i = 0; i < 2; i++) {
			checkEquals(tipo + ": errore #" + i, "ERRORE", conCache.find("azioneConErrore"));
		}
		// Two failing lookups of the same action must each reach the reader, so a failure is never
		// stored.
		check(tipo + ": errore non mantenuto in cache", conf.invocazioni(metodoRicerca) == 2);

		// dopo che l'errore cessa la ricerca viene ripetuta e il risultato memorizzato
		conf.errore = false;
		// "azioneConErrore" is unmapped, so with the error off the search gives RegistryNotFound
		// and null, which is then cached. The total 2 + 1 = 3 proves the second call was a hit.
		checkEquals(tipo + ": dopo l'errore", null, conCache.find("azioneConErrore"));
		checkEquals(tipo + ": dopo l'errore (cache)", null, conCache.find("azioneConErrore"));
		check(tipo + ": dopo l'errore, una sola nuova ricerca", conf.invocazioni(metodoRicerca) == 3);

		// 4. ogni RequestConfig ha una propria cache, isolata dalle altre
		conf.reset();
		// The mapping changes after "azione" was cached as empty in the existing RequestConfig.
		conf.porteAzione.put("azione", tipo.toLowerCase() + "_nuova");
		// The old RequestConfig still answers from its cache and ignores the new mapping, with
		// zero searches.
		checkEquals(tipo + ": RequestConfig esistente, risultato in cache", null, conCache.find("azione"));
		check(tipo + ": RequestConfig esistente, nessuna ricerca", conf.invocazioni(metodoRicerca) == 0);

		// A new RequestConfig starts empty, searches once and sees the new "_nuova" port.
		Identificazione dopoReset = factory.create(reader, requestInfo(new RequestConfig()));
		checkEquals(tipo + ": nuova RequestConfig, nuova porta per azione", tipo.toLowerCase() + "_nuova", dopoReset.find("azione"));
		check(tipo + ": nuova RequestConfig, ricerca effettuata", conf.invocazioni(metodoRicerca) == 1);
	}

	private static IDPortaApplicativa idPA(String nome) {
		IDPortaApplicativa id = new IDPortaApplicativa();
		id.setNome(nome);
		return id;
	}

	private static IDPortaDelegata idPD(String nome) {
		IDPortaDelegata id = new IDPortaDelegata();
		id.setNome(nome);
		return id;
	}

	/**
	 * Counts the check before testing it, so a failing check is also counted.
	 */
	private static void check(String descrizione, boolean condizione) throws Exception {
		verifiche++;
		if (!condizione) {
			throw new Exception("Verifica fallita: " + descrizione);
		}
	}

	private static void checkEquals(String descrizione, String atteso, String ottenuto) throws Exception {
		verifiche++;
		// Null-safe comparison in which a null expected value matches only a null result.
		if (atteso == null ? ottenuto != null : !atteso.equals(ottenuto)) {
			throw new Exception("Verifica fallita: " + descrizione + "\natteso:   " + atteso + "\nottenuto: " + ottenuto);
		}
	}
}
