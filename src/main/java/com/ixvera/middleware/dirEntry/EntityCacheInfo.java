/*
 * Mutable holder pairing a code and a type string with an entity class; the constructor sets all
 * three, and each setter may replace one later.
 */
package com.ixvera.middleware.dirEntry;

import com.ixvera.framework.domain.Entity;

public class EntityCacheInfo {
	private String code;
	private String type;
	/**
	 * Bounded to Entity subtypes, so only entity classes fit, with any id type.
	 */
	private Class <? extends Entity<?>>entityClass;

	public EntityCacheInfo(String code, String type, Class<? extends Entity<?>> entityClass) {
		super();
		this.code = code;
		this.type = type;
		this.entityClass = entityClass;
	}
	public String getCode() {
		return code;
	}
	public String getType() {
		return type;
	}
	public Class<? extends Entity<?>> getEntityClass() {
		return entityClass;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setEntityClass(Class<? extends Entity<?>> entityClass) {
		this.entityClass = entityClass;
	}
	

}
