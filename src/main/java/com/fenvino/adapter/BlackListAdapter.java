/*
 * Lists blocked users from an R_BlackList, showing avatar, name, flag, raw country value and sex
 * icon, with a remove label on each row. Tapping remove for a user whose is_friend is 0 sends an
 * S_RemoveBlack request through Remove_Black_Model, with this adapter as callback, and redraws at
 * once. When an R_RemoveBlack reply arrives it shows a toast, drops the reply's user from the list
 * and redraws again. The failure callbacks do nothing.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvino.adapter.bean.National;
import com.fenvino.app.R;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.R_BlackList;
import com.fenvino.bean.R_RemoveBlack;
import com.fenvino.bean.S_RemoveBlack;
import com.fenvino.bean.UserInfo;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.Remove_Black_Model;
import com.fenvino.utils.BitmapUtil;
import com.fenvino.utils.DataTools;
import com.fenvino.utils.ToastView;

/**
 * 黑名单列表数据
 *
 */
public class BlackListAdapter extends BaseAdapter implements HttpReqCallBack {
    private Context context;
    private R_BlackList r_BlackList;

    public BlackListAdapter(Context context, R_BlackList r_BlackList) {
        this.context = context;
        this.r_BlackList = r_BlackList;
    }

    @Override
    public int getCount() {
        // A null wrapper or a null result list both count as zero rows.
        return r_BlackList != null && r_BlackList.result != null ? r_BlackList.result.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return r_BlackList != null && r_BlackList.result != null ? r_BlackList.result.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null argument is ignored and the old data kept. This method does not redraw, so callers
     * must call notifyDataSetChanged themselves.
     */
    public void setData(R_BlackList r_BlackList) {
        if (r_BlackList != null) {
            this.r_BlackList = r_BlackList;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_black_list_content, null);
            holder.iv_head_img = (ImageView) convertView.findViewById(R.id.iv_head_img);
            holder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.iv_national = (ImageView) convertView.findViewById(R.id.iv_national);
            holder.tv_national = (TextView) convertView.findViewById(R.id.tv_national);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.tv_remove = (TextView) convertView.findViewById(R.id.tv_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo userInfo = r_BlackList.result.get(position);
        BitmapUtil.displayhead(holder.iv_head_img, userInfo.avatar, context);
        holder.tv_nick_name.setText(userInfo.note_name);
        holder.iv_national.setImageResource(National.getBanner(userInfo.country));
        // The text shows the raw country value, while the flag beside it is looked up from that
        // value through National.getBanner.
        holder.tv_national.setText(userInfo.country);
        holder.iv_sex.setImageResource(DataTools.getSexImageByKey(userInfo.sex));
        // The listener is rebound on each bind so a recycled row acts on the user it now shows.
        holder.tv_remove.setOnClickListener(new MyOnClickListener(userInfo, holder.tv_remove));
        return convertView;
    }

    private class MyOnClickListener implements View.OnClickListener {

        UserInfo userInfo;
        TextView tv_remove;

        public MyOnClickListener(UserInfo userInfo, TextView tv_remove) {
            this.userInfo = userInfo;
            this.tv_remove = tv_remove;
        }

        @Override
        public void onClick(View v) {
            // Only users with is_friend 0 are sent for removal; for is_friend 1 a tap does nothing
            // at all.
            if (userInfo.is_friend == 0) {
                removeBlack(userInfo);
                // Redraws right after the request is started, before any reply; the row stays
                // until onSuccess removes it.
                notifyDataSetChanged();
            }
        }
    }

    //移除黑名单用户
    private void removeBlack(UserInfo userInfo) {
        S_RemoveBlack s_RemoveBlack = new S_RemoveBlack();
        // The whole UserInfo goes into the request, and onSuccess uses the one echoed back in the
        // reply.
        s_RemoveBlack.userInfo = userInfo;
        Remove_Black_Model model = new Remove_Black_Model(context, s_RemoveBlack);
        model.requestServerInfo(this);
    }

    @Override
    public void paramIllegal(String msg, R_BaseBean result) {
    }

    @Override
    public void onFailure(int error, String msg, R_BaseBean result) {
    }

    @Override
    public void onSuccess(R_BaseBean result) {
        if (result instanceof R_RemoveBlack) {
            R_RemoveBlack r_RemoveBlack = (R_RemoveBlack) result;
            ToastView toast = new ToastView(context, R.string.nearby_add_success);
            toast.show();
            // List.remove(Object) drops the first element equal to the reply's userInfo by its
            // equals method. If nothing matches, the list is unchanged but the toast has still
            // been shown.
            r_BlackList.result.remove(r_RemoveBlack.userInfo);
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        public ImageView iv_head_img;
        public TextView tv_nick_name;
        public ImageView iv_sex;
        public ImageView iv_national;
        public TextView tv_national;
        public TextView tv_remove;
    }
}
