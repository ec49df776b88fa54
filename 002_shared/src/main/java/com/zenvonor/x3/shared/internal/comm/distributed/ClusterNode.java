package com.zenvonor.x3.shared.internal.comm.distributed;

import com.zenvonor.x3.shared.comm.distributed.IClusterNode;

public class ClusterNode  implements IClusterNode{
	/**
	 * identifiant de cluster
	 */
	private String clusterNode;
	/**
	 * adresse du noeud
	 */
	private String ip;

	/**
	 * Redefinition with the ip
	 */
	public boolean equals(Object aObject) {
		if (aObject instanceof ClusterNode) {
			return ((ClusterNode) aObject).getIp().equals(getIp());
		}
		return false;
	}

	/**
	 * hash de l'ip, comme equals
	 */
	public int hashCode() {
		return getIp().hashCode();
	}

	/**
	 * @return the clusterNode
	 */
	public String getClusterNode() {
		return clusterNode;
	}


	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}


	/**
	 * @param aClusterNode
	 */
	public void setClusterNode(final String aClusterNode) {
		this.clusterNode = aClusterNode;
	}


	/**
	 * @param aIp
	 */
	public void setIp(final String aIp) {
		this.ip = aIp;
	}
	
	public String toString() {
		return this.ip+" - "+this.clusterNode;
	}


}
