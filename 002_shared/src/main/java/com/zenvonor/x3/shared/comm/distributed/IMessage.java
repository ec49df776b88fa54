package com.zenvonor.x3.shared.comm.distributed;

import java.io.Serializable;

public interface IMessage {
	/*
	 * retourne le sender
	 */
	ISender getSender();

	/**
	 * @return la valeur du message
	 */
	Serializable getValue();

	/**
	 * @param aDestIp
	 */
	void setDestination(String aDestIp);

	/**
	 * @param aMessage
	 */
	void setValue(Serializable aMessage);

}
