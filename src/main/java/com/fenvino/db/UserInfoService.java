/*
 * Holds a DBOpenHelper built from the caller's context. saveUserInfo accepts any base bean but
 * casts it to R_UserInfo, so passing any other bean type throws ClassCastException.
 */
package com.fenvino.db;

import android.content.Context;

import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_UserInfo;

public class UserInfoService {

    private DBOpenHelper dbOpenHelper;


    public UserInfoService(Context context) {

        dbOpenHelper = new DBOpenHelper(context);
    }

    public void saveUserInfo(R_BaseBean bean) {
        R_UserInfo data = (R_UserInfo) bean;
    }

}
