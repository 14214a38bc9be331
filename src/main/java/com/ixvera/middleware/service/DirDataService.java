/*
 * Maps Hibernate entities to maps keyed by database column and back, using the entity's
 * single-table persister metadata to pair each property with its first column and reflection to
 * call the matching get/set methods. Saves and updates stamp audit fields on each OperateMarkable
 * before handing it to the DAO. On save, the data dictionary (DirInfo) is found from the entity's
 * table name, and a pkMd5 code is derived from the column map that EntryToDataMap builds.
 * contrastLog pairs the old and new value of each property that has a dictionary item.
 * hibernateDAO must be set through its setter before any method that reads metadata or persists is
 * called.
 */
package com.ixvera.middleware.service;

import com.ixvera.component.utils.DirDataUtils;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.dirInfo.enums.ZygxEnums;
import com.ixvera.dirInfo.holder.rules.ReservedFields;
import com.ixvera.dirInfo.queryApi.DirInfoQueryApi;
import com.ixvera.entityquery.jdbc.EntityService;
import com.ixvera.entityquery.utils.DirDataHolder;
import com.ixvera.entityquery.utils.InvalidFormatterException;
import com.ixvera.framework.codec.MD5;
import com.ixvera.framework.codec.UUID;
import com.ixvera.framework.cas.UserSession;
import com.ixvera.framework.dao.HibernateDAO;
import com.ixvera.framework.dao.QueryAction;
import com.ixvera.framework.domain.Entity;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.utils.Assert;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.middleware.dirEntry.EntityContrastLog;
import com.ixvera.middleware.dirEntry.OperateMarkable;
import com.ixvera.middleware.dirEntry.PropertyContrast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.type.Type;
import org.springframework.expression.ParseException;

/**
 * 基地业务实体服务
 */
public class DirDataService extends QueryAction implements EntityService {

    private static final long serialVersionUID = 8256271855277797961L;

    /**
     * 数据库基本操作工具类
     */
    protected HibernateDAO hibernateDAO;

    /**
     * 基地标准化字典查询接口
     */
    @Resource(name = "dirInfoQueryApi")
    protected DirInfoQueryApi dirInfoQueryApi;


    /**
     * 由数据库字段名称与该字段的值组成的对象转换为实体类对象
     *
     * @param dataMap     数据库原始数据Map对象
     * @param entityClass 所需的实体类
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws ParseException
     * @throws BusinessException
     */
    public Entity<?> DataMapToEntity(Map<String, Object> dataMap, Class<? extends Entity<?>> entityClass) throws InstantiationException, IllegalAccessException, NoSuchMethodException, SecurityException, IllegalArgumentException, InvocationTargetException, ParseException, BusinessException {
        Entity<?> object = null;
        // A null or empty map yields null, not an empty entity, so callers must null-check the
        // result.
        if (dataMap == null || dataMap.isEmpty()) {
            return object;
        }
        // newInstance needs an accessible no-argument constructor; its reflective exceptions are
        // passed on to the caller.
        object = entityClass.newInstance();
        populateEntity(object, dataMap);
        return object;
    }

    /**
     * 填充实体类数据——内部调用
     * @param object
     * @param dataMap
     * @return
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws ParseException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws BusinessException
     */
    public Entity<?> populateEntity(Entity<?> object, Map<String, Object> dataMap) throws NoSuchMethodException, SecurityException, ParseException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, BusinessException {
        Class<? extends Entity<?>> entityClass = (Class<? extends Entity<?>>) object.getClass();
        final SessionFactory sessionFactory = hibernateDAO.getSessionFactory();
        // The cast assumes a single-table persister; an unmapped class gets null metadata from
        // Hibernate and fails at the next line.
        final SingleTableEntityPersister persister = (SingleTableEntityPersister) sessionFactory.getClassMetadata(entityClass);
        String[] propertyNames = persister.getPropertyNames();
        String fieldName = null;
        Type propertyType = null;
        Object fieldValue = null;
        for (String propertyNameStr : propertyNames) {
            String[] columnNames = persister.getPropertyColumnNames(propertyNameStr);
            //由于字典特殊保留字段，导致部分hibernate属性对应字段无法查出，所以column name为null也不给予填充
            if (columnNames != null && columnNames.length > 0 && !ReservedFields.isReservedWord(columnNames[0])) {//暂时默认该字段只对应了一个列名
                // Only the first mapped column is read. A column missing from the map gives null,
                // which still goes through format and the setter, so unless format rejects it the
                // property is overwritten rather than left alone.
                fieldValue = dataMap.get(columnNames[0]);
                // The setter name is built from the property name, e.g. "createUser" becomes
                // "setCreateUser".
                fieldName = StringUtils.capitalize(propertyNameStr);
                propertyType = persister.getPropertyType(propertyNameStr);
                try {
                    fieldValue = DirDataHolder.format(propertyType.getReturnedClass(), fieldValue);
                    // The setter is looked up by the exact Hibernate return class, so a setter
                    // taking a different parameter type throws NoSuchMethodException, which
                    // propagates.
                    Method method = object.getClass().getMethod("set" + fieldName, propertyType.getReturnedClass());
                    method.invoke(object, fieldValue);
                } catch (InvalidFormatterException e) {
                    // 无法格式化的值不填充
                }
            }
        }
        String idName = persister.getIdentifierPropertyName();
        String[] columnNames = persister.getIdentifierColumnNames();
        if (columnNames != null && columnNames.length > 0) {
            fieldValue = dataMap.get(columnNames[0]);
            // The identifier is set only when the map holds a non-blank value. It is passed raw,
            // without format, so it must already match the identifier's Java type or invoke
            // throws.
            if (StringUtils.isNotBlank(fieldValue)) {
                fieldName = StringUtils.capitalize(idName);
                propertyType = persister.getIdentifierType();
                Method method = object.getClass().getMethod("set" + fieldName, propertyType.getReturnedClass());
                method.invoke(object, fieldValue);
            }
        }
        return object;
    }


    /**
     * @param object 实体类
     * @return 数据库原始数据Map对象
     */
    public Map<String, Object> EntryToDataMap(Entity<?> object) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        // A null entity gives an empty map, not null.
        if (object == null) {
            return dataMap;
        } else {
            Class<? extends Entity> entityClass = (Class<? extends Entity>) object.getClass();
            try {
                final SessionFactory sessionFactory = hibernateDAO.getSessionFactory();
                final SingleTableEntityPersister persister = (SingleTableEntityPersister) sessionFactory.getClassMetadata(entityClass);

                String[] propertyNames = persister.getPropertyNames();
                String fieldName = null;
                for (String propertyNameStr : propertyNames) {
                    String[] columnNames = persister.getPropertyColumnNames(propertyNameStr);
                    if (columnNames != null && columnNames.length > 0) {
                        fieldName = StringUtils.capitalize(propertyNameStr);
                        Method method = object.getClass().getMethod("get" + fieldName);
                        Type propertyType = persister.getPropertyType(propertyNameStr);
                        // Values of these scalar types are keyed by column name; any other type
                        // (associations, collections) is keyed by property name. The map therefore
                        // mixes both kinds of key, e.g. a Date property "addTime" on column
                        // ADD_TIME gives key "ADD_TIME", while a Set property "items" gives key
                        // "items".
                        if (propertyType.getReturnedClass() == String.class
                                || propertyType.getReturnedClass() == Date.class
                                || propertyType.getReturnedClass() == Integer.class
                                || propertyType.getReturnedClass() == Float.class
                                || propertyType.getReturnedClass() == Long.class
                                || propertyType.getReturnedClass() == Double.class
                                || propertyType.getReturnedClass() == Timestamp.class
                                || propertyType.getReturnedClass() == BigDecimal.class) {
                            dataMap.put(columnNames[0], method.invoke(object));
                        } else {
                            dataMap.put(propertyNameStr, method.invoke(object));
                        }
                    }
                }
                // The identifier is added last under its column name, after all mapped properties.
                String idName = persister.getIdentifierPropertyName();
                String[] columnNames = persister.getIdentifierColumnNames();
                if (columnNames != null && columnNames.length > 0) {
                    fieldName = StringUtils.capitalize(idName);
                    Method method = object.getClass().getMethod("get" + fieldName);
                    dataMap.put(columnNames[0], method.invoke(object));
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        return dataMap;
    }

    /**
     * 根据字典配置的实体类获取该实体类对应的数据表名称
     *
     * @param entityClass
     * @return
     */
    public String getTableName(Class<? extends Entity> entityClass) {
        SessionFactory sessionFactory = hibernateDAO.getSessionFactory();
        final SingleTableEntityPersister persister = (SingleTableEntityPersister) sessionFactory.getClassMetadata(entityClass);
        // getDirInfo uses this table name to find the dictionary.
        String tableName = persister.getTableName();
        return tableName;
    }

    /**
     * 根据表名得到对应的模型名称
     *
     * @param tableName
     * @return
     */
    public String getEntityName(String tableName) {
        // A blank table name returns null without touching the session factory.
        if (StringUtils.isBlank(tableName)) {
            return null;
        }
        SessionFactory sessionFactory = hibernateDAO.getSessionFactory();
        Map<String, ClassMetadata> map = sessionFactory.getAllClassMetadata();

        SingleTableEntityPersister persister = null;
        String entityName;
        // A linear scan of all mapped entities with a case-sensitive table name comparison. If
        // several entities share a table, the metadata map's iteration order decides which name is
        // returned. Every persister is cast, so a non-single-table persister throws
        // ClassCastException.
        for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext(); ) {
            entityName = iterator.next();
            persister = (SingleTableEntityPersister) map.get(entityName);

            if (persister.getTableName().equals(tableName)) {
                return entityName;
            }
        }
        return null;
    }


    /**
     * 保存数据入口,传入实体类对象
     *
     * @param operateMarkable 实体类对象
     */
    public void saveEntity(OperateMarkable operateMarkable) {
        // Stamping must come before save, because the MD5 code and the audit fields set here are
        // what gets persisted.
        saveBaseInfo(operateMarkable);
        hibernateDAO.save(operateMarkable);
    }

    /**
     * 保存数据入口，传入实体类集合
     *
     * @param operateMarkableList 实体类集合
     */
    public <M> void saveEntity(List<M> operateMarkableList) {
        // An empty or null list fails the assertion before any work is done.
        Assert.notEmpty(operateMarkableList, "需要保存的实体类不能为空");
        // The dictionary is looked up once, from the first element's class, and reused for every
        // element. All elements are assumed to be OperateMarkable of that same class, so a
        // different class would get the wrong dictionary.
        OperateMarkable operateMarkable = (OperateMarkable) operateMarkableList.get(0);
        Class<? extends Entity<?>> entityClass = (Class<? extends Entity<?>>) operateMarkable.getClass();
        DirInfo dirInfo = getDirInfo(entityClass, ZygxEnums.dirItems);
        for (M m : operateMarkableList) {
            saveBaseInfo((OperateMarkable) m, dirInfo);
            hibernateDAO.save((OperateMarkable) m);
        }
    }

    /**
     * 修改实体类对象，传入单个实体类
     *
     * @param operateMarkable
     **/
    public void updateEntity(OperateMarkable operateMarkable) {
        // Only insertType and the edit fields are refreshed; ywId, dirId, dirVer and pkMd5 are
        // left as they are.
        updateBaseInfo(operateMarkable);
        hibernateDAO.update(operateMarkable);
    }

    /**
     * 修改数据入口,传入实体类对象集合
     *
     * @param operateMarkableList
     */
    public <M> void updateEntity(List<M> operateMarkableList) {
        // Unlike the save loop, there is no dictionary lookup here; each element is stamped and
        // updated in turn.
        Assert.notEmpty(operateMarkableList, "需要保存的实体类不能为空");
        for (M operateMarkable : operateMarkableList) {
            updateBaseInfo((OperateMarkable) operateMarkable);
            hibernateDAO.update((OperateMarkable) operateMarkable);
        }
    }

    protected void saveBaseInfo(OperateMarkable markable) {
        Class<? extends Entity<?>> entityClazz = (Class<? extends Entity<?>>) markable.getClass();
        // A dictionary lookup is done for each call; the list overload avoids this by passing one
        // DirInfo to the two-argument form.
        DirInfo dirInfo = getDirInfo(entityClazz, ZygxEnums.dirItems);
        saveBaseInfo(markable, dirInfo);
    }

    protected void saveBaseInfo(OperateMarkable markable, DirInfo dirInfo) {
        // Every save assigns a fresh ywId, replacing any value the caller set.
        markable.setYwId(UUID.randomUUID());
        markable.setAddTime(new Date());
        // insertType 1 marks an insert; updateBaseInfo sets 0.
        markable.setInsertType(1);
        markable.setIsValid("1");
        // isValid and auditStatus are overwritten with fixed values on every save, whatever the
        // caller supplied.
        markable.setAuditStatus("013030002");
        // Creator fields come from UserSession only when blank, so values the caller already set
        // are kept.
        if (StringUtils.isBlank(markable.getCreateDeptId())) {
            markable.setCreateDeptId(UserSession.getOrgId());
        }
        if (StringUtils.isBlank(markable.getCreateDept())) {
            markable.setCreateDept(UserSession.getOrgName());
        }
        if (StringUtils.isBlank(markable.getCreateUserId())) {
            markable.setCreateUserId(UserSession.getUserId());
        }
        if (StringUtils.isBlank(markable.getCreateUser())) {
            markable.setCreateUser(UserSession.getUserName());
        }
        // Edit fields and updateTime are stamped before the MD5 step, so the map it hashes already
        // holds them.
        baseInfo(markable);
        // With no matching dictionary, dirId, dirVer and pkMd5 are not set at all.
        if (dirInfo != null) {
            markable.setDirId(dirInfo.getId());
            if (dirInfo.getDirVersion() != null) {
                markable.setDirVer(String.valueOf(dirInfo.getDirVersion()));
            }
            // The MD5 is computed last, from the fully stamped entity.
            createMd5Code(markable, dirInfo);
        }
    }

    protected void updateBaseInfo(OperateMarkable markable) {
        markable.setInsertType(0);
        baseInfo(markable);
    }

    /**
     * A null input fails the assertion instead of being hashed.
     */
    protected String createMd5Code(String plainText) {
        Assert.notNull(plainText, "生成MD5码的字符串不能为空");
        return MD5.md5(plainText);
    }

    private void createMd5Code(OperateMarkable operateMarkable, DirInfo dirInfo) {
        // Which columns of the map feed the hash is decided by DirDataUtils from the dictionary.
        String md5 = DirDataUtils.getMd5Code(dirInfo, EntryToDataMap(operateMarkable));
        operateMarkable.setPkMd5(md5);
    }

    private void baseInfo(OperateMarkable markable) {
        // Edit fields are filled from the session only when blank, so values already on the entity
        // are kept; updateTime is always reset to now.
        if (StringUtils.isBlank(markable.getEditdeptId())) {
            markable.setEditdeptId(UserSession.getOrgId());
        }
        if (StringUtils.isBlank(markable.getEditdept())) {
            markable.setEditdept(UserSession.getOrgName());
        }
        if (StringUtils.isBlank(markable.getEdituserId())) {
            markable.setEdituserId(UserSession.getUserId());
        }
        if (StringUtils.isBlank(markable.getEdituser())) {
            markable.setEdituser(UserSession.getUserName());
        }
        markable.setUpdateTime(new Date());
    }

    /**
     * 根据实体类class 获取对应的 dirinfo对象
     *
     * @param entityClass
     * @return
     */
    public DirInfo getDirInfo(Class<? extends Entity> entityClass, Enum<?>... dirItemTypeEnums) {
        // A blank table name means no dictionary, so null is returned.
        String tableName = getTableName(entityClass);
        if (StringUtils.isBlank(tableName)) {
            return null;
        }
        // A "_TEMP" suffix is removed so a temporary table shares its base table's dictionary,
        // e.g. ORDER_TEMP is looked up as ORDER.
        if (tableName.endsWith("_TEMP")) {
            tableName = tableName.substring(0, tableName.length() - "_TEMP".length());
        }
        // The item-type enums are passed straight to the query API to choose which items are
        // loaded with the DirInfo.
        DirInfo dirInfo = dirInfoQueryApi.getDirInfoByTableName(tableName, dirItemTypeEnums);
        return dirInfo;
    }

    /**
     * 根据实体类class 获取对应的属性与字段的对应关系
     *
     * @param entityClass
     * @return key为实体类属性名称，value为对应字段名称
     */
    public Map<String, String> getPropertyFields(Class<? extends Entity> entityClass) {
        Map<String, String> propertyFields = new HashMap<String, String>();
        try {

            final SessionFactory sessionFactory = hibernateDAO.getSessionFactory();
            final SingleTableEntityPersister persister = (SingleTableEntityPersister) sessionFactory.getClassMetadata(entityClass);
            String[] propertyNames = persister.getPropertyNames();
            // Collection-typed properties are skipped here, unlike EntryToDataMap, which also
            // emits them.
            for (String propertyNameStr : propertyNames) {
                // 获取某个持久化类的属性的类型。
                boolean isCollection = persister.getClassMetadata().getPropertyType(propertyNameStr).isCollectionType();
                if (!isCollection) {
                    String[] columnNames = persister.getPropertyColumnNames(propertyNameStr);
                    if (columnNames != null && columnNames.length > 0) {//暂时默认该字段只对应了一个列名
                        // Only the first column of a multi-column property is recorded.
                        propertyFields.put(propertyNameStr, columnNames[0]);
                    }
                }
            }
            // The identifier is added after the loop, so its entry comes from the identifier
            // metadata.
            String idName = persister.getIdentifierPropertyName();
            String[] columnNames = persister.getIdentifierColumnNames();
            if (columnNames != null && columnNames.length > 0) {
                propertyFields.put(idName, columnNames[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return propertyFields;
    }

    /**
     * 根据实体类class 获取对应的字段与属性的对应关系
     *
     * @param entityClass
     * @return key为字段名称，value为实体类属性名称
     */
    public Map<String, String> getFieldProperties(Class<? extends Entity> entityClass) {
        // The inverse of getPropertyFields. If two properties share a column, the later one
        // overwrites the earlier, and the identifier, put last, wins over any property on its
        // column.
        Map<String, String> fieldNames = new HashMap<String, String>();
        try {

            final SessionFactory sessionFactory = hibernateDAO.getSessionFactory();
            final SingleTableEntityPersister persister = (SingleTableEntityPersister) sessionFactory.getClassMetadata(entityClass);
            String[] propertyNames = persister.getPropertyNames();
            for (String propertyNameStr : propertyNames) {
                boolean isCollection = persister.getClassMetadata().getPropertyType(propertyNameStr).isCollectionType();
                if (!isCollection) {
                    String[] columnNames = persister.getPropertyColumnNames(propertyNameStr);
                    if (columnNames != null && columnNames.length > 0) {//暂时默认该字段只对应了一个列名
                        // Collection properties are skipped here as well, so the key set matches
                        // the values of getPropertyFields.
                        fieldNames.put(columnNames[0], propertyNameStr);
                    }
                }
            }
            String idName = persister.getIdentifierPropertyName();
            String[] columnNames = persister.getIdentifierColumnNames();
            if (columnNames != null && columnNames.length > 0) {
                fieldNames.put(columnNames[0], idName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return fieldNames;
    }

    /**
     * 记录修改内容的入口
     *
     * @param originalEntity
     * @param finalEntity
     * @return
     */
    public EntityContrastLog contrastLog(Entity<?> originalEntity, Entity<?> finalEntity) {
        Map<String, String> properties = getPropertyFields(finalEntity.getClass());
        // The entity must map to a table that has a dictionary; a null DirInfo throws at the next
        // loop.
        DirInfo dirInfo = getDirInfo(finalEntity.getClass(), ZygxEnums.dirItems);
        Map<String, DirItem> items = new HashMap<String, DirItem>();
        // Items are keyed by field name, which must equal the mapped column name exactly to be
        // matched below.
        for (DirItem item : dirInfo.getDirItems()) {
            items.put(item.getFieldName(), item);
        }
        EntityContrastLog entityContrastLog = new EntityContrastLog();
        entityContrastLog.setDirName(dirInfo.getDirName());
        String propertyName = null;
        String fieldName = null;
        String methodName = null;
        DirItem dirItem = null;
        PropertyContrast propertyContrast = null;
        Method oldMethod = null;
        Method newMethod = null;
        // The keys come from a HashMap, so the order of the recorded contrasts is not fixed.
        for (String key : properties.keySet()) {
            propertyName = key;
            fieldName = properties.get(key);
            dirItem = items.get(fieldName);
            // Properties with no dictionary item are left out of the log.
            if (dirItem == null)
                continue;
            methodName = StringUtils.capitalize(propertyName);
            Object oldValue = null;
            Object newValue = null;
            try {
                // Each getter is looked up on its own entity's class, so the two entities may
                // differ in class as long as both expose the getter.
                oldMethod = originalEntity.getClass().getMethod("get" + methodName);
                newMethod = finalEntity.getClass().getMethod("get" + methodName);
                oldValue = oldMethod.invoke(originalEntity);
                newValue = newMethod.invoke(finalEntity);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            if ("bkdwbh".equals(key)) {
                System.out.println(key);
            }
            // A contrast is recorded for every matched property, even when old and new values are
            // equal; no comparison is made here.
            propertyContrast = new PropertyContrast(key, dirItem.getItemName(), fieldName, oldValue, newValue);
            entityContrastLog.addPropertyContrast(propertyContrast);
        }
        return entityContrastLog;
    }

    /**
     * 根据id删除指定的实体
     *
     * @param entityClass
     * @param id
     */
    public void deleteById(Class<? extends Entity<?>> entityClass, String id) {
        // Deletion by class and id is delegated to the DAO, with no audit stamping.
        hibernateDAO.delete(entityClass, id);
    }


    public void deleteByIds(Class<? extends Entity<?>> entityClass, String[] id) {
        // The id array is passed to the DAO unchanged.
        hibernateDAO.deleteByIds(entityClass, id);
    }


    public int executeUpdate(String updateHQL, final Object... values) {
        // Values are bound to the HQL by the DAO, and its return value is given back unchanged.
        return hibernateDAO.executeUpdate(updateHQL, values);
    }

    public HibernateDAO getHibernateDAO() {
        return hibernateDAO;
    }

    /**
     * This setter is the only place hibernateDAO is assigned in this class, so it must run before
     * any method that reads metadata or persists.
     */
    public void setHibernateDAO(HibernateDAO hibernateDAO) {
        this.hibernateDAO = hibernateDAO;
    }

}
