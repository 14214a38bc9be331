/*
 * Builds and caches EntityMapping objects, each tying an entity class to a table name,
 * property-to-column pairs and column Java types. getEntityMapping reads the inherited
 * entityMappingMap by class name. On a miss it loads every entry registered in EntityMappingCache
 * once, under a class-level lock, choosing the loader by entry type: directory unique id,
 * directory code or middleware config code. Each loader fetches metadata through the query APIs,
 * builds a mapping with one of the two createEntityMapping overloads, adds the fixed common
 * columns and stores the mapping under its entity class name. cleanCache resets the initialized
 * flag and empties the map, so the next miss reloads everything.
 */
package com.ixvera.middleware.jservice;

import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.dirInfo.enums.ZygxEnums;
import com.ixvera.dirInfo.holder.DirItemHolder;
import com.ixvera.dirInfo.holder.ParseDirItemFieldType;
import com.ixvera.dirInfo.queryApi.DirInfoQueryApi;
import com.ixvera.entityquery.dao.EntityMappingHolder;
import com.ixvera.entityquery.dao.ui.EntityMapping;
import com.ixvera.framework.domain.Entity;
import com.ixvera.framework.utils.Assert;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.middleware.dirEntry.EntityCacheInfo;
import com.ixvera.middleware.holder.EntityMappingCache;
import com.ixvera.mware.entity.WareDir;
import com.ixvera.mware.entity.WareItem;
import com.ixvera.mware.queryApi.WareDirQueryApi;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 功能 实体类在中间件的映射服务
 */
public class EntityMappingService extends EntityMappingHolder {
	
	/**
	 * Only createEntityMappingByWare uses this, to load a middleware config together with its
	 * items.
	 */
	@Resource(name="wareDirQueryApi")
	private WareDirQueryApi wareDirQueryApi;
	/**
	 * Supplies directory metadata for every loader, including the directory that underlies a
	 * middleware config.
	 */
	@Autowired
	private DirInfoQueryApi dirInfoQueryApi;
	
	/**
	 * 功能 根据实体类型获取实体映射
	 * 描述 通过实体类型获取实体映射,如果映射不存在就抛出异常,如果映射存在就直接获取
	 * 案例 
	 * 1. EntityMapping entityMapping = this.getEntityMapping(Workplace.class);
	 * @param entityClass 实体类型
	 * @return 返回实体映射
	 */
	public EntityMapping getEntityMapping(Class<? extends Entity<?>> entityClass){
		
		EntityMapping entityMapping=null;
		
		String className=entityClass.getName();
		
		// This first lookup takes no lock, so once a class is mapped its later calls never touch
		// the cache or the monitor.
		entityMapping=(EntityMapping)entityMappingMap.get(className);
		if(entityMapping==null){
			EntityMappingCache entityMappingCache=EntityMappingCache.getInstance();
			if(!entityMappingCache.isInitialize()){
				synchronized(EntityMappingService.class){
					// The flag is checked again inside the lock. A thread that waited while
					// another finished the load therefore skips it instead of rebuilding every
					// mapping.
					if(!entityMappingCache.isInitialize()){
						// Every registered entry is loaded, not only the requested class. An entry
						// whose type matches none of the three cases is skipped without error.
						Iterator<EntityCacheInfo> iterator=entityMappingCache.getCacheMap().values().iterator();
						EntityCacheInfo entityCacheInfo=null;
						while(iterator.hasNext()){
							entityCacheInfo=iterator.next();
							switch(entityCacheInfo.getType()){
							case EntityMappingCache.type_uniqueId:
								this.createEntityMappingByDirUniqueId(entityCacheInfo.getCode(), entityCacheInfo.getEntityClass());
								break;
							case EntityMappingCache.type_mware:
								this.createEntityMappingByWare(entityCacheInfo.getCode(), entityCacheInfo.getEntityClass());
								break;
							case EntityMappingCache.type_dirCode:
								this.createEntityMappingByDirCode(entityCacheInfo.getCode(), entityCacheInfo.getEntityClass());
								break;
							}
						}
						// The flag is set only after all entries load. If any loader's assertion
						// throws, the flag stays false and the next miss retries the whole load.
						entityMappingCache.setInitialize(true);
					}
				}
			}
			// The lookup is repeated because the first one missed before the load, whichever
			// thread ran it.
			entityMapping=(EntityMapping)entityMappingMap.get(className);
		}
		
		// A class that no cache entry produced fails here on every call, because the cache is
		// already marked initialized and will not reload until cleanCache runs.
		Assert.notNull(entityMapping, "实体类["+className+"]没有映射");
		return entityMapping;
	}
	
	/**
	 * 功能 实体映射缓存
	 * 描述 缓存的初始化标志改为false,初始化时就能重写加载实体映射了
	 * 案例 
	 * 1. entityMappingService.cleanCache();
	 */
	public void cleanCache(){
		EntityMappingCache entityMappingCache=EntityMappingCache.getInstance();
		// Both the flag and the map are reset. Clearing the map forces the next getEntityMapping
		// to miss and reach the reload.
		entityMappingCache.setInitialize(false);
		
		entityMappingMap.clear();
	}
	
	/**
	 * 功能 根据实体类型创建实体映射通过资源中间件配置项编码
	 * 描述 根据实体类型创建实体映射通过资源中间件配置项编码
	 * 案例 
	 * 1. this.createEntityMappingByWare("zy_test", WorkplaceClass.class);
	 * @param configCode 资源中间件配置项编码
	 * @param entityClass 实体类型
	 */
	private void createEntityMappingByWare(String configCode, Class<? extends Entity<?>> entityClass){
		
		WareDir wareDir=wareDirQueryApi.getWareDirAllItemByConfigCode(configCode);
		Assert.notNull(wareDir, "没有编码为["+configCode+"]的资源中间件信息");
		
		// entityClass may be null here. The overload then resolves the class from the directory's
		// configured entity class name.
		EntityMapping entityMapping=this.createEntityMapping(wareDir, entityClass);
		this.addEntityMapping(entityMapping);
	}
	
	/**
	 * 功能 根据实体类型创建实体映射通过资源目录编码
	 * 描述 根据实体类型创建实体映射通过资源目录编码
	 * 案例 
	 * 1. this.createEntityMappingByDirCode("zy_test", WorkplaceClass.class);
	 * @param dirCode 资源目录编码
	 * @param entityClass 实体类型
	 */
	private void createEntityMappingByDirCode(String dirCode, Class<? extends Entity<?>> entityClass){
		
		// ZygxEnums.dirItems is passed so the returned DirInfo carries its items, which the
		// mapping loop walks.
		DirInfo dirInfo=dirInfoQueryApi.getDirInfoByCode(dirCode, ZygxEnums.dirItems);
		Assert.notNull(dirInfo, "找不到目录编码为["+dirCode+"]的目录信息");
		
		EntityMapping entityMapping=this.createEntityMapping(dirInfo, entityClass);
		this.addEntityMapping(entityMapping);
	}
	
	/**
	 * 功能 根据实体类型创建实体映射通过资源目录唯一编码
	 * 描述 根据实体类型创建实体映射通过资源目录唯一编码
	 * 案例 
	 * 1. this.createEntityMappingByDirUniqueId("p1805020846110j1b", WorkplaceClass.class);
	 * @param dirUniqueId 资源目录唯一编码
	 * @param entityClass 实体类型
	 */
	private void createEntityMappingByDirUniqueId(String dirUniqueId, Class<? extends Entity<?>> entityClass){
		
		DirInfo dirInfo=dirInfoQueryApi.getDirInfoByDirUniqueId(dirUniqueId, ZygxEnums.dirItems);
		Assert.notNull(dirInfo, "找不到目录唯一编码为["+dirUniqueId+"]的目录信息");
		
		EntityMapping entityMapping=this.createEntityMapping(dirInfo, entityClass);
		this.addEntityMapping(entityMapping);
	}
	
	/**
	 * 功能 增加实体映射
	 * 描述 增加实体映射
	 * 案例 
	 * 1. this.addEntityMapping(entityMapping);
	 * @param entityMapping 实体映射
	 */
	private void addEntityMapping(EntityMapping entityMapping){
		
		// The key is the resolved class's name, the same form getEntityMapping looks up. A mapping
		// built with a null class is therefore found under the class named in the directory.
		String className=entityMapping.getEntityClass().getName();
		entityMappingMap.put(className, entityMapping);
	}
	
	/**
	 * 功能 创建资源中间件实体映射
	 * 描述 创建资源中间件实体映射
	 * 案例 
	 * 1. this.createEntityMapping(wareDir, entityClass);
	 * @param wareDir 资源中间件
	 * @param entityClass 实体类型
	 * @return 返回资源中间件实体映射
	 */
	private EntityMapping createEntityMapping(WareDir wareDir, Class<? extends Entity<?>> entityClass){
		
		try {
			// The WareDir's dirCode leads to the underlying directory, which supplies the table
			// name and the typed directory items.
			DirInfo dirInfo=dirInfoQueryApi.getDirInfoByCode(wareDir.getDirCode(), ZygxEnums.dirItems);
			
			if(entityClass==null){
				String className=dirInfo.getEntityClassName();
				Assert.notNull(className, "资源中间件没有配置对应实体类名");
				// A name that cannot be loaded raises ClassNotFoundException, which the catch
				// below rethrows as IllegalArgumentException.
				entityClass=(Class<? extends Entity<?>>)Class.forName(className);
			}
			
			// Directory items are keyed by field name so each ware item can find its matching
			// directory item.
			Map<String, DirItem> dirItemMap=DirItemHolder.getDirItemMapByFieldName(dirInfo.getDirItems());
			
			EntityMapping entityMapping=new EntityMapping();
			entityMapping.setEntityClass(entityClass);
			entityMapping.setTableName(dirInfo.getTableName());
			
			Class<?> typeClass=null;
			DirItem dirItem=null;
			for(WareItem wareItem : wareDir.getWareItems()){
				dirItem=dirItemMap.get(wareItem.getFieldName());
				// The ware item's own names are used when no directory item matches or when the
				// ware item sets an alias. The type still comes from the directory item when one
				// exists. Example: ware item NAME with alias userName and directory item NAME with
				// alias name gives property userName on column NAME, typed from the directory
				// item.
				if(dirItem==null || StringUtils.isNotBlank(wareItem.getFieldAlias())){
					entityMapping.setPropertyField(wareItem.getFieldAlias(), wareItem.getFieldName());
					if(dirItem==null){
						typeClass=this.getTypeClass(wareItem);
					}else{
						typeClass=this.getTypeClass(dirItem);
					}
					entityMapping.setTypeClass(wareItem.getFieldName(), typeClass);
				}else{
					// With a matching directory item and no ware alias, the directory item's alias
					// and field name are used.
					entityMapping.setPropertyField(dirItem.getFieldAlias(), dirItem.getFieldName());
					typeClass=this.getTypeClass(dirItem);
					entityMapping.setTypeClass(dirItem.getFieldName(), typeClass);
				}
			}
			
			// The common columns are added after all items, so every mapping carries them whatever
			// the config lists.
			this.addPublicProperty(entityMapping);
			
			return entityMapping;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * 功能 创建资源目录实体映射
	 * 描述 创建资源目录实体映射
	 * 案例 
	 * 1. this.createEntityMapping(dirInfo, entityClass);
	 * @param dirInfo 资源目录
	 * @param entityClass 实体类型
	 * @return 返回资源目录实体映射
	 */
	private EntityMapping createEntityMapping(DirInfo dirInfo, Class<? extends Entity<?>> entityClass){
		
		try {
			if(entityClass==null){
				String className=dirInfo.getEntityClassName();
				Assert.notNull(className, "目录没有配置对应实体类名");
				entityClass=(Class<? extends Entity<?>>)Class.forName(className);
			}
			
			EntityMapping entityMapping=new EntityMapping();
			entityMapping.setEntityClass(entityClass);
			entityMapping.setTableName(dirInfo.getTableName());
			
			Class<?> typeClass=null;
			// Unlike the ware overload, every directory item is mapped with its own alias and
			// type.
			for(DirItem dirItem : dirInfo.getDirItems()){
				entityMapping.setPropertyField(dirItem.getFieldAlias(), dirItem.getFieldName());
				typeClass=this.getTypeClass(dirItem);
				entityMapping.setTypeClass(dirItem.getFieldName(), typeClass);
			}
			
			this.addPublicProperty(entityMapping);
			
			return entityMapping;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * 功能 增加公共属性
	 * 描述 增加公共属性
	 * 案例 
	 * 1. this.addPublicProperty(entityMapping);
	 * @param entityMapping 实体映射
	 */
	private void addPublicProperty(EntityMapping entityMapping){
		
		//增加id属性字段
		entityMapping.setIdFieldName("ID");
		// ID is registered both as the id column and as the String property id.
		entityMapping.setPropertyField("id", "ID", String.class);
		
		//增加公共属性字段
		entityMapping.setPropertyField("dirId", "DIR_ID", String.class);
		entityMapping.setPropertyField("dirVer", "DIR_VER", String.class);
		entityMapping.setPropertyField("addTime", "ADDTIME", Date.class);
		entityMapping.setPropertyField("updateTime", "UPDATETIME", Date.class);
		entityMapping.setPropertyField("editdeptId", "EDITDEPT_ID", String.class);
		entityMapping.setPropertyField("editdept", "EDITDEPT", String.class);
		entityMapping.setPropertyField("edituserId", "EDITUSER_ID", String.class);
		entityMapping.setPropertyField("edituser", "EDITUSER", String.class);
		entityMapping.setPropertyField("pkMd5", "PK_MD5", String.class);
		entityMapping.setPropertyField("addPlatCode", "ADD_PLAT_CODE", String.class);
		entityMapping.setPropertyField("updatePlatCode", "UPDATE_PLAT_CODE", String.class);
	}
	
	/**
	 * 功能 获取字段类型对应Java类型
	 * 描述 获取字段类型对应Java类型
	 * 案例 
	 * 1. this.getTypeClass(dirItem); 
	 * @param dirItem 资源目录项
	 * @return 返回字段类型对应Java类型
	 */
	private Class<?> getTypeClass(AbstractDirItem dirItem){
		
		Class<?> typeClass=null;
		// The checks run in order and the first match wins. If no predicate matches, the method
		// returns null and that null type is what gets recorded for the column.
		if(ParseDirItemFieldType.isVarchar(dirItem) || ParseDirItemFieldType.isFile(dirItem)){
			typeClass=String.class;
		}else if(ParseDirItemFieldType.isDate(dirItem)){
			typeClass=Date.class;
		}else if(ParseDirItemFieldType.isInteger(dirItem)){
			typeClass=Integer.class;
		}else if(ParseDirItemFieldType.isNumber(dirItem)){
			typeClass=Float.class;
		}
		
		return typeClass;
	}
}
