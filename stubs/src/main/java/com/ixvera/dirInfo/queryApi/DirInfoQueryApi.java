/*
 * Stand-in for the platform's DirInfoQueryApi: finds a directory of the platform data by id, code,
 * unique id or table name; its items only when ZygxEnums.dirItems is asked for. Fresh copies; null
 * when not found.
 */
package com.ixvera.dirInfo.queryApi;

import java.util.Arrays;
import java.util.function.Predicate;

import org.springframework.stereotype.Service;

import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.enums.ZygxEnums;
import com.ixvera.platform.store.PlatformStore;

@Service("dirInfoQueryApi")
public class DirInfoQueryApi {

	public DirInfo getDirInfoById(String id) {
		return find(d -> id != null && id.equals(d.getId()));
	}

	public DirInfo getDirInfoById(String id, Enum<?>... e) {
		return withItems(getDirInfoById(id), e);
	}

	public DirInfo getDirInfoByCode(String code, Enum<?>... e) {
		return withItems(find(d -> code != null && code.equals(d.getDirCode())), e);
	}

	public DirInfo getDirInfoByDirUniqueId(String dirUniqueId, Enum<?>... e) {
		return withItems(find(d -> dirUniqueId != null && dirUniqueId.equals(d.getDirUniqueId())), e);
	}

	/**
	 * Table names are compared ignoring case.
	 */
	public DirInfo getDirInfoByTableName(String tableName, Enum<?>... e) {
		return withItems(find(d -> tableName != null && tableName.equalsIgnoreCase(d.getTableName())), e);
	}

	/**
	 * The first matching directory, without items.
	 */
	private DirInfo find(Predicate<DirInfo> test) {
		for (DirInfo dirInfo : PlatformStore.get().list(PlatformStore.DIRECTORIES, DirInfo.class)) {
			if (test.test(dirInfo)) {
				dirInfo.setDirItems(null);
				return dirInfo;
			}
		}
		return null;
	}

	/**
	 * Loads the items (fresh copies) when ZygxEnums.dirItems is among the enums.
	 */
	private DirInfo withItems(DirInfo dirInfo, Enum<?>... e) {
		if (dirInfo == null || e == null || !Arrays.asList(e).contains(ZygxEnums.dirItems)) {
			return dirInfo;
		}
		for (DirInfo stored : PlatformStore.get().list(PlatformStore.DIRECTORIES, DirInfo.class)) {
			if (dirInfo.getId().equals(stored.getId())) {
				dirInfo.setDirItems(stored.getDirItems());
			}
		}
		return dirInfo;
	}
}
