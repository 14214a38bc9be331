/*
 * Spring service that turns a named query rule into criteria on a DataQuery. setQueryOnDataRule
 * loads the rule and builds a DataRuleContext from the user. It then walks the rule's authorities
 * in iteration order until DataRuleHolder accepts one. DataRuleBean arranges that authority's
 * conditions into a tree, and each top-level condition becomes one DataCriterion added to the
 * query. getDataCriterion recurses for and/or/not groups and expands placeholders in values, while
 * formatValue converts strings to the field's type found in the dir item map.
 */
package com.ixvera.middleware.holder.dataRule;

import com.ixvera.commons.utils.AssistUtils;
import com.ixvera.commons.utils.UserInfo;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.holder.ParseDirItemFieldType;
import com.ixvera.framework.domain.TreeEntity;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.middleware.holder.DirItemBeanUtils;
import com.ixvera.query.query.DataQuery;
import com.ixvera.query.query.ui.DataCriteria;
import com.ixvera.query.query.ui.DataCriterion;
import com.ixvera.query.utils.TypeHelper;
import com.ixvera.queryRule.entity.QueryRuleAuthority;
import com.ixvera.queryRule.entity.QueryRuleCondition;
import com.ixvera.queryRule.entity.QueryRuleInfo;
import com.ixvera.queryRule.queryApi.QueryRuleApiService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 根据查询规则条件解析数据查询条件,并设置到DataQuery中.
 *
 */
@Service("queryOnDataRule")
public class QueryOnDataRule {
    
    /**
     * Injected by bean name, so a bean called "queryRuleApiService" must exist.
     */
    @Resource(name = "queryRuleApiService")
    private QueryRuleApiService queryRuleApiService;
    
    /**
     * 设置数据规则.
     * 
     * @param dataQuery
     * @param dirItemMap
     * @param ruleCode
     * @param userInfo void
     */
    public void setQueryOnDataRule(DataQuery dataQuery, Map<String, ? extends AbstractDirItem> dirItemMap,
            String ruleCode, UserInfo userInfo) {
        if (StringUtils.isNotBlank(ruleCode)) {
            QueryRuleInfo queryRuleInfo = queryRuleApiService.getQueryRuleInfoByRuleCode(ruleCode);
            Set<QueryRuleAuthority> queryRuleAuthorities = queryRuleInfo.getQueryRuleAuthorities();
            if (queryRuleAuthorities == null || queryRuleAuthorities.isEmpty()) {
                return;
            }
            DataRuleContext context = new DataRuleContext();
            context.setDeptId(userInfo.getOrgId());
            context.setAccount(userInfo.getAccount());
            Set<String> roleCodes = userInfo.getRoleCodeSet();
            if (roleCodes == null || roleCodes.size() == 0) {
                // Falls back to looking the roles up by user id when the user object carries none.
                roleCodes = AssistUtils.getUserRoles(userInfo.getUserId());
            }
            context.setRoleCode(roleCodes);
            // Built once per call and shared by every criterion, so all conditions see the same
            // user values and sysdate.
            Map<String, String> rulePattern = PatternUtils.getPatternMap(userInfo);
            // 只应用第一个匹配到条件的授权
            for (QueryRuleAuthority queryRuleAuthority : queryRuleAuthorities) {
                Set<QueryRuleCondition> queryRuleConditions = DataRuleHolder.getRuleByDataRule(queryRuleAuthority,
                        context);
                // Skips authorities that the user fails or that have no conditions.
                if (queryRuleConditions == null || queryRuleConditions.size() <= 0) {
                    continue;
                }
                DataRuleBean dataRuleBean = DataRuleBean.create(queryRuleConditions);
                List<QueryRuleCondition> conditions = dataRuleBean.getCondition();
                for (QueryRuleCondition condition : conditions) {
                    DataCriterion criterion = getDataCriterion(condition, dirItemMap, rulePattern, userInfo);
                    dataQuery.add(criterion);
                }
                return;
            }
            
        }
    }
    
    /*
     * 解析QueryRuleCondition构建DataCriterion.
     */
    private DataCriterion getDataCriterion(QueryRuleCondition condition,
            Map<String, ? extends AbstractDirItem> dirItemMap, Map<String, String> rulePattern, UserInfo userInfo) {
        // A null condition gives a null criterion.
        if (condition == null) {
            return null;
        }
        DataCriterion dataCriterion = null;
        String fieldName = condition.getFieldName();
        String operate = condition.getOperate();
        String value = condition.getValue();
        AbstractDirItem dirItem = null;
        if (StringUtils.isNotBlank(operate)) {
            String otherValue = null;
            Object objVal = null;
            Object objOtherVal = null;
            // A Java switch matches case labels regardless of their position, so "in", "and", "or"
            // and "not" reach their own cases even though default is written earlier, and every
            // other operator takes the default branch.
            switch (operate) {
                case "like":
                    // Placeholders are expanded in two passes: the custom rule first, then the
                    // ${...} map.
                    value = DirItemBeanUtils.patternRuleCustom(value, userInfo);
                    value = DataRuleHolder.patternRule(value, rulePattern);
                    // A like value is passed as a string; the field's type is not consulted.
                    dataCriterion = DataCriteria.like(fieldName, value);
                break;
                default:
                    // If the field has no dir item, formatValue returns null, so both values of
                    // the criterion become null.
                    dirItem = dirItemMap.get(fieldName);
                    value = DirItemBeanUtils.patternRuleCustom(value, userInfo);
                    value = DataRuleHolder.patternRule(value, rulePattern);
                    
                    otherValue = DirItemBeanUtils.patternRuleCustom(condition.getOtherValue(), userInfo);
                    otherValue = DataRuleHolder.patternRule(otherValue, rulePattern);
                    // Converts by field type: for an integer field "5" becomes Integer 5.
                    objVal = formatValue(dirItem, value);
                    objOtherVal = formatValue(dirItem, otherValue);
                    dataCriterion = new DataCriterion(fieldName, operate, objVal, objOtherVal, null);
                break;
                case "in":
                    Collection<Object> collection = new ArrayList<Object>();
                    value = DirItemBeanUtils.patternRuleCustom(value, userInfo);
                    value = DataRuleHolder.patternRule(value, rulePattern);
                    // A blank value leaves the collection empty, giving an in criterion with no
                    // elements.
                    if (StringUtils.isNotBlank(value)) {
                        // Items are not trimmed, so "1, 2" on an integer field makes
                        // Integer.valueOf(" 2") throw NumberFormatException.
                        String[] values = value.split(",");
                        dirItem = dirItemMap.get(fieldName);
                        // An unknown field adds nothing, so the collection stays empty even when
                        // values were given.
                        if (dirItem != null) {
                            for (String item : values) {
                                collection.add(formatValue(dirItem, item));
                            }
                        }
                    }
                    dataCriterion = DataCriteria.in(fieldName, collection);
                break;
                case "and":
                case "or":
                case "not":
                    // The group criterion carries its child criteria as its value. A child with a
                    // blank operate contributes a null entry to that list.
                    dataCriterion = new DataCriterion(fieldName, operate, null, null, null);
                    List<DataCriterion> dataCriterionList = new ArrayList<DataCriterion>();
                    // The children were attached by DataRuleBean.getChildren, and each is cast
                    // back to QueryRuleCondition.
                    for (TreeEntity entity : condition.getChildren()) {
                        DataCriterion criterion = getDataCriterion((QueryRuleCondition)entity, dirItemMap, rulePattern,
                                userInfo);
                        dataCriterionList.add(criterion);
                    }
                    dataCriterion.setValue(dataCriterionList);
                break;
            }
            
        }
        // Null when operate is blank.
        return dataCriterion;
    }
    
    /**
     * 根据字段类型转值.
     *
     * @param dirItem
     * @param value
     * @return Object
     */
    private Object formatValue(AbstractDirItem dirItem, String value) {
        Object obj = null;
        if (dirItem != null && value != null) {
            if (ParseDirItemFieldType.isInteger(dirItem)) {
                obj = Integer.valueOf(value);
            }
            else if (ParseDirItemFieldType.isNumber(dirItem)) {
                obj = Float.valueOf(value);
            }
            else if (ParseDirItemFieldType.isDate(dirItem)) {
                obj = TypeHelper.toDate(value);
            }
            else {
                obj = value;
            }
        }
        return obj;
    }
}
