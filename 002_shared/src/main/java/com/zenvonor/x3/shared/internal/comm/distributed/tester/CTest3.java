/*
 * Prints a list of CTest3 before and after adding one instance, showing ArrayList's toString
 * output.
 */
package com.zenvonor.x3.shared.internal.comm.distributed.tester;

import java.util.ArrayList;
import java.util.List;

public class CTest3 {
	
	
	
	public CTest3() {
	}
	
	public static void main(String[] args)  {
				
		List<CTest3> wtest1 = new ArrayList<CTest3>();
		// An empty ArrayList prints as [].
		System.out.println(wtest1.toString());
		wtest1.add(new CTest3());
		System.out.println(wtest1.toString());
			}
	
}
