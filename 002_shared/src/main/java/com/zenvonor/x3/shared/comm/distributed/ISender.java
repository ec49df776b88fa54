package com.zenvonor.x3.shared.comm.distributed;

/**
 * représente l'emmeteur du message.
 * 
 * 
 */
public interface ISender extends IExchange {

}
