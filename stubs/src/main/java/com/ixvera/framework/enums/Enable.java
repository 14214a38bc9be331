/*
 * Stand-in for the platform's Enable: a switch that is on when it is among the given enums.
 */
package com.ixvera.framework.enums;

public interface Enable {
	public boolean isEnable(Enum<?>... enums);
}
