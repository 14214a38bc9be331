/*
 * Rebuilds a directory's item set from a form configuration. Each form item is matched to a
 * directory item by field name. Matches are updated in place; form items with no field name, or
 * with no match, become new items only when the emptyField or customField switch is passed.
 * Properties are copied by reflection through getters and setters named after AbstractDirItem's
 * declared fields, using two cached name sets. patternRuleCustom separately replaces #{name}
 * placeholders with values from CustomPatternRule beans.
 */
package com.ixvera.middleware.holder;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.framework.spring.BeanRepository;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.middleware.dirEntry.CustomPatternRule;
import com.ixvera.middleware.enums.WareEnum;
import com.ixvera.mware.entity.WareDir;
import com.ixvera.mware.entity.WareItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 目录信息项与表单字段转换Holder
 * 
 */
public class DirItemBeanUtils {

	/**
	 * 根据表单配置重组目录信息项
	 * 
	 * @param wareDir
	 * @param dirInfo
	 * @param enums
	 */
	public static void ayncDirItems(WareDir wareDir, DirInfo dirInfo, Enum<?>... enums) throws DirEntityException {
		// Only "1" turns on sort handling. The rebuilt set replaces the directory's items, so
		// directory items with no matching form item are dropped.
		boolean isDirItemSort = "1".equals(wareDir.getIsDefaultSort());
		Set<DirItem> dirItems = DirItemBeanUtils.ayncDirItems(wareDir.getWareItems(), dirInfo.getDirItems(), isDirItemSort, enums);
		dirInfo.setDirItems(dirItems);
	}

	/**
	 * 通过表单模板更新或新建目录信息项
	 * 
	 * @param wareItems
	 * @param dirItems
	 * @param isDirItemSort
	 * @param enums
	 * @return
	 * @throws DirEntityException
	 */
	public static Set<DirItem> ayncDirItems(Set<WareItem> wareItems, Set<DirItem> dirItems, boolean isDirItemSort, Enum<?>... enums) throws DirEntityException {

		// Both inputs must be non-empty; otherwise DirEntityException is thrown before anything
		// changes.
		if (dirItems == null || dirItems.size() == 0) {
			throw new DirEntityException("目录信息项为空");
		}
		if (wareItems == null || wareItems.size() == 0) {
			throw new DirEntityException("表单个性化信息项为空");
		}
		Map<String, DirItem> dirItemMap = DirItemHolder.getDirItemMapByFieldName(dirItems);

		Set<DirItem> dirItemSet = new HashSet<>();

		Integer sortNo = -1;
		// m is shared by both new-item branches. New items without a positive sort number get 1,
		// 2, … in iteration order, before the offset is added.
		int m = 0;
		DirItem dirItem = null;
		for (WareItem wareItem : wareItems) {

			String fieldName = wareItem.getFieldName();
			if (StringUtils.isBlank(fieldName)) {
				if (!WareEnum.emptyField.isEnable(enums)) {
					continue;
				}
				dirItem = new DirItem();
				// New items get the full property copy, including field name, type and length.
				copyProperties(dirItem, wareItem, true);
				dirItem.setId(wareItem.getId());
				if (isDirItemSort) {
					sortNo = wareItem.getSortNo();
					if (sortNo == null || sortNo <= 0) {
						sortNo = ++m;
					}
					// Offsets new items by 1000: a form sort number of 3 becomes 1003, and the
					// first missing one becomes 1001.
					sortNo += 1000;
					dirItem.setSortNo(sortNo);
				}
				dirItem.setItemUniqueId(wareItem.getId());
				dirItemSet.add(dirItem);
				continue;
			}
			dirItem = dirItemMap.get(fieldName);
			if (dirItem == null) { // 新建

				if (!WareEnum.customField.isEnable(enums)) {
					continue;
				}
				dirItem = new DirItem();
				copyProperties(dirItem, wareItem, true);
				dirItem.setId(wareItem.getId());
				dirItem.setPublicScope("013027000");
				if (isDirItemSort) {
					sortNo = wareItem.getSortNo();
					if (sortNo == null || sortNo <= 0) {
						sortNo = ++m;
					}
					sortNo += 1000;
					dirItem.setSortNo(sortNo);
				}
				dirItem.setItemUniqueId(wareItem.getId());
				dirItemSet.add(dirItem);

			} else { // 更新

				// The directory's sort number is saved before the copy and restored afterwards
				// when sort handling is on.
				sortNo = dirItem.getSortNo();
				// The partial copy leaves the existing item's item code, field name, type, length,
				// decimals and primary-key flag untouched.
				copyProperties(dirItem, wareItem, false);
				if (isDirItemSort) {
					dirItem.setSortNo(sortNo);
				}
				// In every branch the item unique id is set to the form item's id.
				dirItem.setItemUniqueId(wareItem.getId());
				dirItemSet.add(dirItem);
			}
		}

		return dirItemSet;
	}

	/**
	 * 属性copy
	 * 
	 * @param dest
	 *            目标对象
	 * @param source
	 *            源对象
	 * @param isAll
	 *            是否全属性
	 * @throws DirEntityException
	 */
	public static void copyProperties(AbstractDirItem dest, AbstractDirItem source, boolean isAll) throws DirEntityException {
		Class<? extends AbstractDirItem> sourceClass = source.getClass();
		Class<? extends AbstractDirItem> destClass = dest.getClass();

		try {
			String propertyName;
			Method method;
			Object value;
			for (Iterator<String> iter = getItemFields(isAll).iterator(); iter.hasNext();) {

				propertyName = iter.next();
				// Each property needs a public no-argument getter and a setter whose parameter
				// type is exactly the value's runtime class. For example, an Integer value needs
				// setX(Integer), not setX(int).
				method = sourceClass.getMethod("get" + propertyName);
				value = method.invoke(source);
				// Values the StringUtils check treats as blank are skipped, so they never clear
				// the destination's value.
				if (StringUtils.isNotBlank(value)) {
					method = destClass.getMethod("set" + propertyName, value.getClass());
					method.invoke(dest, value);
				}
			}
		} catch (Exception ex) {
			// Any reflection failure, such as a missing getter or setter, is wrapped in
			// DirEntityException.
			throw new DirEntityException(ex);
		}
	}

	/**
	 * Lazily built caches. fieldNames excludes the structural fields as well as shareOrgs and
	 * serialVersionUID; allFieldNames excludes only shareOrgs and serialVersionUID.
	 */
	private static volatile Set<String> fieldNames = null;
	private static volatile Set<String> allFieldNames = null;

	private static Set<String> getItemFields(boolean isAll) {
		if (fieldNames == null || allFieldNames == null) {
			synchronized (DirItemBeanUtils.class) {
				if (fieldNames == null) {
					Set<String> noFields = new HashSet<>();
					Set<String> baseNoFields = new HashSet<>();
					baseNoFields.add("shareOrgs");
					baseNoFields.add("serialVersionUID");

					noFields.add("itemCode");
					noFields.add("fieldName");
					noFields.add("fieldType");
					noFields.add("fieldLength");
					noFields.add("decimalLength");
					noFields.add("isPk");

					noFields.addAll(baseNoFields);

					// Only fields declared directly on AbstractDirItem are used, not those of its
					// subclasses or superclasses.
					Field[] fields = AbstractDirItem.class.getDeclaredFields();

					// Both sets are filled before they are published, so no caller sees a partial set.
					Set<String> itemFields = new HashSet<>();
					Set<String> allItemFields = new HashSet<>();

					String propertyName = null;
					for (Field field : fields) {
						if (!noFields.contains(field.getName())) {
							propertyName = StringUtils.capitalize(field.getName());
							itemFields.add(propertyName);
						}
						if (!baseNoFields.contains(field.getName())) {
							propertyName = StringUtils.capitalize(field.getName());
							allItemFields.add(propertyName);
						}
					}
					allFieldNames = allItemFields;
					// fieldNames is published last, so the inner null check on it alone also
					// implies that allFieldNames is set.
					fieldNames = itemFields;
				}
			}
		}
		// isAll true serves new items, and false serves updates of existing ones.
		return isAll ? allFieldNames : fieldNames;
	}

	public static String patternRuleCustom(String ruleValue, UserInfo userInfo) {
		if (StringUtils.isBlank(ruleValue)) {
			return null;
		}
		// The reluctant group captures each name between #{ and }; for example, "A#{org}B" yields
		// org.
		String regex = "[#][{](.*?)[}]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(ruleValue);
		String expression = null;
		String value = null;
		while (matcher.find()) {
			expression = matcher.group(1);
			// Placeholders whose name is blank, is not a bean, or whose bean returns a blank value
			// are left in place.
			if (StringUtils.isNotBlank(expression) && BeanRepository.containsBean(expression)) {
				CustomPatternRule customPatternRule = (CustomPatternRule) BeanRepository.getBean(expression);
				value = customPatternRule.warpPrefixValue(expression, userInfo);
				if (StringUtils.isNotBlank(value)) {
					// replace substitutes every occurrence of the placeholder at once, while the
					// matcher keeps scanning the original string.
					ruleValue = ruleValue.replace("#{" + expression + "}", value);
				}
			}
		}
		return ruleValue;
	}
}
