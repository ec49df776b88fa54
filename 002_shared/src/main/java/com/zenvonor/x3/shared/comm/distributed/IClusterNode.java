package com.zenvonor.x3.shared.comm.distributed;

/**
 * cette interface definie une ip
 * 
 */
public interface IClusterNode {
	/**
	 * @return le nom du cluster
	 */
	String getClusterNode();

	/**
	 * @return la de la machine concernée sinon tous
	 */
	String getIp();

	/**
	 * @param aClusterName
	 */
	void setClusterNode(final String aClusterName);

	/**
	 * @param aDestinationIPAddress
	 */
	void setIp(final String aDestinationIPAddress);

}
