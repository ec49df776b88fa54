package com.zenvonor.x3.shared.comm.distributed;

public interface IExchange {
	/**
	 * @return acces a l'id de l'application
	 */
	String getApplicationId();
}
