/*
 * Tests whether text, parsed by the inherited getInt, is an exact multiple of the given number.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchUtil;

public class SwitchAdminUtil extends SwitchUtil {
	public static boolean isMultipleOf(String text, int multiple) {
		int value = getInt(text);
		if (value % multiple == 0) {
			return true;
		}
		return false;
	}
}
