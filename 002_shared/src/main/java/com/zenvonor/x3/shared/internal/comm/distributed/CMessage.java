package com.zenvonor.x3.shared.internal.comm.distributed;

import com.zenvonor.x3.shared.comm.distributed.IMessage;
import com.zenvonor.x3.shared.comm.distributed.ISender;

import java.io.Serializable;

public class CMessage implements IMessage, Serializable {

	private static final long serialVersionUID = -219312439798776953L;
	/** le client en charge du destinataire */
	private final ISender sender;
	/** le message a destination de l'adresse server */
	private final SerializedMessage value;

	/**
	 * createur du message
	 * 
	 * @param aSender
	 * @param aValue
	 */
	public CMessage(final ISender aSender, final Serializable aValue) {
		this.sender = aSender;
		this.value = new SerializedMessage(aValue,"all");
	}
	
	/**
	 * createur du message
	 * 
	 * @param aSender
	 * @param aValue
	 * @param aDestination
	 */
	public CMessage(final ISender aSender, final Serializable aValue,String aDestination) {
		this.sender = aSender;
		this.value = new SerializedMessage(aValue,aDestination);
	}


	public ISender getSender() {
		return this.sender;
	}

	public Serializable getValue() {
		return this.value;
	}

	public void setDestination(final String aDestIp) {
		value.setClusterNodeDest(aDestIp);
	}

	public void setValue(final Serializable aMessage) {
		value.setSerialisedObject(aMessage);
	}

}
