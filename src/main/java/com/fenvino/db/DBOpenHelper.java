/*
 * Opens the local SQLite database named "speakup" at schema version 1. When the file is first
 * created, onCreate builds six tables: t_message, userinfo, new_friend, activity, comment and
 * new_trend. Each column is plain text or integer, and no keys or constraints are declared.
 */
package com.fenvino.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description:  创建数据库
 */
public class DBOpenHelper extends SQLiteOpenHelper {


    public DBOpenHelper(Context context) {
        // onCreate runs only when the database file does not exist yet. Because the version stays
        // at 1, a change to the statements below never reaches an existing install unless the
        // version number is raised, which makes the framework call onUpgrade instead.
        super(context, "speakup", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("create table t_message (id text,msg_id integer, msg_type integer,chat_type integer, from_uid text, to_uid text, content text, translate text, send_time text, path text,duration integer,state integer);");
        db.execSQL("create table userinfo (nickname text,note_name text,rongyun_token text,age text,is_friend integer,sex integer,country text,language text,avatar text,id text,description text,activities_count integer,user_id text,distance integer,last_active_time text,uid text,address text)");

        db.execSQL("create table new_friend (user_id text,create_time text, is_read integer,is_handle integer,uid text)");


        db.execSQL("create table activity (id text,user_id text,create_time text,content text ,pictures_count integer,like_count integer,liked integer,comment_count integer,distance integer,pictures text, type text)");

        db.execSQL("create table comment (id text,user_id text,create_time text,content text ,reply_id text,reply_user,reply_user_id ,trend_id text)");

        db.execSQL("create table new_trend (type integer,create_time text, trend_id text, comment_id text,user_id text)");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
