package com.zenvonor.x3.shared.comm.distributed.util;

import java.io.Serializable;

/**
 * Objet serializable identifié par un id et pouvant recopier un autre objet.
 * 
 * 
 */
public interface Identifiable extends Serializable {

	/**
	 * 
	 * @return l'id de l'objet
	 */
	String getId();

	/**
	 * 
	 * @param aObjectToCopy
	 */
	void copy(Identifiable aObjectToCopy);

}
