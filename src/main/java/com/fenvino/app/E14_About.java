/*
 * Settings "about" screen that shows the installed version name, links to the privacy policy and
 * feedback screens, and checks the server for a newer version. initData asks GetVersionModel for
 * the latest version as soon as the screen opens, and onSuccess stores the reply in the version
 * field through setAppVersion. Tapping the version row then opens an update dialog when the stored
 * version differs from the installed one, and otherwise shows a toast. Until a reply has arrived
 * the field is null, so a tap only shows the toast.
 */
package com.fenvino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_Version;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.GetVersionModel;
import com.fenvino.utils.ToastView;
import com.fenvino.utils.Tools;
import com.fenvino.utils.VersionDialog;

/*****************
 *
 *         设置--->关于；
 *
 */
public class E14_About extends BaseActivity implements HttpReqCallBack{

    private TextView tv_title, tv_operate;
    private ImageView iv_back;
    private LinearLayout ll_privacy_rule, ll_feedback,ll_version;
    private TextView tv_version;
    private ImageView iv_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_about);

        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_operate = (TextView) findViewById(R.id.tv_operate);

        ll_privacy_rule = (LinearLayout) findViewById(R.id.ll_privacy_rule);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);

        iv_update = (ImageView) findViewById(R.id.iv_update);
        tv_version = (TextView) findViewById(R.id.tv_version);

        ll_version = (LinearLayout) findViewById(R.id.ll_version);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_title.setText(R.string.setting_about);
        tv_operate.setVisibility(View.GONE);

        iv_back.setOnClickListener(new MyOnClickListener());

        ll_feedback.setOnClickListener(new MyOnClickListener());
        ll_privacy_rule.setOnClickListener(new MyOnClickListener());
        ll_version.setOnClickListener(new MyOnClickListener());
        tv_version.setText(Tools.getVersionName(this));
        // The update marker starts hidden and is shown by setAppVersion once a server reply
        // arrives.
        iv_update.setVisibility(View.GONE);

        getVersionUpdate();

    }


    /**
     * 查看版本信息；
     */
    private void getVersionUpdate() {

        GetVersionModel model = new GetVersionModel(this);
        model.requestServerInfo(this);
    }



    /**
     * 进入反馈页面
     */
    private void loadToFeedBack() {
        Intent intent = new Intent();
        intent.setClass(E14_About.this, E15_FeedBack.class);

        startActivity(intent);
    }

    /**
     * 进入隐私协议界面；
     */
    private void loadToPrivacy() {
        Intent intent = new Intent();
        intent.setClass(E14_About.this, I3_PrivacyActivity.class);

        startActivity(intent);
    }

    /**
     * 更新版本；
     */
    private void updateVersion() {

        // Any string difference counts here: a server "1.0.2" against an installed "1.0.3" also
        // opens the dialog, while equal strings show the toast.
        if(version!=null&&!version.version.equals(Tools.getVersionName(this))){
            // 显示更新对话框;
            VersionDialog versionDialog = new VersionDialog(this);
            versionDialog.show(version.url, version.release_note);
            // The marker is hidden once the dialog has been shown and stays hidden until another
            // server reply calls setAppVersion.
            iv_update.setVisibility(View.GONE);
        }else{
            ToastView toastView = new ToastView(E14_About.this, R.string.my_version);
            toastView.show();
        }


    }

    /**
     * 自定义监听类
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.ll_privacy_rule:
                    loadToPrivacy();
                    break;
                case R.id.ll_feedback:
                    loadToFeedBack();
                    break;
                case R.id.ll_version:
                    updateVersion();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void paramIllegal(String desc, R_BaseBean result) {

    }

    @Override
    public void onFailure(int statusCode, String responseString, R_BaseBean result) {

    }

    @Override
    public void onSuccess(R_BaseBean result) {

        // Replies of other types are dropped and the failure callbacks do nothing, so the field
        // keeps its last value.
        if(result instanceof R_Version){
            setAppVersion(((R_Version)result).result);
        }

    }

    /**
     * Latest version from the server, read by updateVersion. It is null until the first successful
     * reply.
     */
    private R_Version.AppVersion version ;
    /**
     * 设置当前最新的版本信息；
     */
    public void setAppVersion(R_Version.AppVersion version)
    {
        this.version = version ;
        // From here on the version label shows the server's version instead of the installed one,
        // and the update marker is shown whatever that version is.
        tv_version.setText(version.version);
        iv_update.setVisibility(View.VISIBLE);
    }



}
