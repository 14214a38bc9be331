/*
 * Stand-in for the platform's own database of configuration: loads platform-data.json (users, roles,
 * resources, dicts, directories, wares, ware groups, desks, query rules) once with Jackson and hands out
 * fresh copies, because callers change what they get; keeps saved query conditions (WareCondition) in memory.
 */
package com.ixvera.platform.store;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.ixvera.commons.utils.UserInfo;
import com.ixvera.framework.AppConfig;
import com.ixvera.framework.codec.UUID;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.mware.entity.WareCondition;

public final class PlatformStore {

	/** The classpath resource holding the platform data. */
	public static final String RESOURCE = "platform-data.json";

	public static final String USERS = "users";
	public static final String ROLES = "roles";
	public static final String RESOURCES = "resources";
	public static final String DICTS = "dicts";
	public static final String DIRECTORIES = "directories";
	public static final String WARES = "wares";
	public static final String WARE_GROUPS = "wareGroups";
	public static final String DESKS = "desks";
	public static final String QUERY_RULES = "queryRules";

	/** The setting naming the signed-in account (sign-in is not rebuilt). */
	public static final String KEY_ACCOUNT = "cas.account";
	private static final String DEFAULT_ACCOUNT = "admin";

	private static volatile PlatformStore instance;

	private final ObjectMapper mapper;
	private final JsonNode data;
	private final Map<String, WareCondition> conditions = new LinkedHashMap<String, WareCondition>();

	private PlatformStore() {
		mapper = new ObjectMapper();
		// sets keep the order of the data (the first matching rule authority wins)
		SimpleModule module = new SimpleModule();
		module.addAbstractTypeMapping(Set.class, LinkedHashSet.class);
		mapper.registerModule(module);
		try (InputStream in = PlatformStore.class.getClassLoader().getResourceAsStream(RESOURCE)) {
			if (in == null) {
				throw new IllegalStateException("找不到平台数据文件 " + RESOURCE);
			}
			data = mapper.readTree(in);
		} catch (IOException e) {
			throw new IllegalStateException("读取平台数据文件 " + RESOURCE + " 出错", e);
		}
	}

	public static PlatformStore get() {
		if (instance == null) {
			synchronized (PlatformStore.class) {
				if (instance == null) {
					instance = new PlatformStore();
				}
			}
		}
		return instance;
	}

	/**
	 * Fresh copies of every object of one section of the data, in the order of the data.
	 */
	public <T> List<T> list(String section, Class<T> type) {
		List<T> result = new ArrayList<T>();
		JsonNode node = data.get(section);
		if (node == null) {
			return result;
		}
		try {
			for (JsonNode element : node) {
				result.add(mapper.treeToValue(element, type));
			}
		} catch (IOException e) {
			throw new IllegalStateException("平台数据 " + section + " 格式错误", e);
		}
		return result;
	}

	/**
	 * The signed-in account: the setting cas.account (a system property wins), admin by default.
	 */
	public String getCurrentAccount() {
		String account = new AppConfig().getString(KEY_ACCOUNT);
		return StringUtils.isBlank(account) ? DEFAULT_ACCOUNT : account.trim();
	}

	/**
	 * A fresh copy of the user of that account (no roles filled), or null.
	 */
	public UserInfo getUserByAccount(String account) {
		for (UserInfo user : list(USERS, UserInfo.class)) {
			if (user.getAccount() != null && user.getAccount().equals(account)) {
				return user;
			}
		}
		return null;
	}

	/**
	 * A fresh copy of the signed-in user (no roles filled), or null when the account is unknown.
	 */
	public UserInfo getCurrentUser() {
		return getUserByAccount(getCurrentAccount());
	}

	/* saved query conditions */

	public synchronized void saveCondition(WareCondition condition) {
		if (StringUtils.isBlank(condition.getId())) {
			condition.setId(UUID.randomUUID());
		}
		conditions.put(condition.getId(), copy(condition));
	}

	public synchronized WareCondition getCondition(String id) {
		WareCondition condition = id == null ? null : conditions.get(id);
		return condition == null ? null : copy(condition);
	}

	public synchronized void removeCondition(String id) {
		if (id != null) {
			conditions.remove(id);
		}
	}

	public synchronized List<WareCondition> listConditions() {
		List<WareCondition> result = new ArrayList<WareCondition>();
		for (WareCondition condition : conditions.values()) {
			result.add(copy(condition));
		}
		return result;
	}

	private static WareCondition copy(WareCondition condition) {
		WareCondition copy = new WareCondition();
		BeanUtils.copyProperties(condition, copy);
		return copy;
	}
}
