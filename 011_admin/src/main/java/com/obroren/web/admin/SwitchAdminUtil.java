/*
 * Adds a divisibility test for string values, read through the inherited getInt.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchUtil;

public class SwitchAdminUtil extends SwitchUtil{

	public static boolean isMultipleOf(String value, int divisor){
		// A zero divisor throws ArithmeticException; negative values still test correctly.
		if(getInt(value) % divisor ==0){
			return true;
		}else{
			return false;
		}
	}
}
