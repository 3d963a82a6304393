/*
 * Holds one post as parsed from server replies and passes it between Android components through a
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order, and the nested author goes through UserInfo's own Parcelable.
 */
package com.fenvino.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象的动态model
 * 
 */
public class Activity implements Parcelable {
	/**
	 * 动态id
	 */
	public String id;
	/**
	 * 发表的用户
	 */
	public UserInfo user;
	/**
	 * 发表时间
	 */
	public String create_time;
	/**
	 * 动态内容
	 */
	public String content;
	/**
	 * 附件图片数目
	 */
	public int pictures_count;
	/**
	 * 别人点赞的个数
	 */
	public int like_count = 0;
	/**
	 * 该动态是否被自己点赞
	 */
	public int liked;
	/**
	 * 该动态被评论的个数
	 */
	public int comment_count;
	/**
	 * 与当前用户的距离为多远(单位:米)
	 */
	public int distance;

	/**
	 * Not parceled, so a copy rebuilt from a Parcel always starts at false.
	 */
	public boolean is_show_more = false;// 是否展开更多内容

	/**
	 * Must stay non-null, because createFromParcel fills this list in place through
	 * readStringList.
	 */
	public List<String> pictures = new ArrayList<String>();// 图片



	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write here has a matching read, in this same order, in createFromParcel.
		dest.writeString(this.id);
		dest.writeParcelable(this.user, flags);
		dest.writeString(this.create_time);
		dest.writeString(this.content);
		dest.writeInt(this.pictures_count);
		dest.writeInt(this.like_count);
		dest.writeInt(this.liked);
		dest.writeInt(this.comment_count);
		dest.writeInt(this.distance);
		dest.writeStringList(this.pictures);
	}

	public static final Parcelable.Creator<Activity> CREATOR = new Parcelable.Creator<Activity>() {
		public Activity createFromParcel(Parcel source) {
			Activity model = new Activity();
			model.id = source.readString();
			// UserInfo's class loader lets readParcelable find UserInfo.CREATOR.
			model.user = source.readParcelable(UserInfo.class.getClassLoader());
			model.create_time = source.readString();
			model.content = source.readString();
			model.pictures_count = source.readInt();
			model.like_count = source.readInt();
			model.liked = source.readInt();
			model.comment_count = source.readInt();
			model.distance = source.readInt();
			source.readStringList(model.pictures);
			return model;
		}

		public Activity[] newArray(int size) {
			return new Activity[size];
		}
	};
}
