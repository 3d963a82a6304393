/*
 * Holds one user's profile as parsed from server replies and passes it between Android components
 * through a Parcel. Activity nests it through writeParcelable and readParcelable, which reach this
 * class's CREATOR. writeToParcel and createFromParcel must list the same fields in the same order,
 * because the Parcel keeps only values, not names.
 */
package com.fenvino.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户模型
 * 
 */
public class UserInfo implements Parcelable {

	/**
	 * 用户名字
	 */
	public String nickname;
	/**
	 * 用户名备注
	 */
	public String note_name;
	/**
	 * 用户年龄
	 */
	public String age;
	/**
	 * 用户语言
	 */
	public String language;
	/**
	 * 是否是自己的好友
	 */
	public Integer is_friend = 0;
	/**
	 * 用户性别
	 */
	public Integer sex;
	/**
	 * 用户所在国家
	 */
	public String country;
	/**
	 * 融云token
	 */
	public String rongyun_token;
	/**
	 * 用户头像
	 */
	public String avatar;

	/**
	 * 用户id
	 */
	public String id;
	/**
	 * 个人签名
	 */
	public String description;
	/**
	 * 动态个数
	 */
	public Integer activities_count;
	/**
	 * 融云id
	 */
	public String user_id;
	public Integer distance;
	/**
	 * 地址
	 */
	public String address;
	/**
	 * 最后活跃时间
	 */
	public String last_active_time;

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is not the declaration order (rongyun_token comes third), so a new field
		// must go at the same spot in both methods.
		dest.writeString(this.nickname);
		dest.writeString(this.note_name);
		dest.writeString(this.rongyun_token);
		dest.writeString(this.age);
		// The Integer fields are written as values, so a null is_friend, sex, activities_count or
		// distance comes back null.
		dest.writeValue(this.is_friend);
		dest.writeValue(this.sex);
		dest.writeString(this.country);
		dest.writeString(this.language);
		dest.writeString(this.avatar);
		dest.writeString(this.id);
		dest.writeString(this.description);
		dest.writeValue(this.activities_count);
		dest.writeString(this.user_id);
		dest.writeValue(this.distance);
		dest.writeString(this.last_active_time);
	}

	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		public UserInfo createFromParcel(Parcel source) {
			// A field read out of turn shifts every later read; swapping the country and language
			// reads below would swap their values.
			UserInfo model = new UserInfo();
			model.nickname = source.readString();
			model.note_name = source.readString();
			model.rongyun_token = source.readString();
			model.age = source.readString();
			// Read back as written, so a null Integer field stays null.
			model.is_friend = (Integer) source.readValue(null);
			model.sex = (Integer) source.readValue(null);
			model.country = source.readString();
			model.language = source.readString();
			model.avatar = source.readString();
			model.id = source.readString();
			model.description = source.readString();
			// readValue(null) needs no class loader, because Parcel tags boxed Integers itself.
			model.activities_count = (Integer) source.readValue(null);
			model.user_id = source.readString();
			model.distance = (Integer) source.readValue(null);
			model.last_active_time = source.readString();
			return model;
		}

		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};
}
