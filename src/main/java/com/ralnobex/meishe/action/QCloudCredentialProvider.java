/*
 * Supplies session credentials to the Tencent Cloud SDK from a JSON object captured at
 * construction. Each fetchNewCredentials call rebuilds SessionQCloudCredentials from that same
 * object, so a refresh repeats the stored values.
 */
package com.ralnobex.meishe.action;

import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class QCloudCredentialProvider extends BasicLifecycleCredentialProvider {

	private JSONObject data;

	public QCloudCredentialProvider(JSONObject data) {
		this.data = data;
	}

	@Override
	protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
		// The credentials object must be present, or the reads below throw NullPointerException.
		// startTime and expiredTime are read from the top level, where fastjson's getLongValue
		// gives 0 when a key is missing.
		JSONObject credentials = data.getJSONObject("credentials");
		String tmpSecretKey = credentials.getString("tmpSecretKey"); // 临时密钥,用于签名
		String tmpSecretId = credentials.getString("tmpSecretId"); // 临时id,用于签名
		String sessionToken = credentials.getString("sessionToken");// 临时token,用于签名
		long expiredTime = data.getLongValue("expiredTime");// 临时密钥过期时间
		long startTime = data.getLongValue("startTime");// 临时密钥开始时间
		return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
	}
}
