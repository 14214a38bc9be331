/*
 * Stand-in for the platform's EntityMappingHolder: keeps the entity mappings by class name.
 */
package com.ixvera.entityquery.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntityMappingHolder {

	protected Map<String, Object> entityMappingMap = new ConcurrentHashMap<String, Object>();
}
