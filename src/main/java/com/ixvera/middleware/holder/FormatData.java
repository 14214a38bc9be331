package com.ixvera.middleware.holder;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.dirInfo.entity.DirInfo;

import java.util.Map;

/**
 * 按照要求格式化数据
 * 
 */
public interface FormatData {
	
	/**
	 * 按照要求格式化数据
	 * @return 格式化后的数据集合
	 */
	public Map<String,Object> formatter(DirInfo dirInfo, UserInfo userInfo, Map<String,Object> dataMap);
}
