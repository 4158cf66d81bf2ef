/*
 * Carries only a name, which the reader uses to load an applicativa port.
 */
package org.peldatia.core.id;

public class IDPortaApplicativa {

	private String nome;

	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
