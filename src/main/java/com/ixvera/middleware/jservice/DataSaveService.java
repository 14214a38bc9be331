/*
 * Saves or updates a directory data record. save writes the submitted parameters as they are,
 * while update first merges them into the stored row through populate. Both run the generic
 * validation only when asked to, then the subclass's customValidate, and write only when neither
 * found an error. Subclasses supply customValidate and doExecute, which runs just before each
 * write through doSaveExecute or doUpdateExecute. getEntity builds an entity from the parameters
 * once and keeps it in the Input under "__entity" for later calls.
 */
package com.ixvera.middleware.jservice;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.save.SaveDataApi;
import com.ixvera.component.save.holder.ValidateResult;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.dirInfo.entity.DirItem;
import com.ixvera.entityquery.jdbc.EntityService;
import com.ixvera.framework.domain.Entity;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.framework.utils.Assert;
import com.ixvera.framework.utils.StringUtils;
import com.ixvera.middleware.dirEntry.DirDataEntity;
import com.ixvera.middleware.dirEntry.Input;
import com.ixvera.middleware.dirEntry.SaveResult;
import com.ixvera.mware.entity.WareDir;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class DataSaveService {
	@Resource(name="dataCmsJServiceImpl")
	protected DataCmsJService dataCmsJService;
	@Resource(name="saveDataApiImpl")
	protected SaveDataApi saveDataApi;
	@Autowired(required=false)
	protected EntityMappingService entityMappingService;
	@Autowired(required=false)
	protected EntityService  entityService;
	
	protected final String key_configCode="configCode";//配置编码
	
	public  SaveResult  save(DirInfo dirInfo, WareDir wareDir,UserInfo userInfo,Input input) throws BusinessException{
		SaveResult saveResult = new SaveResult();
		Map<String, Object> dataMap =input.getParameters();
		ValidateResult validateResult=null;
		Boolean  validForm=input.getBooleanParameter("validForm");//是否需要校验表单
		// The generic control check runs first, and customValidate sees the result only when that
		// check found no error. The result is attached to the SaveResult either way.
		if(validForm){
			validateResult=dataCmsJService.validateSaveData(dirInfo, dirInfo.getDirItems(), dataMap, wareDir.isTempData());
				if(!validateResult.hasError()){//通用控件校验通过进行自定义检查
					this.customValidate(dirInfo, userInfo,validateResult, input);
				}
			saveResult.setValidateResult(validateResult);
		}
		// validateResult stays null when validation was not requested, so the write goes ahead. An
		// error from either check skips the write and leaves ywId unset.
		if(validateResult==null||!validateResult.hasError()){
			// The hook runs before addDirInfoData, so any change it makes to dataMap is what gets
			// stored.
			this.doSaveExecute(dirInfo, dataMap, userInfo, input);
			String ywId=	saveDataApi.addDirInfoData(dirInfo, dataMap, wareDir.isTempData(), userInfo, null);
			saveResult.setYwId(ywId);
		} 
		return saveResult;
	}
	public  SaveResult  update(DirInfo dirInfo, WareDir wareDir,UserInfo userInfo,Input input) throws BusinessException{
		SaveResult saveResult = new SaveResult();
		// The map written here is the stored row overlaid with the submitted values, so fields
		// that were not sent keep their stored values.
		Map<String, Object> dataMap =this.populate(dirInfo, wareDir, input);
		ValidateResult validateResult=null;
		Boolean  validForm=input.getBooleanParameter("validForm");//是否需要校验表单
		if(validForm){
			validateResult=dataCmsJService.validateSaveData(dirInfo, dirInfo.getDirItems(), dataMap, wareDir.isTempData());
				if(!validateResult.hasError()){//通用控件校验通过进行自定义检查
					this.customValidate(dirInfo, userInfo,validateResult, input);
				}
			saveResult.setValidateResult(validateResult);
		}
		if(validateResult==null||!validateResult.hasError()){
			this.doUpdateExecute(dirInfo, dataMap, userInfo, input);
			String ywId=	saveDataApi.updateDirInfoDataById(dirInfo, dataMap, wareDir.isTempData(), userInfo, null);
			saveResult.setYwId(ywId);
		}
		return saveResult;
	}
	/****自定义校验*****/
	protected abstract void customValidate(DirInfo dirInfo, UserInfo userInfo,ValidateResult validateResult, Input input) ;
	/*****saveBefore*****/
	protected void doSaveExecute(DirInfo dirInfo,Map<String, Object> dataMap,UserInfo userInfo,Input input) throws BusinessException{
		
		this.doExecute(dirInfo, dataMap, userInfo, input);
		
	}
	/*****updateBefore*****/
	protected void doUpdateExecute(DirInfo dirInfo,Map<String, Object> dataMap,UserInfo userInfo,Input input) throws BusinessException{
		
		this.doExecute(dirInfo, dataMap, userInfo, input);
		
	}
	 /*******保存、更新前的共同处理********/
	protected abstract void doExecute(DirInfo dirInfo,Map<String, Object> dataMap,UserInfo userInfo,Input input) throws BusinessException;
	 /*********获取DirDataEntity entity**********/
	protected Entity<?> getEntity(Input input,Class<? extends DirDataEntity> clazz) throws Exception{
		// A cached entity is returned as is, even if the parameters changed after it was built.
		Entity<?> entity = (Entity<?>) input.getParameter("__entity");
		if(entity==null){
			entity = entityService.DataMapToEntity(input.getParameters(), clazz);
			input.setParameter("__entity", entity);
		}
		return entity;
	}
	 /*******将提交数据填充到已存数据中********/
	 protected Map<String, Object> populate(DirInfo dirInfo,WareDir wareDir,Input input){
			Map<String, Object> dataMap =input.getParameters(); //任务数据
			String id = input.getTrimString("ID");
			String tableName=dirInfo.getTableName();
			// Temp data lives in a sibling table, so a table "T" becomes "T_TEMP".
			if(wareDir.isTempData()){
				tableName += "_TEMP";
			}
			Map<String, Object> storeMap = dataCmsJService.getDirInfoData(tableName, id); //已存数据
			// Fails when no stored row exists for the submitted ID, before any merging.
			Assert.notNull(storeMap, "数据ID无效！");
			String isCoverEmptyStr=input.getTrimString("isCoverEmpty"); //是否空值覆盖
			// Blanks overwrite stored values only when the trimmed parameter equals "true",
			// ignoring case. A missing value or any other value means blanks are skipped.
			boolean isCoverEmpty=StringUtils.isNotBlank(isCoverEmptyStr)&&"true".equalsIgnoreCase(isCoverEmptyStr);
			//填充数据
			Object value=null;
			// Only the fields of the directory's items are merged. With isCoverEmpty false, a
			// stored NAME "a" and a submitted blank NAME keeps "a", while with it true NAME
			// becomes blank.
			for(DirItem dirItem:dirInfo.getDirItems()){
				value=dataMap.get(dirItem.getFieldName());
				if(!isCoverEmpty){//空值不覆盖  即当值不为空则覆盖原始数据
					if(StringUtils.isNotBlank(value)){
						storeMap.put(dirItem.getFieldName(), value);
					}
				}else{//空值覆盖
					storeMap.put(dirItem.getFieldName(), value);
				}
			}
		 
		 return storeMap;
	 }
}
