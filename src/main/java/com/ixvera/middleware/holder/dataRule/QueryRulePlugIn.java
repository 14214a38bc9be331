/*
 * Query plug-in that applies data rules. When the search map carries a non-blank "ruleCode", it
 * indexes the dir items by field name. It then hands the query, that index, the code and the user
 * to QueryOnDataRule, which adds the rule's criteria. Without a rule code the query is left
 * untouched.
 */
package com.ixvera.middleware.holder.dataRule;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.query.plugIn.QueryPlugIn;
import com.ixvera.dirInfo.entity.AbstractDirItem;
import com.ixvera.dirInfo.holder.DirItemHolder;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.query.query.DataQuery;

import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("queryRulePlugIn")
public class QueryRulePlugIn implements QueryPlugIn {
    
    @Autowired
    private QueryOnDataRule queryOnDataRule;
    
    public final String key_ruleCode = "ruleCode";
    
    @Override
    public void execute(DataQuery dataQuery, Set<? extends AbstractDirItem> dirItems, Map<String, Object> searchMap,
            boolean isTempData, UserInfo userInfo) {
        
        // The value stored under "ruleCode" must be a String or null, or the cast throws
        // ClassCastException.
        String ruleCode = (String)searchMap.get(key_ruleCode);
        if (StringUtils.isNotBlank(ruleCode)) {
            Map<String, ? extends AbstractDirItem> dirItemMap = DirItemHolder.getDirItemMapByFieldName(dirItems);
            queryOnDataRule.setQueryOnDataRule(dataQuery, dirItemMap, ruleCode, userInfo);
        }
    }
}
