/*
 * Carries the transaction id and the optional RequestConfig of the current request. Identification
 * reads both, and a null RequestConfig turns off caching.
 */
package org.peldatia.protocol.sdk.state;

/**
 * Informazioni della richiesta in corso.
 */
public class RequestInfo {

	private String idTransazione;

	private RequestConfig requestConfig;

	public String getIdTransazione() {
		return this.idTransazione;
	}

	public void setIdTransazione(String idTransazione) {
		this.idTransazione = idTransazione;
	}

	public RequestConfig getRequestConfig() {
		return this.requestConfig;
	}

	public void setRequestConfig(RequestConfig requestConfig) {
		this.requestConfig = requestConfig;
	}
}
