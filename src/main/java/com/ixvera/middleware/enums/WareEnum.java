/*
 * Two switches for how form fields become directory items. Each one passes itself and the caller's
 * enums to EnumUtils to decide whether it is on.
 */
package com.ixvera.middleware.enums;

import com.ixvera.framework.enums.Enable;
import com.ixvera.framework.enums.EnumUtils;

/**
 * 表单配置相关枚举项
 */
public enum WareEnum implements Enable {
	/**
	 * 封装表单字段映射到目录信息项时，若出现目录信息项没有字段名的情况是否需要加入到目录信息项中，使用此枚举项来控制
	 */
	emptyField,
	/**
	 * 封装表单字段映射到目录信息项时，若出现目录信息项没有引用且在框架表单没有的情况是否需要加到目录信息项中，使用此枚举项来控制
	 */
	customField;

	@Override
	public boolean isEnable(Enum<?>... enums) {
		return EnumUtils.isEnable(this, enums);
	}
}
