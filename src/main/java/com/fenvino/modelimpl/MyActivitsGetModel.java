/*
 * Fetches one page of the user's activity feed. It POSTs limit, since_id and tag taken from an
 * S_Trend, parses the reply into an R_Trend, copies the request's tag onto it and hands it to
 * callBackSuccess. Network errors go to callBackFailure and are also passed to onFailure directly.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Trend;
import com.fenvino.bean.S_Trend;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.URL;

/** 
* 获得用户分页动态信息.
*/
public class MyActivitsGetModel extends BaseModel{
	private Context context;
	private S_Trend s_Trend;
	private HttpReqCallBack callBack; 
	public MyActivitsGetModel (Context context,S_Trend s_Trend){
		this.context = context;
		this.s_Trend = s_Trend;
		
	}
	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils  = super.getHttpUtils();
		RequestParams params = super.getRequestParams(context, HttpRequest.HttpMethod.POST);
		this.callBack = callBack;
	    // The int limit becomes text by concatenation, so 20 is sent as "20".
	    params.addBodyParameter("limit",s_Trend.limit+"");
	    params.addBodyParameter("since_id",s_Trend.since_id);
	    params.addBodyParameter("tag",s_Trend.tag);
		
		httpUtils.send(HttpRequest.HttpMethod.POST,URL.GET_USER_ACTIVITY_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				handlerFailResponse(error, msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				handlerSuccessResponse(result);
				
			}
		});
	}

	@Override
	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_Trend r_Trend = new R_Trend();
		// A parse exception is caught and ignored, so r_Trend stays the freshly built empty
		// instance and is still tagged and passed on.
		try{
			r_Trend = (R_Trend) R_Trend.jsonToObject(result.result,r_Trend);
		}catch(JSONException e)
		{}
		r_Trend.tag = s_Trend.tag;
		callBackSuccess(r_Trend, callBack, context);
	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		callBackFailure(error, msg, callBack, context);
		// This calls onFailure with the exception code in addition to callBackFailure above.
		callBack.onFailure(error.getExceptionCode(), msg, new R_BaseBean());
	}

}
