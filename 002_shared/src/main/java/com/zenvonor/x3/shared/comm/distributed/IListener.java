package com.zenvonor.x3.shared.comm.distributed;

public interface IListener extends IExchange {
	/**
	 * @param aMessage
	 * @param aSender
	 */
	void listenException(Throwable aMessage, IClusterNode aSender);

	/**
	 * @param aMessage
	 * @param aSender
	 */
	void listenMessage(Object aMessage, IClusterNode aSender);

}
