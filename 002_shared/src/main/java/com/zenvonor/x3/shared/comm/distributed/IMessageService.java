package com.zenvonor.x3.shared.comm.distributed;

import java.util.Collection;

public interface IMessageService {
	/**
	 * @param aListener
	 */
	void addExceptionListener(IListener aListener);

	/**
	 * @param aListener
	 */
	void addMessageListener(IListener aListener);

	/**
	 * @param aMessage
	 */
	void sendMessage(Collection<IMessage> aMessage);

	/**
	 * @return la liste des machines du cluster
	 */
	Collection<IClusterNode> getListClusterNode();

	/**
	 * @return la machine courrante
	 */
	IClusterNode getClusterNode();

	/**
	 * @param aIp
	 * @return la machine ip
	 */
	IClusterNode getClusterNode(String aIp);

	/**
	 * @param aMessage
	 */
	void sendMessage(IMessage aMessage);
}
