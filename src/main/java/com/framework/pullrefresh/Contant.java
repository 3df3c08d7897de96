/*
 * Holds one public, mutable static array of integer values that other code indexes into.
 */
package com.framework.pullrefresh;

public class Contant {

	// drawable resource ids
	 public static int[] pic = {  
        2130837618,
        2130837619,
        2130837620,
        2130837621,
        2130837622,
        2130837623,
        2130837624,
        2130837625,
        2130837626,
        2130837627,
        2130837628
    };
}
