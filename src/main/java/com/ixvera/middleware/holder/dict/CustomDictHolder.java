package com.ixvera.middleware.holder.dict;

import com.ixvera.framework.AppConfig;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.platform.dict.domain.Dict;
import com.ixvera.platform.dict.service.DictService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Title:  CustomDictHolder
 * Description:
 *  自定义字字典处理器         
 *
 */
@Service
public class CustomDictHolder {

	/**
	 * The value under this config key is the code of the dictionary root. The parent's custom code
	 * is searched only among that root's direct children.
	 */
	private final String dict_rootCode = "dict.rootCode";
	/**
	 * 存储 字典code 下 自定义字典code 对应的父字典。
	 * 
	 * key：父字典自定义code<br>
	 * value：父字典code
	 */
	private Map<String, String> pCodeMap = new ConcurrentHashMap<String, String>();
	@Resource(name = "appConfig")
	private AppConfig appConfig;
	@Resource(name = "dictService")
	private DictService dictService;

	/**
	 * 根据自定义code获取字典名称 
	 * @param pCustomCode 父字典的自定义code
	 * @param customCode 子字典的自定义code
	 * @return 
	 * 			字典名称
	 */
	public String formDictName(String pCustomCode,String customCode) {
		// If either code is blank, customCode itself is returned, so the caller gets the raw code
		// as the name.
		if(StringUtils.isBlank(pCustomCode) || StringUtils.isBlank(customCode)){
			return customCode;
		}
		// 父字典code
		String pCode = null;
		// 字典根目录code
		String rootCode = appConfig.getString(dict_rootCode);
		List<Dict> dictList = dictService.getDictsByParentCode(rootCode);
		// Only resolved codes are stored, and only after the blank check below. A parent custom
		// code that is not found is searched for again on every call. Nothing here ever removes an
		// entry.
		pCode = pCodeMap.get(pCustomCode);
		if(StringUtils.isBlank(pCode)){
			for(Dict dict:dictList){
				// If several children share a custom code, the first one in list order wins.
				if(pCustomCode.equals(dict.getCustomCode())){
					pCode = dict.getCode();
					break;
				}
			}
		}
		// If the parent cannot be resolved, the raw customCode is returned instead of a name.
		if(StringUtils.isBlank(pCode)){
			return customCode;
		}
		pCodeMap.put(pCustomCode, pCode);
		return dictService.getNameByCustomCode(pCode,customCode);
	}
}
