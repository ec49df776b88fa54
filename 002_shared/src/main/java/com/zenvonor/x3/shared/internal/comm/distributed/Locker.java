/*
 * Empty class with no fields or methods, so its instances hold no state.
 */
package com.zenvonor.x3.shared.internal.comm.distributed;

public class Locker {

}
