/*
 * Stand-in for the platform's CustomLabel: a bean that renders an item's own labels on the forms.
 */
package com.ixvera.component.page.label;

import com.ixvera.dirInfo.entity.AbstractDirItem;

import java.util.Map;

public interface CustomLabel {

	public LabelBean getIndexLabel(AbstractDirItem dirItem);

	public String getEditLabel(AbstractDirItem dirItem, Map<String, Object> dataMap);

	public String getViewLabel(AbstractDirItem dirItem, Map<String, Object> dataMap);
}
