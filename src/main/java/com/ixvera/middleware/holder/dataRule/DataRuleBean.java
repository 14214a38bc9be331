/*
 * Turns a flat set of query rule conditions into a tree linked by parent id, and returns the
 * top-level conditions with their children attached. create makes an instance and runs init, which
 * indexes every condition by id and groups child ids under their parent id. getCondition then
 * starts from the conditions with no parent and getChildren recursively calls addChild on them.
 * The children are attached to the same condition objects that were passed in, so the caller's set
 * ends up holding the tree links as well.
 */
package com.ixvera.middleware.holder.dataRule;

import com.ixvera.framework.utils.StringUtils;
import com.ixvera.queryRule.entity.QueryRuleCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
* 组装执行条件
*
*
*/
public class DataRuleBean implements Serializable {
    
    private static final long serialVersionUID = 4248108984960650585L;
    
    /**
     * 根节点标识
     */
    private final String rootId = "rootId";
    
    /**
     * 条件与ID映射
     */
    Map<String, QueryRuleCondition> conditionMap = new HashMap<String, QueryRuleCondition>();
    
    /**
     * 主键对应的子节点
     */
    Map<String, List<String>> idMap = new HashMap<String, List<String>>();
    
    /**
     * 获取条件描述
     *
     * @param conditions 条件集合
     * @return 条件描述
     */
    public static DataRuleBean create(Set<QueryRuleCondition> conditions) {
        DataRuleBean dataRuleBean = new DataRuleBean();
        dataRuleBean.init(conditions);
        return dataRuleBean;
        
    }
    
    /**
     * Conditions are visited in the set's iteration order, so siblings keep that order in the
     * tree. If two conditions share an id, the later one replaces the earlier in conditionMap, but
     * the id is listed twice under its parent.
     */
    private void init(Set<QueryRuleCondition> conditions) {
        List<String> idList = null;
        String pId = null;
        for (QueryRuleCondition condition : conditions) {
            if (StringUtils.isBlank(condition.getParentId())) {
                // A blank parent id files the condition under the rootId key, so it becomes a
                // top-level result in getCondition.
                pId = rootId;
            }
            else {
                pId = condition.getParentId();
            }
            idList = idMap.get(pId);
            if (idList == null) {
                idList = new ArrayList<String>();
                idMap.put(pId, idList);
            }
            idList.add(condition.getId());
            conditionMap.put(condition.getId(), condition);
            
        }
    }
    
    public List<QueryRuleCondition> getCondition() {
        List<QueryRuleCondition> queryRuleConditions = new ArrayList<QueryRuleCondition>();
        // 查询父节点为根目录的子节点
        List<String> rootList = idMap.get(rootId);
        // 获取父节点
        if (rootList != null) {
            for (String root : rootList) {
                QueryRuleCondition queryRuleCondition = conditionMap.get(root);
                // Children are attached before the root is added to the result, so each returned
                // condition already carries its full subtree.
                getChildren(root, queryRuleCondition);
                queryRuleConditions.add(queryRuleCondition);
            }
            return queryRuleConditions;
        }
        // With no top-level conditions the result is an empty list, not null.
        return queryRuleConditions;
    }
    
    /**
     * Looks up the ids filed under this id, attaches each matching condition to the given parent,
     * then descends into it, so the recursion depth equals the nesting depth of the rule.
     */
    private void getChildren(String id, QueryRuleCondition queryRuleCondition) {
        List<String> childIds = idMap.get(id);
        if (childIds != null) {
            for (String childId : childIds) {
                QueryRuleCondition store = conditionMap.get(childId);
                queryRuleCondition.addChild(store);
                // 迭代
                String nextId = store.getId();
                getChildren(nextId, store);
            }
        }
    }
}
