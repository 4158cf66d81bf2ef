/*
 * Holds the name of an applicativa port and the state that decides whether its actions are looked
 * up in delegated ports. The identification constructors read both values.
 */
package org.peldatia.core.config;

import org.peldatia.core.config.constants.StatoFunzionalita;

public class PortaApplicativa {

	private String nome;

	private StatoFunzionalita ricercaPortaAzioneDelegata;

	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public StatoFunzionalita getRicercaPortaAzioneDelegata() {
		return this.ricercaPortaAzioneDelegata;
	}

	public void setRicercaPortaAzioneDelegata(StatoFunzionalita ricercaPortaAzioneDelegata) {
		this.ricercaPortaAzioneDelegata = ricercaPortaAzioneDelegata;
	}
}
