package com.zenvonor.x3.shared.comm.distributed.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * @param <E>
 *            que des objets serializable.
 */
public class VectorClockDistributedList<E extends Serializable> extends ArrayList<E> implements Identifiable {

	private static final long serialVersionUID = 1L;
	/**
	 * le seul problème des collections est bien l'identification. c'est pour cela que j'ai besoin de poser un id;
	 */
	private String id;

	/**
	 * @param aId
	 *            l'id unique.
	 */
	public VectorClockDistributedList(final String aId) {
		id = aId;
	}

	public String getId() {
		return this.id;
	}

	/**
	 * remplace le contenu par celui de la liste donnée
	 */
	public void copy(final Identifiable aObjectToCopy) {
		if (aObjectToCopy != this && aObjectToCopy instanceof VectorClockDistributedList) {
			this.clear();
			Iterator iterator = ((VectorClockDistributedList) aObjectToCopy).iterator();
			while (iterator.hasNext()) {
				Object wObj = iterator.next();
				if (wObj instanceof Serializable) {
					this.add((E) wObj);
				}
			}
		}

	}

}
