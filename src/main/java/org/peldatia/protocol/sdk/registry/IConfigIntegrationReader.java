/*
 * Reading side used by identification: each find method returns the ids matching a filter, and
 * each get method loads one port by id.
 */
package org.peldatia.protocol.sdk.registry;

import java.util.List;

import org.peldatia.core.config.PortaApplicativa;
import org.peldatia.core.config.PortaDelegata;
import org.peldatia.core.id.IDPortaApplicativa;
import org.peldatia.core.id.IDPortaDelegata;

/**
 * Lettore della configurazione delle porte applicative e delegate.
 */
public interface IConfigIntegrationReader {

	/**
	 * find turns a RegistryNotFound from this search into an empty list; a RegistryException makes
	 * find return false.
	 */
	List<IDPortaApplicativa> findIdPorteApplicative(ProtocolFiltroRicercaPorteApplicative filtro)
			throws RegistryNotFound, RegistryException;

	PortaApplicativa getPortaApplicativa(IDPortaApplicativa idPortaApplicativa) throws RegistryNotFound, RegistryException;

	List<IDPortaDelegata> findIdPorteDelegate(ProtocolFiltroRicercaPorteDelegate filtro)
			throws RegistryNotFound, RegistryException;

	PortaDelegata getPortaDelegata(IDPortaDelegata idPortaDelegata) throws RegistryNotFound, RegistryException;
}
