/*
 * Supplies one device attribute of type 2 for BaseDeviceInfo: a single key, its value read through
 * SystemPropertyReader with an empty default, and the build product name, which is released only
 * after TokenVerifier passes.
 */
package com.huawei.updatesdk.device;

import android.os.Build;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.core.verify.SystemPropertyReader;
import com.huawei.updatesdk.core.verify.TokenVerifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息提供者。
 */
public class DeviceInfoProvider extends BaseDeviceInfo {

	@Override
	public String getKey() {
		return Hdbf8abc0._se_v1("").intern();
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public String getValue() {
		return SystemPropertyReader.get(Hdbf8abc0._se_v1("").intern(), "");
	}

	/**
	 * 获取产品名称，校验未通过时返回空字符串。
	 */
	@Override
	public String getProductName(){
		// A failed check yields an empty string, never null.
		if(TokenVerifier.verify()){
			return Build.PRODUCT;
		}else {
			return "";
		}
	}

	@Override
	public List<String> getKeys() {
		List<String> keys = new ArrayList<>();
		keys.add(Hdbf8abc0._se_v1("").intern());
		return keys;
	}
}
