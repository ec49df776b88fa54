package com.zenvonor.x3.shared.comm.distributed.util;

import com.zenvonor.x3.shared.comm.distributed.IClusterNode;
import com.zenvonor.x3.shared.comm.distributed.IMessageService;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Map;

/**
 * Cet objet associ un vecteur a un objet identifiable.
 * 
 * 
 */
public class VectorClock {
	/**
	 * machine courante
	 */
	private IClusterNode currentNode;
	/**
	 * emplacement des messages à traiter associer à un noeud
	 */
	private Map<IClusterNode, Integer> vectorTick;
	/**
	 * reference faible de l'objet courant precisément
	 */
	private WeakReference<Identifiable> object;

	/**
	 * @param aObject
	 *            l'objet a associer
	 * @param aService
	 *            le service de messagerie
	 */
	public VectorClock(final WeakReference<Identifiable> aObject, final IMessageService aService) {
		vectorTick = new Hashtable<IClusterNode, Integer>();
		this.currentNode = aService.getClusterNode();
		this.object = aObject;
	}

	/**
	 * @return the vectorTick
	 */
	public Map<IClusterNode, Integer> getVectorTick() {
		return vectorTick;
	}

	/**
	 * @param aVectorTick
	 *            the vectorTick to set
	 */
	public void setVectorTick(final Map<IClusterNode, Integer> aVectorTick) {
		this.vectorTick = aVectorTick;
	}

	/**
	 * @return the currentNode
	 */
	public IClusterNode getCurrentNode() {
		return currentNode;
	}

	/**
	 * @param aCurrentNode
	 *            the currentNode to set
	 */
	public void setCurrentNode(final IClusterNode aCurrentNode) {
		this.currentNode = aCurrentNode;
	}

	/**
	 * @param aNode
	 */
	public void incrementTick(final IClusterNode aNode) {
		Integer wTick = vectorTick.get(aNode);
		vectorTick.put(aNode, wTick == null ? 1 : wTick + 1);
	}

	/**
	 * @return the object
	 */
	public WeakReference<Identifiable> getObject() {
		return object;
	}

	/**
	 * @param aObject
	 *            the object to set
	 */
	public void setObject(final WeakReference<Identifiable> aObject) {
		this.object = aObject;
	}

}
