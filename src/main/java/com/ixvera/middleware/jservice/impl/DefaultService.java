package com.ixvera.middleware.jservice.impl;

import com.ixvera.commons.utils.UserInfo;
import com.ixvera.component.save.holder.ValidateResult;
import com.ixvera.dirInfo.entity.DirInfo;
import com.ixvera.framework.exception.BusinessException;
import com.ixvera.middleware.dirEntry.Input;
import com.ixvera.middleware.jservice.DataSaveService;

import java.util.Map;

import org.springframework.stereotype.Service;

//存储为默认
@Service("defaultService")
public class DefaultService extends DataSaveService {

	//自定义其他校验信息，默认不做处理
	@Override
	protected void customValidate(DirInfo dirInfo, UserInfo userInfo, ValidateResult validPack,Input input) {
	}

	//自定义数据处理，默认不做处理
	@Override
	protected void doExecute(DirInfo dirInfo, Map<String, Object> dataMap, UserInfo userInfo, Input input)throws BusinessException {
	}

}
