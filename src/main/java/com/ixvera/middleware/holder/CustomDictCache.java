package com.ixvera.middleware.holder;

import com.ixvera.framework.utils.StringUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 自定义字典缓存类
 * 
 */
public class CustomDictCache {
	
	/**
	 * 自定义字典缓存 key:自定义字典标识 value:字典编码
	 */
	private static Map<String, String> customDictCache = new HashMap<String, String>();
	
	/**
	 * 获取自定义字典
	 * @return 自定义字典
	 */
	public static Map<String, String> getCustomDict(){
		// Returns the shared static map itself, not a copy, so changes made through it are seen by
		// every caller.
		return customDictCache;
	}
	
	/**
	 * 添加自定义字典，若字典已存在则覆盖其编码
	 * @param customCode 自定义字典标识
	 * @param code 字典项id
	 */
	public static void addCustomDict(String customCode,String code){
		customDictCache.put(customCode, code);
	}

	/**
	 * 根据表单配置自定义字典项标识获取其字典id
	 */
	public static String getDictCode(String customCode){
		// A blank identifier returns null without touching the cache.
		if(StringUtils.isBlank(customCode)){
			return null;
		}
		return customDictCache.get(customCode);
	}
	
	/**
	 * 读取自定义字典
	 * @param fileName  文件名称，位于类路径下
	 */
	public static void readCustomDict(String fileName) {
		try {
			// The resource is read from the classpath, so it must exist there; if it is missing,
			// the failure here is rethrown as a RuntimeException.
			InputStreamReader inputStream = new InputStreamReader(CustomDictCache.class.getClassLoader().getResourceAsStream(fileName), "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(inputStream, 102400);
			ObjectMapper objectMapper = new ObjectMapper();
			Map<String, Object> map = objectMapper.readValue(bufferedReader, HashMap.class);
			for (Entry<String, Object> entry : map.entrySet()) {
				// Every value in the JSON object must be a string; any other type fails the cast
				// and stops the read, and entries added before it stay in the cache.
				addCustomDict(entry.getKey(), (String) entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
