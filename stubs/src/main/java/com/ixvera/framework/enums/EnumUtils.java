/*
 * Stand-in for the platform's EnumUtils.
 */
package com.ixvera.framework.enums;

public class EnumUtils {

	/**
	 * True when the switch is among the given enums.
	 */
	public static boolean isEnable(Enum<?> key, Enum<?>... enums) {
		if (enums != null) {
			for (Enum<?> e : enums) {
				if (e == key) {
					return true;
				}
			}
		}
		return false;
	}
}
