/*
 * Stand-in for the platform's AppConfig: settings from config.properties; a system property of the same name wins.
 */
package com.ixvera.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.springframework.stereotype.Component;

@Component("appConfig")
public class AppConfig {

	private static final Properties properties = new Properties();

	static {
		try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("config.properties")) {
			if (in != null) {
				properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getString(String key) {
		return System.getProperty(key, properties.getProperty(key));
	}
}
