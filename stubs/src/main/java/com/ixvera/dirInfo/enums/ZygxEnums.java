/*
 * Stand-in for the platform's ZygxEnums: what a directory query also loads.
 */
package com.ixvera.dirInfo.enums;

public enum ZygxEnums {
	/** the directory's items */
	dirItems
}
