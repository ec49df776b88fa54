package com.zenvonor.x3.shared.internal.comm.distributed;

import java.io.Serializable;

public class SerializedMessage implements Serializable {

	private static final long serialVersionUID = -4839603725815120935L;

	/**
	 * adresse du cluster a qui on a envoyé le messaeg
	 */
	private String clusterNodeDest;

	private Serializable serialisedObject;

	/**
	 * constructeur du body.
	 * 
	 * @param aValue
	 * @param aClusterNodeDest
	 */
	public SerializedMessage(final Serializable aValue, final String aClusterNodeDest) {
		super();
		this.clusterNodeDest = aClusterNodeDest;
		this.serialisedObject = aValue;
	}

	/**
	 * @return the clusterNodeDest
	 */
	public String getClusterNodeDest() {
		return clusterNodeDest;
	}

	/**
	 * @return the value
	 */
	public Serializable getSerialisedObject() {
		return serialisedObject;
	}

	/**
	 * @param aClusterNodeDest
	 *            the clusterNodeDest to set
	 */
	public void setClusterNodeDest(final String aClusterNodeDest) {
		this.clusterNodeDest = aClusterNodeDest;
	}

	/**
	 * @param aSerialisedObject
	 *            the serialisedObject to set
	 */
	public void setSerialisedObject(final Serializable aSerialisedObject) {
		this.serialisedObject = aSerialisedObject;
	}

}
