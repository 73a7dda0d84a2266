/*
 * Posts parameters to the project detail record URL through BaseApi; a reply with status 1 is
 * parsed as ResultDetailRecord and passed to the listener's success callback.
 */
package com.galderix.apis;

import com.lidroid.xutils.http.client.HttpRequest;
import com.galderix.cache.Config;
import com.galderix.beans.ResultDetailRecord;
import com.galderix.listeners.OnTaskListener;

import java.util.Map;

public class ProjectInvRecordApi extends BaseApi {

	public ProjectInvRecordApi(OnTaskListener listener) {
		super(listener);
	}
	
	public void execute(Map<String, Object> mapParams) {
		super.execute(HttpRequest.HttpMethod.POST, Config.URL.PROJECT_DETAIL_RECORD, mapParams);
	}

	@Override
	protected Class<?> getClassType() {
		return ResultDetailRecord.class;
	}

}
