/*
 * Sends the user's latitude and longitude from an S_Location to the server by POST. On a success
 * code it stores both values in ACache, where the static getters read them back. requestServerInfo
 * saves the callback in a field that the response handlers use later, so it must run before either
 * handler. A parse error goes to handlerParseFailure, a lost login key is reported through
 * onFailure, and any other message code ends without a callback.
 */
package com.fenvino.modelimpl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvino.app.R;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Location;
import com.fenvino.bean.S_Location;
import com.fenvino.cache.ACache;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.utils.CodeUtils;
import com.fenvino.utils.URL;

/** 
* 上传用户坐标.
*/
public class LoadLocationModel extends BaseModel {

	private HttpReqCallBack callBack; 
	private S_Location s_Location = null;
	Context context = null;
	
	public LoadLocationModel(Context context,S_Location s_Location)
	{
		this.context = context;
		this.s_Location = s_Location;
	}
	
	
	@Override
	public void requestServerInfo(HttpReqCallBack callBack) {
		HttpUtils httpUtils = super.getHttpUtils();
		RequestParams params = super.getRequestParams(context, HttpRequest.HttpMethod.POST);
		this.callBack  =  callBack;
		// String.valueOf sends each coordinate as decimal text, so 31.5 is posted as "31.5".
		params.addBodyParameter("latitude",  String.valueOf(s_Location.latitude) );
		params.addBodyParameter("longitude", String.valueOf(s_Location.longitude));
		
		httpUtils.send(HttpRequest.HttpMethod.POST, URL.POST_USER_COORD_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				handlerFailResponse(error,msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				handlerSuccessResponse(result);
				
			}
		});

	}

	@Override
	public void handlerSuccessResponse(ResponseInfo<String> result) {
		R_Location r_Location = null;
		try{
			 r_Location = JSON.parseObject(result.result, R_Location.class);
		}catch(JSONException e)
		{
			handlerParseFailure(e);
			return;
		}
		
		// There is no default branch, so a message code other than the two below returns without
		// calling the callback.
		switch(r_Location.message_code)
		{
		case CodeUtils.REQ_SUCCESS:
			 // The cache is written before onSuccess runs, so a listener that calls getLatitude or
			 // getLongitude inside onSuccess already sees the new coordinates.
			 putAcache(s_Location); 
			 callBack.onSuccess(r_Location);
			break;
		case CodeUtils.LOGIN_KEY_LOSE:
			callBack.onFailure(
					CodeUtils.LOGIN_KEY_LOSE,context.getResources().getString(R.string.login_key_lose),new R_BaseBean());
			break;
		}
	}

	@Override
	public void handlerFailResponse(HttpException error, String msg) {
		callBack.onFailure(
				error.getExceptionCode(),msg,new R_BaseBean());
		
	}
	
	private void putAcache(S_Location s_Location)
	{
		 ACache aCache =ACache.get(context);
		 aCache.put("longitude",s_Location.longitude);
		 aCache.put("latitude", s_Location.latitude);
		  
	}
	
	// 缓存中没有坐标时返回0
	public static double getLongitude(Context context)
	{
		Object longitude = ACache.get(context).getAsObject("longitude");
		// The cast expects the boxed Double that putAcache stored under this key.
		return longitude == null ? 0 : (Double) longitude;
	}
	
	/**
	 * Works like getLongitude, but reads the "latitude" key and returns 0 when that key is absent.
	 */
	public static double getLatitude(Context context)
	{
		Object latitude = ACache.get(context).getAsObject("latitude");
		return latitude == null ? 0 : (Double) latitude;
	}
	

}
