/*
 * Shared request pipeline for the endpoint classes: subclasses call execute with a method and a
 * URL, and name the response type through getClassType. execute adds sign and timestamp entries to
 * the parameter map, serialises it to JSON, encrypts it with Des3 and sends it as the single body
 * field allParameters. The shared callBack reports each outcome to the one listener. Local
 * failures get codes E100 to E103, a server status other than 1 returns the parsed BaseResult, and
 * success returns the subclass type.
 */
package com.galderix.apis;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.galderix.cache.Config;
import com.galderix.beans.BaseResult;
import com.galderix.helper.Des3;
import com.galderix.listeners.OnTaskListener;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseApi {

	private final Gson gson;

	private final OnTaskListener listener;

	protected BaseApi(OnTaskListener listener) {
		this.listener = listener;
		this.gson = new Gson();
	}

	/**
	 * A fresh empty map means sign and timestamp are still sent when there are no caller
	 * parameters.
	 */
	protected void execute(HttpRequest.HttpMethod methodType, String url) {
		execute(methodType, url, new HashMap<String, Object>());
	}

	protected void execute(HttpRequest.HttpMethod methodType, String url,
			Map<String, Object> mapParams) {
		LogUtils.d(url);

		// The entries are written into the caller's own map, so it holds sign and timestamp after
		// the call; a null map skips this step and Gson serialises it as "null".
		if (mapParams != null) {
			mapParams.put("sign", "YOUR_DES3_KEY");
			mapParams.put("timestamp",
					String.valueOf(System.currentTimeMillis()));
		}

		// post请求 参数转 json
		String jsonParam = gson.toJson(mapParams);

		String query = null;
		try {
			query = Des3.encode(jsonParam, "YOUR_DES3_KEY", "YOUR_DES3_IV");
			LogUtils.w(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An encryption exception leaves query null; a null or empty query ends the request with
		// E102 before anything is sent.
		if (TextUtils.isEmpty(query)) {
			this.listener.error(new BaseResult("E102"));
			return;
		}

		HttpUtils http = new HttpUtils();
		// The cache expiry from Config applies only to this HttpUtils instance, which is created
		// anew for each call.
		http.configCurrentHttpCacheExpiry(Config.cache_time);

		RequestParams params = new RequestParams();

		params.addBodyParameter("allParameters", query);

		http.send(methodType, url, params, callBack);
	}

	/**
	 * There is one callback per API object, so every request made through the same object reports
	 * to the same listener.
	 */
	protected final RequestCallBack<String> callBack = new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException error, String msg) {
			BaseApi.this.listener.error(new BaseResult("E103"));

			// 捕捉当前 HttpUtils整体异常
			LogUtils.d("https" + msg + error);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;

			if (TextUtils.isEmpty(result)) {
				BaseApi.this.listener.error(new BaseResult("E100"));
			} else {
				LogUtils.d(result);

				BaseResult bd;

				try {
					// The first parse reads only the common envelope; text that Gson cannot parse
					// into it yields E101.
					bd = gson.fromJson(result, BaseResult.class);
				} catch (Exception e) {
					BaseApi.this.listener.error(new BaseResult("E101"));
					return;
				}

				if (bd == null) {
					BaseApi.this.listener.error(new BaseResult("E100"));
				} else if (bd.getStatus() != 1) {// 失败
					BaseApi.this.listener.error(bd);
				} else {// 成功
					try {
						// The same text is parsed a second time into the subclass type; if that
						// throws, the envelope bd is reported through error instead.
						BaseApi.this.listener.success(gson.fromJson(result,
								getClassType()));
					} catch (Exception e) {
						// 解析数据失败,默认为原样数据
						BaseApi.this.listener.error(bd);
					}
				}
			}

		}
	};

	protected abstract Class<?> getClassType();
}
