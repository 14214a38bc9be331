/*
 * Process-wide registry that maps a form code, directory code or directory unique id to an
 * EntityCacheInfo. Each EntityCacheInfo holds that key, its kind and an optional entity class.
 * Callers get the single instance, register each mapping once, set the initialize flag, and then
 * read the map. All three kinds share one map, so a code registered under one kind cannot be
 * registered again under another.
 */
package com.ixvera.middleware.holder;

import com.ixvera.framework.domain.Entity;
import com.ixvera.framework.utils.Assert;
import com.ixvera.middleware.dirEntry.EntityCacheInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 实体与业务表单映射关系缓存
 * 
 */
public class EntityMappingCache {
	/**
	 * Plain HashMap with no locking of its own; registrations and reads are not synchronized here.
	 */
	private Map<String, EntityCacheInfo> cacheMap = new HashMap<>();
	/**
	 * Only stored and returned here; callers set it to mark that loading is done.
	 */
	private boolean isInitialize = false;

	public static final String type_mware = "mware";

	public static final String type_dirCode = "dirCode";
	public static final String type_uniqueId = "uniqueId";

	private static EntityMappingCache entityMappingCache = null;

	private EntityMappingCache() {
	}

	/**
	 * The instance is created lazily on the first call.
	 */
	public static EntityMappingCache getInstance() {
		if (entityMappingCache == null) {
			synchronized (EntityMappingCache.class) {
				if (entityMappingCache == null) {
					entityMappingCache = new EntityMappingCache();
				}
			}
		}
		return entityMappingCache;
	}

	/**
	 * @param configCode
	 *            表单配置编码，以冒号分隔时只取第一段作为映射编码
	 */
	public void initEntityMappingByWare(String configCode) {
		initEntityMappingByWare(configCode, null);
	}

	/**
	 * 
	 * @param configCode
	 *            表单配置编码，以冒号分隔时只取第一段作为映射编码
	 * @param entityClass
	 *            实体类
	 */
	public void initEntityMappingByWare(String configCode, Class<? extends Entity<?>> entityClass) {
		String join = ":";
		// For example, "FORM1:edit" registers under FORM1, so a later registration of "FORM1:view"
		// fails as a duplicate.
		if (configCode.indexOf(join) > -1) {
			String[] codes = configCode.split(join);
			configCode = codes[0];
		}
		initEntityMapping(configCode, type_mware, entityClass);
	}

	/**
	 * @param dirCode
	 *            目录编码
	 */
	@Deprecated
	public void initEntityMappingByDirCode(String dirCode) {
		initEntityMappingByDirCode(dirCode, null);
	}

	/**
	 * @param dirCode
	 *            目录编码
	 * @param entityClass
	 *            实体类
	 */
	@Deprecated
	public void initEntityMappingByDirCode(String dirCode, Class<? extends Entity<?>> entityClass) {
		initEntityMapping(dirCode, type_dirCode, entityClass);
	}

	/**
	 * @param dirUniqueId
	 *            目录标识
	 */
	public void initEntityMappingByDirUniqueId(String dirUniqueId) {
		initEntityMappingByDirUniqueId(dirUniqueId, null);
	}

	/**
	 * @param dirUniqueId
	 *            目录标识
	 * @param entityClass
	 *            实体类
	 */
	public void initEntityMappingByDirUniqueId(String dirUniqueId, Class<? extends Entity<?>> entityClass) {
		initEntityMapping(dirUniqueId, type_uniqueId, entityClass);
	}

	private void initEntityMapping(String code, String type, Class<? extends Entity<?>> entityClass) {
		// A code already present fails the assertion whatever its kind; the message names the
		// entity class or, when there is none, the code.
		Assert.isTrue(!cacheMap.containsKey(code),
				"实体类[" + (entityClass == null ? code : entityClass.getName()) + "]重复映射");
		cacheMap.put(code, new EntityCacheInfo(code, type, entityClass));
	}

	public boolean isInitialize() {
		return isInitialize;
	}

	public void setInitialize(boolean isInitialize) {
		this.isInitialize = isInitialize;
	}

	/**
	 * <li>key:业务表单编码</li>
	 * <li>key:目录编码</li>
	 * <li>key:目录标识</li> values:EntityCacheInfo
	 */
	public Map<String, EntityCacheInfo> getCacheMap() {
		// The live map is returned, so changes made through it change the cache.
		return cacheMap;
	}
}
