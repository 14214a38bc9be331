/*
 * Stand-in for the platform's MD5: the hex MD5 of a UTF-8 text.
 */
package com.ixvera.framework.codec;

import org.springframework.util.DigestUtils;

import java.nio.charset.StandardCharsets;

public class MD5 {

	public static String md5(String text) {
		return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
	}
}
