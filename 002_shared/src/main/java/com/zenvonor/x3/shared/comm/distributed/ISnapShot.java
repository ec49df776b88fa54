/*
 * Marker interface with no members; implementers only need to be Java-serializable.
 */
package com.zenvonor.x3.shared.comm.distributed;

import java.io.Serializable;

public interface ISnapShot extends Serializable {

}
