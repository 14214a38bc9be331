/*
 * Stand-in for the platform's EntityService: turns a data map into an entity (DirDataService implements it).
 */
package com.ixvera.entityquery.jdbc;

import com.ixvera.framework.domain.Entity;

import java.util.Map;

public interface EntityService {

	public Entity<?> DataMapToEntity(Map<String, Object> dataMap, Class<? extends Entity<?>> entityClass) throws Exception;
}
