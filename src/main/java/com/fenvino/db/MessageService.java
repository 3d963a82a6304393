/*
 * Stores and reads the app's local chat, contact, friend-request, activity and comment data in
 * SQLite. Each public method gets a database from one shared helper and runs raw SQL. Contact rows
 * in userinfo are scoped by uid, the local user's id, and writes replace a row by deleting it and
 * inserting it again. Messages are turned into objects by getChatMsgEntity, which needs the local
 * id to tell sent from received, and several reads also change unread state 3 to 0. Activity reads
 * inner-join userinfo, so an activity is found only once its author's row is saved.
 */
package com.fenvino.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvino.bean.Activity;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.bean.R_Comments;
import com.fenvino.bean.R_NewFriends;
import com.fenvino.bean.R_NewTrends;
import com.fenvino.bean.UserInfo;
import com.fenvino.immessage.MyMessage;
import com.fenvino.utils.GlobalTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageService {

    /**
     * Single helper that every method asks for a readable or writable database; no database handle
     * is kept between calls.
     */
    private DBOpenHelper dbOpenHelper;
    public MessageService(Context context) {
        dbOpenHelper = new DBOpenHelper(context);
    }

    /**
     * 保存好友列表
     *
     * @param userInfos
     * @param my_id
     */
    public void saveContacts(List<UserInfo> userInfos, String my_id) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        if (userInfos != null) {
            // Clears only this account's friend rows (is_friend equal to the FRIEND ordinal),
            // excluding the account's own row where user_id equals uid, before the fresh list is
            // inserted. Rows with other relationship values are not removed here. A null list
            // skips the delete as well, so existing friends survive.
            db.execSQL("delete from userinfo where uid<>user_id and is_friend=? and uid = ?", new String[]{GlobalTools.FRIEND.FRIEND.ordinal() + "", my_id});
            // Plain inserts with no per-user delete: a listed user who already has a non-friend
            // row under this uid keeps that row next to the new one. There is no transaction, so a
            // failure midway leaves the friend rows that were already written.
            for (UserInfo userInfo : userInfos) {
                db.execSQL("insert into userinfo(nickname ," +
                                "note_name ," +
                                "rongyun_token ," +
                                "age ," +
                                "is_friend , " +
                                "sex ," +
                                "country ," +
                                "language ," +
                                "avatar ," +
                                "id ," +
                                "description ," +
                                "activities_count," +
                                "user_id ," +
                                "distance ," +
                                "last_active_time," +
                                "address," +
                                "uid) " +
                                "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{
                                userInfo.nickname,
                                userInfo.note_name,
                                userInfo.rongyun_token,
                                userInfo.age,
                                userInfo.is_friend,
                                userInfo.sex,
                                userInfo.country,
                                userInfo.language,
                                userInfo.avatar,
                                userInfo.id,
                                userInfo.description,
                                userInfo.activities_count,
                                userInfo.user_id,
                                userInfo.distance,
                                userInfo.last_active_time,
                                userInfo.address,
                                my_id});
            }
        }
    }
    /**
     * 保存用户信息
     * @param userInfos
     * @param my_id
     */
    public void saveUserInfos(List<UserInfo> userInfos, String my_id) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
           // A null list writes nothing. Unlike saveContacts, nothing is deleted in bulk, so users
           // missing from the list keep their rows.
           if (userInfos != null) {
               for (UserInfo userInfo : userInfos) {
                   // Delete-then-insert per user acts as an upsert keyed on (user_id, uid). It
                   // keeps at most one row per user for this account, whatever is_friend holds.
                   db.execSQL("delete from userinfo where user_id=? and uid = ?",new String[]{userInfo.user_id,my_id});
                   db.execSQL("insert into userinfo(nickname ," +
                                   "note_name ," +
                                   "rongyun_token ," +
                                   "age ," +
                                   "is_friend , " +
                                   "sex ," +
                                   "country ," +
                                   "language ," +
                                   "avatar ," +
                                   "id ," +
                                   "description ," +
                                   "activities_count," +
                                   "user_id ," +
                                   "distance ," +
                                   "last_active_time," +
                                   "address," +
                                   "uid) " +
                                   "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                           new Object[]{
                                   userInfo.nickname,
                                   userInfo.note_name,
                                   userInfo.rongyun_token,
                                   userInfo.age,
                                   userInfo.is_friend,
                                   userInfo.sex,
                                   userInfo.country,
                                   userInfo.language,
                                   userInfo.avatar,
                                   userInfo.id,
                                   userInfo.description,
                                   userInfo.activities_count,
                                   userInfo.user_id,
                                   userInfo.distance,
                                   userInfo.last_active_time,
                                   userInfo.address,
                                   my_id});
               }
           }
    }
    /**
     * 保存一条好友信息
     *
     * @param user
     * @param my_id
     */
    public void saveContact(UserInfo user, String my_id) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Same delete-then-insert upsert for one user, keyed on (user_id, uid). It is also called
        // from the friend-request, trend and comment save paths to store the user each item refers
        // to.
        if (user != null) {
            db.execSQL("delete from userinfo where user_id =? and uid = ? ", new String[]{user.user_id, my_id});
            db.execSQL("insert into userinfo(nickname ," +
                            "note_name ," +
                            "rongyun_token ," +
                            "age ," +
                            "is_friend , " +
                            "sex ," +
                            "country ," +
                            "language ," +
                            "avatar ," +
                            "id ," +
                            "description ," +
                            "activities_count," +
                            "user_id ," +
                            "distance ," +
                            "last_active_time ," +
                            "address,"+
                            "uid) " +
                            "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            user.nickname,
                            user.note_name,
                            user.rongyun_token,
                            user.age,
                            user.is_friend,
                            user.sex,
                            user.country,
                            user.language,
                            user.avatar,
                            user.id,
                            user.description,
                            user.activities_count,
                            user.user_id,
                            user.distance,
                            user.last_active_time,
                            user.address,
                            my_id});
        }
    }

    /**
     * 修改userInfo中朋友关系状态
     *
     * @param is_friend
     * @param user_id
     */
    public void updateContact(int is_friend, String user_id,String my_id) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // The flag is sent as its decimal string, so 1 becomes "1". Only the row under this
        // account's uid changes.
        db.execSQL("update userinfo set is_friend = ?  where user_id = ? and uid = ? ",new String[]{is_friend+"", user_id,my_id});
    }

    /**
     * 更改好友备注
     *
     * @param noteName
     * @param userId
     */

    public void updateNoteName(String noteName,String userId,String my_id){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Changes only the note for this account's copy of the user. getContacts also matches
        // keywords against this column and sorts by it.
        db.execSQL("update userinfo set note_name = ?  where user_id = ? and uid = ? ", new String[]{noteName, userId,my_id});
    }

    /**
     * 根据user_id删除此人的信息及与此人的聊天记录
     *
     * @param user_id
     */
    public void deleteUserInfo(String user_id,String my_id) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Removes the contact row first and then the messages in both directions between the two
        // ids. The pair of clauses covers A→B and B→A.
        db.execSQL("delete from userinfo where user_id = ? and uid = ? ", new String[]{user_id,my_id});
        db.execSQL("delete from t_message where (from_uid = ? and to_uid = ?) or (from_uid = ? and to_uid = ?)", new String[]{user_id, my_id, my_id, user_id});
    }

    /**
     * 获得一条用户信息
     *
     * @param user_id
     * @param my_uid
     * @return
     */
    public UserInfo getContact(String user_id,String my_uid) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        UserInfo user = null;
        // A writable database is opened although this only reads. If (user_id, uid) has several
        // rows, the first one the cursor returns is used.
        Cursor cursor = db.rawQuery("select * from userinfo where user_id = ? and uid = ? ", new String[]{user_id,my_uid});
        // A null result means no row for this user under this account.
        if (cursor.moveToNext()) {
            user = getUserInfo(cursor);
        }
        cursor.close();
        return user;
    }

    /**
     * 获得所有好友的信息
     *
     * @param my_id（我的userid）
     * @param keywords
     * @return
     */
    public List<UserInfo> getContacts(String my_id,String keywords) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Lists friends of this account (is_friend = 1), excluding its own row, whose nickname or
        // note name contains keywords. For example, an empty keywords string gives the pattern
        // '%%', which matches every non-null value. A null keywords becomes the text "null"
        // through string concatenation. Results are sorted by note name, descending.
        Cursor cursor = db.rawQuery("select * from userinfo where user_id<>uid and uid = ? and (nickname like ? or note_name like ?) and is_friend = 1 order by note_name desc ",new String[]{my_id, "%"+keywords +"%", "%"+keywords +"%"});
        while (cursor.moveToNext()) {
            UserInfo user = getUserInfo(cursor);
            users.add(user);
        }
        cursor.close();
        return users;
    }


    /**
     * 获得某个用户的信息
     *
     * @param user_id
     * @param my_uid
     * @return
     */
    public UserInfo getUserInfo(String user_id,String my_uid) {
        UserInfo userInfo = null;
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // "limit 0,1" returns at most one row, so a duplicated (user_id, uid) pair still yields
        // one user. The private getUserInfo(Cursor) overload does the mapping.
        Cursor cursor = db.rawQuery("select * from userinfo where user_id = ? and uid = ? limit 0,1 ", new String[]{user_id,my_uid});
        if (cursor.moveToNext()) {
            // Cursor转换成UserInfo
            userInfo = getUserInfo(cursor);
        }
        cursor.close();
        return userInfo;
    }





    /**
     * 搜索对话的中所有信息
     *
     * @param my_uid
     * @param other_uid
     * @param keywords
     * @return
     */
    public List<ChatMsgEntity> getConversations(String my_uid,String other_uid,String keywords) {
        List<ChatMsgEntity> conversations = new ArrayList<ChatMsgEntity>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Searches messages in either direction between the two ids whose content contains
        // keywords, newest first. The is-sent flag on each result is computed against my_uid.
        Cursor cursor = db
                .rawQuery(
                        "select * from t_message a where ((from_uid = ? and to_uid=?) or (from_uid = ? and to_uid=?)) and content like ? order by send_time desc",
                        new String[]{my_uid,other_uid, other_uid,my_uid, "%" + keywords + "%"});
        while (cursor.moveToNext()) {
            ChatMsgEntity message = getChatMsgEntity(cursor, my_uid);
            conversations.add(message);
        }
        cursor.close();
        return conversations;
    }

    /**
     * 获得与其他人的最新的一条聊天信息
     * @param user_id
     * @return
     */
    public List<ChatMsgEntity> getConversations(String user_id) {
        List<ChatMsgEntity> conversations = new ArrayList<ChatMsgEntity>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // For each message involving user_id, the correlated subquery finds the latest send_time
        // of that pair in either direction, and only rows sent at that time are kept. The result
        // is one row per conversation, newest conversation first. Two messages in a pair with the
        // same latest send_time both appear.
        Cursor cursor = db.rawQuery("select * from t_message a where(from_uid = ? or to_uid=?)and send_time =" +
                "(select max(send_time) send_time from t_message where (from_uid=a.from_uid and to_uid=a.to_uid) or (from_uid=a.to_uid and to_uid=a.from_uid)) " +
                "order by send_time desc",new String[]{user_id, user_id});
        while (cursor.moveToNext()) {
            ChatMsgEntity message = getChatMsgEntity(cursor, user_id);
            conversations.add(message);
        }
        cursor.close();
        return conversations;
    }

    /**
     * 获得最新的一条聊天记录
     *
     * @param uid
     * @return
     */
    public ChatMsgEntity getLastConversation(String uid) {
        // Starts as an empty entity, so a missing row returns an object with default fields rather
        // than null.
        ChatMsgEntity last_message = new ChatMsgEntity();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select * from t_message where id = ? order by send_time asc",
                        new String[]{uid});
        // The rows are sorted ascending by send_time and each one overwrites the previous, so the
        // row kept is the one with the latest send_time whose id equals the argument.
        while (cursor.moveToNext()) {
            last_message = getChatMsgEntity(cursor, uid);
        }
        cursor.close();
        return last_message;
    }

    /**
     * 全部未读消息数目（含未读的新的好友请求）
     * @param uid
     * @return
     */
    public int getUn_readMessageSumCount(String uid) {
        int count = 0;
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // State 3 is the value this class treats as unread; getScrollData and getUnreadMessages
        // set it to 0 once read. Only messages addressed to uid are counted.
        Cursor cursor = db
                .rawQuery(
                        "select count(*) count from t_message where to_uid=? and state = 3",
                        new String[]{uid});

        if (cursor.moveToNext()) {
           count =  cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        // Adds the count of new_friend rows still marked UNREAD. For example, 4 unread messages
        // plus 2 unread requests gives 6.
        int new_friend_count=getUn_readNewFriendCount(uid, GlobalTools.READ_STATE.UNREAD);
        return count + new_friend_count;
    }

    /**
     * 与某个人的消息未读数目
     *
     * @param other_uid
     * @param my_uid
     * @return
     */
    public int getUn_readMessageCount(String other_uid,String my_uid) {
        int count = 0;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select count(*) count from t_message where from_uid =? and to_uid=? and state = 3 group by from_uid",
                        new String[]{other_uid, my_uid});

        if (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

    /**
     * 保存一行聊天消息
     *
     * @param entity
     */
    public void save(ChatMsgEntity entity) {
        if (entity != null) {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            // Writes the twelve columns in the order of the argument array. id comes from the
            // entity, so the caller supplies the key that update_state and getScrollData later
            // match on.
            db.execSQL(
                    "insert into t_message(id,msg_id, msg_type,chat_type, from_uid, to_uid, content,translate, send_time, path,duration,state) values(?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{entity.getId(),entity.getMsg_id(),
                            entity.getMsg_type(), entity.getChat_type(),entity.getFrom_uid(), entity.getTo_uid(),
                            entity.getContent(), entity.getTranslate(),entity.getSend_time(), entity.getPath(),entity.getDuration(),entity.getState()});
        }
    }

    /**
     * 删除数据库中一行
     *
     * @param msg_id
     */
    public void delete(Integer msg_id) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Matches on msg_id, not id, so every row with that msg_id is removed.
        db.execSQL("delete from t_message where msg_id=?", new Object[]{msg_id});
    }

    /**
     * 清空所有聊天记录
     */
    public void clearChatRecord() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Empties t_message for every account. Contacts, friend requests and activities are
        // untouched.
        db.execSQL("delete from t_message", new Object[]{});
    }

    /**
     * 改变消息的发送状态
     *
     * @param entity
     */
    public void update_state(ChatMsgEntity entity) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Looks the row up by id and overwrites both state and translate. The entity must carry
        // the current translate value, or the stored translation is replaced with whatever it
        // holds.
        db.execSQL(
                        "update t_message set state = ?,translate = ? where id = ?",
                                new Object[]{entity.getState(), entity.getTranslate(), entity.getId()});
    }

    /**
     * 获取自己和对方的聊天记录
     *
     * @param beginPosition
     *            只取id小于此值的记录
     * @param maxResult
     *            最多的记录数
     * @return
     */
    public List<ChatMsgEntity> getScrollData(String my_uid, String other_uid, long beginPosition, int maxResult) {
        List<ChatMsgEntity> entities = new ArrayList<ChatMsgEntity>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // The inner query takes the newest maxResult messages of the pair with id below
        // beginPosition, and the outer query puts them back in ascending send_time order. For
        // example, with ids 1 to 50 sent in id order, beginPosition 31 and maxResult 20 give ids
        // 11 to 30, oldest first. The caller then passes the smallest id returned to load the next
        // older page.
        Cursor cursor = db
                .rawQuery(
                        "select * from (select * from t_message where ((from_uid =? and to_uid=?) or (from_uid =? and to_uid=?)) and id<? " +
                                "order by send_time desc limit 0,?) order by send_time asc ",
                        new String[]{my_uid,other_uid,other_uid,my_uid,String.valueOf(beginPosition),
                                String.valueOf(maxResult)});
        while (cursor.moveToNext()) {
            ChatMsgEntity entity = getChatMsgEntity(cursor, my_uid);
            entities.add(entity);
        }
        // After the page is read, every unread message from the other user to this account is
        // marked read, including messages outside the page.
        db.execSQL("update t_message set state = 0 where from_uid = ? and to_uid = ? and state = 3 ",
                new String[]{other_uid, my_uid});
        cursor.close();
        return entities;
    }

    /**
     * 分页获取全部聊天记录的Cursor
     *
     * @param offset
     *            偏移量
     * @param maxResult
     *            最多的记录数
     * @return
     */
    public Cursor getCursorScrollData(int offset, int maxResult) {

        // Pages over all messages of every account in ascending send_time order. offset and
        // maxResult go straight into "limit offset,count".
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // 由调用方负责关闭Cursor
        Cursor cursor = db
                .rawQuery("select * from t_message  order by send_time asc limit ?,?",
                        new String[] { String.valueOf(offset),
                                String.valueOf(maxResult) });

        return cursor;
    }

    /**
     * 查询未读消息，并将其标记为已读
     *
     * @param my_uid
     * @param other_uid
     * @return
     */
    public List<ChatMsgEntity> getUnreadMessages(String my_uid,String other_uid) {
        List<ChatMsgEntity> messages=new ArrayList<ChatMsgEntity>();

        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Reads the other user's unread messages to this account, oldest first.
        Cursor cursor=db.rawQuery("select * from t_message where from_uid = ? and to_uid = ? and state = 3 order by send_time asc", new String[]{other_uid, my_uid});
        if (cursor!=null) {
            while (cursor.moveToNext()) {
                ChatMsgEntity message = getChatMsgEntity(cursor, my_uid);
                messages.add(message);
            }
        }
        // Runs after the rows are read, so the returned list still shows state 3 while the stored
        // rows now hold 0. A later call returns only messages that arrived in between.
        db.execSQL("update t_message set state = 0 where from_uid = ? and to_uid = ? and state = 3 ", new String[]{other_uid, my_uid});
        cursor.close();
        return messages;
    }

    /**
     * 查询聊天记录的图片地址
     *
     * @param my_uid
     * @param to_uid
     * @return
     */
    public ArrayList<String> getUserImagesPath(String my_uid,String to_uid) {
        ArrayList<String> paths = new ArrayList<String>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

        // Takes the content column of image messages exchanged in either direction, newest first,
        // as the image path. The type is matched on the enum constant's string form, the same form
        // getChatMsgEntity parses with valueOf.
        Cursor cursor = db
                .rawQuery(
                        "select content from t_message where ((from_uid=? and to_uid = ?) or (from_uid=? and to_uid = ?)) "
                                + "and msg_type = ? order by send_time desc",
                        new String[] { my_uid,to_uid,to_uid, my_uid ,
                                MyMessage.MSG_TYPE.IMAGE_MESSAGE.toString()});
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("content"));
            paths.add(path);
        }
        cursor.close();
        return paths;
    }

    /**
     * 删除与某人的聊天记录
     * @param entity
     */
    public void deleteContact(ChatMsgEntity entity) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Deletes the whole conversation between the entity's sender and receiver in both
        // directions, whichever side sent this particular message.
        db.execSQL(
                "delete from t_message where (from_uid = ? and to_uid = ?) or (from_uid = ? and to_uid = ?)",
                new String[]{entity.getFrom_uid(),entity.getTo_uid(), entity.getTo_uid(),entity.getFrom_uid()});
    }








    /**
     * 搜索所有聊天记录
     *
     * @param my_uid
     * @param keywords
     * @return
     */
    public ArrayList<ChatMsgEntity> getChatMessage(String my_uid,String keywords) {
        ArrayList<ChatMsgEntity> entities = new ArrayList<ChatMsgEntity>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // For each message of this account, the first subquery counts the keyword matches in its
        // conversation. The second picks the msg_id of the newest matching message, with ties on
        // send_time broken by the higher msg_id. A row is kept only if it is that message, so a
        // conversation with hits yields its latest hit plus the total. A conversation with no
        // match gives a null msg_id and drops out.
        Cursor cursor = db.rawQuery(" select (select count(*) from  t_message where ((from_uid=a.from_uid and to_uid=a.to_uid) or " +
                "(from_uid=a.to_uid and to_uid=a.from_uid))  and content like ? ) count, *  from t_message a where(from_uid = ? or to_uid=?) " +
                " and msg_id =(select msg_id send_time from t_message  where ((from_uid=a.from_uid and to_uid=a.to_uid) or " +
                "(from_uid=a.to_uid and to_uid=a.from_uid))  and content like ? order by send_time desc,msg_id desc limit 0,1 ) order by send_time desc ",
                new String[]{"%" + keywords + "%",my_uid, my_uid,"%" + keywords + "%" });
        while (cursor.moveToNext()) {
            ChatMsgEntity message = getChatMsgEntity(cursor, my_uid);
            // The "count" alias holds the number of matches, stored on the entity for display next
            // to that latest hit.
            int count = cursor.getInt(cursor.getColumnIndex("count"));
            message.count = count;
            entities.add(message);
        }
        cursor.close();
        return entities;
    }


    /**
     * 获取指定阅读状态的新的好友条数
     * @param my_uid
     * @param state
     * @return
     */
    public int getUn_readNewFriendCount(String my_uid,GlobalTools.READ_STATE state){
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Filters only on is_read, by the enum's ordinal, with no uid condition, so requests
        // stored under every account are counted. my_uid does not affect the result.
        Cursor cursor=db.rawQuery("select count(*) count from new_friend where is_read = ? ",new String[]{state.ordinal()+""});
        // count(*) always returns exactly one row, so moving to the first row cannot miss.
        cursor.moveToFirst();
        int result=cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return result;
    }

    /**
     * 添加新的好友信息
     * @param newFriends
     * @param my_uid
     */
    public void saveNewFriendCount(List<R_NewFriends.NewFriend> newFriends, String my_uid){
        if(newFriends!=null){
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            // The whole batch runs in one transaction and is committed only when
            // setTransactionSuccessful is reached after the loop.
            db.beginTransaction();
            for(R_NewFriends.NewFriend newFriend:newFriends){
                UserInfo user=newFriend.user;
                Cursor cursor=db.rawQuery("select * from new_friend where user_id = ? and uid =  ?",new String[]{user.user_id,my_uid});
                // An existing request from this user is replaced so its create_time is refreshed.
                // The previous is_read carries over unless the request had already been accepted.
                if(cursor.moveToFirst()){
                    int is_read=cursor.getInt(cursor.getColumnIndex("is_read"));
                    int is_handle=cursor.getInt(cursor.getColumnIndex("is_handle"));
                    System.out.println("is_handle"+is_handle);
                    // A request whose is_handle equals the FRIEND ordinal was accepted before.
                    // Arriving again, it is set back to UNREAD and counts in the unread badge once
                    // more.
                    if(is_handle==(GlobalTools.FRIEND.FRIEND.ordinal())) is_read=GlobalTools.READ_STATE.UNREAD.ordinal();
                    db.execSQL("delete from new_friend where user_id = ? and uid =  ? ",new String[]{user.user_id,my_uid});
                    saveContact(user, my_uid);
                    // The re-inserted request always starts with is_handle set to UNFRIEND,
                    // whatever it held before, so it has to be accepted again through
                    // updateNewFriendState.
                    db.execSQL("insert into new_friend (create_time, user_id, is_read,is_handle, uid) values(?,?,?,?,?)",
                            new Object[]{newFriend.create_time,user.user_id,is_read, GlobalTools.FRIEND.UNFRIEND.ordinal(),my_uid});
                }else{
                    // A first-time request stores the sender's profile and starts as UNREAD and
                    // unhandled.
                    saveContact(user, my_uid);
                    db.execSQL("insert into new_friend (create_time, user_id, is_read,is_handle, uid) values(?,?,?,?,?)",
                            new Object[]{newFriend.create_time,user.user_id,GlobalTools.READ_STATE.UNREAD.ordinal(),GlobalTools.FRIEND.UNFRIEND.ordinal(),my_uid});
                }
                cursor.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 接收好友请求，变更好友状态
     */
    public void updateNewFriendState(String user_id,String my_uid){
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        // Accepting a request changes both tables. userinfo.is_friend makes the user appear in
        // getContacts, and new_friend.is_handle lets saveNewFriendCount tell that this request was
        // accepted.
        db.execSQL("update userinfo set is_friend = ? where user_id = ? and uid = ?", new Object[]{GlobalTools.FRIEND.FRIEND.ordinal(),user_id,my_uid});
        db.execSQL("update new_friend set is_handle = ? where user_id = ? and uid = ?", new Object[]{GlobalTools.FRIEND.FRIEND.ordinal(),user_id,my_uid});
    }

    /**
     * 标记所有新的朋友已读
     * @param my_id
     */
    private void updateAllNewFriendState(String my_id){
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        // Marks every request of this account as read. It is called only from getNewFriends, after
        // the list has been read.
        db.execSQL("update new_friend set is_read = ? where uid = ?", new Object[]{ GlobalTools.READ_STATE.READ.ordinal(),my_id});
    }

    /**
     * 获取所有的好友请求列表
     * @param my_uid
     * @return
     */
    public List<R_NewFriends.NewFriend> getNewFriends(String my_uid){
        SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
        List<R_NewFriends.NewFriend> newFriends=new ArrayList<R_NewFriends.NewFriend>();
        // Inner join with userinfo on both user_id and uid. A request whose sender has no userinfo
        // row under this account is not returned.
        Cursor cursor=db.rawQuery("select * from new_friend a,userinfo b where a.user_id = b.user_id and a.uid = b.uid and a.uid = ?  ",
                new String[]{my_uid});
        while (cursor.moveToNext()){
            R_NewFriends.NewFriend newFriend= new R_NewFriends.NewFriend();
            UserInfo user=getUserInfo(cursor);
            newFriend.user=user;
            String create_time=cursor.getString(cursor.getColumnIndex("create_time"));
            newFriend.create_time=create_time;
            newFriends.add(newFriend);
        }
        // Viewing the list is treated as reading it: every request of this account becomes READ.
        // This runs after the rows are mapped, so the unread count drops to zero right after this
        // call.
        updateAllNewFriendState(my_uid);
        cursor.close();
        return newFriends;
    }





    /**
     * 清空活动列表
     */
    public void clearActivites(){
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        // Comments are cleared together with activities, for every type and every account.
        db.execSQL("delete from comment");
        db.execSQL("delete from activity");
    }
    /**
     * 批量存储活动
     * @param activities
     */
    public void saveActivites(List<Activity> activities,GlobalTools.TRENDTYPE level){
        if(activities!=null){
            SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
            for(Activity activity:activities){
                // The delete is keyed on both id and type, so the same activity can be stored once
                // under each feed type. This differs from saveActivity, which deletes by id alone.
                // The author's user_id is read from activity.user, so user must be set.
                db.execSQL("delete from activity where id = ? and type = ? ",new Object[]{activity.id,level});
                // Pictures are stored as one comma-joined string built by getPictures(List), and
                // read back by the String overload.
                db.execSQL("insert into activity " +
                        "(id,user_id,create_time,content,pictures_count,like_count,liked,comment_count ,distance,pictures,type)" +
                        "values (?,?,?,?,?,?,?,?,?,?,?)",new Object[]{activity.id,activity.user.user_id,activity.create_time,activity.content,
                activity.pictures_count,activity.like_count,activity.liked,activity.comment_count,activity.distance,getPictures(activity.pictures),level});
            }
        }

    }

    /**
     * 存储一条动态
     * @param activity
     */
    public void saveActivity(Activity activity,GlobalTools.TRENDTYPE level){
        if(activity!=null){
            SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
            // Deletes the activity under every type before inserting it with the given type, so
            // after this call one row holds this id.
            db.execSQL("delete from activity where id = ?",new String[]{activity.id});
            db.execSQL("insert into activity " +
                    "(id,user_id,create_time,content,pictures_count,like_count,liked,comment_count ,distance,pictures,type)" +
                    "values (?,?,?,?,?,?,?,?,?,?,?)",new Object[]{activity.id,activity.user.user_id,activity.create_time,activity.content,
                    activity.pictures_count,activity.like_count,activity.liked,activity.comment_count,activity.distance,getPictures(activity.pictures),level});
        }

    }

    /**
     * 获得某个用户最新的一条动态
     * @param user_id
     * @param my_id
     * @return
     */
    public Activity getLastActivity(String user_id,String my_id){
        SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
        Activity activity=null;
        // Aliasing a.id as t_id keeps the activity id apart from b.*, whose own id column
        // getUserInfo(Cursor) reads as the user's id. getActivity takes the activity id from t_id.
        // The uid filter picks this account's copy of the author.
        Cursor cursor=db.rawQuery("select a.id t_id, a.user_id, a.create_time, a.content, a.pictures_count, a.like_count, a.liked, a.comment_count," +
                " a.distance, a.pictures, b.* from activity a,userinfo b where a.user_id = b.user_id and b.user_id = ? and uid=? " +
                "order by a.id desc limit 0,1 ",new String[]{user_id,my_id});
        if(cursor.moveToNext()){
            activity=getActivity(cursor);
        }
        cursor.close();
        return activity;
    }


    /**
     * 根据id获得一条动态
     * @param id
     * @return
     */
    public Activity getLastActivity(String id){
        SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
        Activity activity=null;
        // Looks up one activity by its id. There is no uid condition, so if its author is stored
        // under several accounts, only the first joined row is returned.
        Cursor cursor=db.rawQuery("select a.id t_id, a.user_id, a.create_time, a.content, a.pictures_count, a.like_count, a.liked, a.comment_count," +
                " a.distance, a.pictures, b.* from activity a,userinfo b where a.user_id = b.user_id and a.id = ? " +
                "order by a.id desc limit 0,1 ",new String[]{id});
        if(cursor.moveToNext()){
            activity=getActivity(cursor);
        }
        cursor.close();
        return activity;
    }

    /**
     * 获得保存的活动列表
     * @param user_id
     * @param tag
     * @param id
     * @param level
     * @return
     */
    public List<Activity> getActivities(String user_id,String tag,String id,GlobalTools.TRENDTYPE level){
        List<Activity> activities=new ArrayList<Activity>();
        SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
        Cursor cursor=null;
        // A null id becomes an empty string, so NEXT with no id compares a.id against ''.
        String _id=id==null?"":id;
        // For PREV with no id, Long.MAX_VALUE is used as the upper bound so that the newest page
        // is returned.
        if((id==null||"".equals(id))&&GlobalTools.PREV.equals(tag)){
            _id=Long.MAX_VALUE+"";
        }

        // Exactly six level/tag pairs are handled: SINGLEFRIEND, NEARBY and FRIENDS, each with
        // PREV or NEXT. Any other pair leaves cursor null, so callers must pass one of them. Only
        // SINGLEFRIEND also filters by the author's user_id.
        if(GlobalTools.TRENDTYPE.SINGLEFRIEND.equals(level) && GlobalTools.PREV.equals(tag)){
            // PREV takes the LIMIT_DEFULT highest ids below _id, then reorders them ascending by
            // t_id. The page is older items in oldest-to-newest order.
            cursor=db.rawQuery("select * from (select a.id t_id, a.user_id, a.create_time, a.content, a.pictures_count, a.like_count, a.liked, a.comment_count, " +
                    " a.distance, a.pictures, b.* from activity a,userinfo b where a.user_id = b.user_id and a.user_id = ? and a.id <? and a.type = ? order by a.id desc limit 0,? ) " +
                    "order by t_id asc",
                    new String[]{user_id,_id,level.name(),GlobalTools.LIMIT_DEFULT+""});

        }else if(GlobalTools.TRENDTYPE.SINGLEFRIEND.equals(level) && GlobalTools.NEXT.equals(tag)){
            // NEXT takes the LIMIT_DEFULT lowest ids above _id, already in ascending order. These
            // are the items newer than the one the caller holds.
            cursor=db.rawQuery("select a.id t_id, a.user_id, a.create_time, a.content, a.pictures_count, a.like_count, a.liked, a.comment_count, " +
                    " a.distance, a.pictures, b.* from activity a,userinfo b where a.user_id = b.user_id and a.user_id = ? and a.id >? and a.type = ? order by a.id asc limit 0,? ",
                    new String[]{user_id,_id,level.name(),GlobalTools.LIMIT_DEFULT+""});

        }else if(GlobalTools.TRENDTYPE.NEARBY.equals(level) && GlobalTools.PREV.equals(tag)){
            // Same PREV paging over the whole NEARBY feed, without the author filter.
            cursor=db.rawQuery("select * from (select a.id t_id, a.user_id, a.create_time, a.content, a.pictures_count, a.like_count, a.liked, a.comment_count, " +
                    " a.distance, a.pictures, b.* from activity a,userinfo b where a.user_id = b.user_id and a.id <? and a.type = ? order by a.id desc limit 0,? ) " +
                    "order by t_id asc",
                    new String[]{_id,level.name(),GlobalTools.LIMIT_DEFULT+""});

        }else if(GlobalTools.TRENDTYPE.NEARBY.equals(level) && GlobalTools.NEXT.equals(tag)){
            // NEXT paging over the NEARBY feed, ascending from the id after _id.
            cursor=db.rawQuery("select a.id t_id, a.user_id, a.create_time, a.content, a.pictures_count, a.like_count, a.liked, a.comment_count, " +
                    " a.distance, a.pictures, b.* from activity a,userinfo b where a.user_id = b.user_id and a.id >? and a.type = ? order by a.id asc limit 0,? ",
                    new String[]{_id,level.name(),GlobalTools.LIMIT_DEFULT+""});

        }else if(GlobalTools.TRENDTYPE.FRIENDS.equals(level) && GlobalTools.PREV.equals(tag)){
            // PREV paging for FRIENDS. It has the same shape as NEARBY and differs only in the
            // type value bound.
            cursor=db.rawQuery("select * from (select a.id t_id, a.user_id, a.create_time, a.content, a.pictures_count, a.like_count, a.liked, a.comment_count, " +
                    " a.distance, a.pictures, b.* from activity a,userinfo b where a.user_id = b.user_id and a.id <? and a.type = ? order by a.id desc limit 0,? ) " +
                    "order by t_id asc",
                    new String[]{_id,level.name(),GlobalTools.LIMIT_DEFULT+""});

        }else if(GlobalTools.TRENDTYPE.FRIENDS.equals(level) && GlobalTools.NEXT.equals(tag)){
            // NEXT paging for FRIENDS.
            cursor=db.rawQuery("select a.id t_id, a.user_id, a.create_time, a.content, a.pictures_count, a.like_count, a.liked, a.comment_count, " +
                    " a.distance, a.pictures, b.* from activity a,userinfo b where a.user_id = b.user_id and a.id >? and a.type = ? order by a.id asc limit 0,? ",
                    new String[]{_id,level.name(),GlobalTools.LIMIT_DEFULT+""});
        }
        while(cursor.moveToNext()){
            Activity activity=getActivity(cursor);
            activities.add(activity);
        }

        cursor.close();
        return  activities;
    }
    //保存新的动态提醒
    public void saveNewActivity(List<R_NewTrends.NewTrend> newTrends,GlobalTools.TRENDTYPE type,String my_uid){
        if(newTrends!=null){
            SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
            // Every notification and the comment, activity and user rows it refers to are written
            // under one transaction, committed only after the loop finishes.
            db.beginTransaction();
            for(R_NewTrends.NewTrend newTrend:newTrends){
                // The comment is saved first, linked to the activity's id, and saving it also
                // stores the commenter's profile.
                if(newTrend.comment!=null)saveComment(newTrend.comment, newTrend.status.id, my_uid);
                // Each notification overwrites the stored activity and sets its type to the one
                // passed in, even if it was saved earlier under another type.
                saveActivity(newTrend.status,type);
                saveContact(newTrend.user, my_uid);
                // An empty string is stored as comment_id when the notification has no comment.
                // status and user must be non-null for this row to be built.
                db.execSQL("insert into new_trend(type, trend_id, comment_id,user_id,create_time)values(?,?,?,?,?)",
                        new Object[]{newTrend.type,newTrend.status.id, newTrend.comment==null?"":newTrend.comment.id,newTrend.user.user_id,newTrend.create_time});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }

    /**
     * 删除所有最新的动态
     */
    public void deleteNewActivity(){
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        // Clears every trend notification for every account. The activity, comment and user rows
        // saved with them stay.
        db.execSQL("delete from new_trend");
    }


    /**
     * 获取所有新的动态提醒（动态、评论及用户信息）
     * @param my_uid
     * @return
     */
    public List<R_NewTrends.NewTrend> getNewActivity(String my_uid){
        List<R_NewTrends.NewTrend> newTrends=new ArrayList<R_NewTrends.NewTrend>();
        List<NewTrendID> newTrendIDs=new ArrayList<NewTrendID>();
        SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
        // Reads all notifications, newest first, with no uid filter.
        Cursor cursor=db.rawQuery("select * from new_trend  order by create_time desc ",new String[]{});
        while(cursor.moveToNext()){
            NewTrendID newTrendID=new NewTrendID();
            int type=cursor.getInt(cursor.getColumnIndex("type"));
            String trend_id=cursor.getString(cursor.getColumnIndex("trend_id"));
            String comment_id=cursor.getString(cursor.getColumnIndex("comment_id"));
            String user_id=cursor.getString(cursor.getColumnIndex("user_id"));
            String create_time=cursor.getString(cursor.getColumnIndex("create_time"));

            newTrendID.comment_id=comment_id;
            newTrendID.create_time=create_time;
            newTrendID.trend_id=trend_id;
            newTrendID.type=type;
            newTrendID.user_id=user_id;
            newTrendIDs.add(newTrendID);
        }
        // The ids are collected into a list and the cursor is closed before the lookups below open
        // their own cursors.
        cursor.close();

        for(NewTrendID newTrendID:newTrendIDs){
            R_NewTrends.NewTrend newTrend=new R_NewTrends.NewTrend();
            newTrend.type=newTrendID.type;
            newTrend.create_time=newTrendID.create_time;
            // Each notification is rebuilt from the stored rows. status, user and comment come
            // back null if their rows are missing, and status is also null when the author has no
            // userinfo row.
            newTrend.status=getLastActivity(newTrendID.trend_id);
            // The user is looked up under the given account.
            newTrend.user=getUserInfo(newTrendID.user_id,my_uid);
            R_Comments.Comment comment=getComment(newTrendID.comment_id);
            newTrend.comment=comment;
            newTrends.add(newTrend);
        }
        return newTrends;
    }

    /**
     * 保存评论
     * @param comment
     * @param trend_id
     * @param my_uid
     */
    public void saveComment(R_Comments.Comment comment,String trend_id,String my_uid){
        if(comment!=null){
            SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
            saveContact(comment.user, my_uid);
            // Replaces any stored comment with this id. The author's profile is saved just above,
            // so the comment's user must be non-null.
            db.execSQL("delete from comment where id = ?",new String[]{comment.id});
            // The activity id is passed separately as trend_id. The comment's author is stored
            // only as user_id, and getComment does not restore it.
            db.execSQL("insert into comment(id,user_id,create_time,content,reply_id,reply_user,reply_user_id,trend_id)values(?,?,?,?,?,?,?,?)" ,
                    new Object[]{comment.id,comment.user.user_id,comment.create_time,comment.content, comment.reply_id,comment.reply_user,comment.reply_user_id,trend_id});
        }
    }

    /**
     * 获取一条评论信息
     * @param comment_id
     * @return
     */
    public R_Comments.Comment getComment(String comment_id){
        SQLiteDatabase db=dbOpenHelper.getReadableDatabase();
        R_Comments.Comment comment=null;
        // Returns null when no comment has that id.
        Cursor cursor=db.rawQuery("select * from comment where id =? ",new String[]{comment_id});
        if(cursor.moveToNext()){
            comment=getComment(cursor);
        }
        cursor.close();
        return comment;
    }








    /**
     * Holds the new_trend columns between reading the rows and looking up the full activity, user
     * and comment for each one.
     */
    private class NewTrendID{
        public int type;
        public String trend_id;
        public String comment_id;
        public String user_id;
        public String create_time;
    }

    /**
     * 获得用户信息
     * @param cursor
     * @return
     */
    private UserInfo getUserInfo(Cursor cursor){
        UserInfo user=new UserInfo();
        String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        String note_name = cursor.getString(cursor.getColumnIndex("note_name"));
        String rongyun_token= cursor.getString(cursor.getColumnIndex("rongyun_token"));
        String age = cursor.getString(cursor.getColumnIndex("age"));
        Integer is_friend = cursor.getInt(cursor.getColumnIndex("is_friend"));
        Integer sex = cursor.getInt(cursor.getColumnIndex("sex"));
        String country = cursor.getString(cursor.getColumnIndex("country"));
        String language = cursor.getString(cursor.getColumnIndex("language"));
        String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        String id = cursor.getString(cursor.getColumnIndex("id"));
        String description = cursor.getString(cursor.getColumnIndex("description"));
        Integer activities_count = cursor.getInt(cursor.getColumnIndex("activities_count"));
        String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
        Integer distance = cursor.getInt(cursor.getColumnIndex("distance"));
        String last_active_time = cursor.getString(cursor.getColumnIndex("last_active_time"));
        String address = cursor.getString(cursor.getColumnIndex("address"));


        user.nickname=nickname;
        user.note_name=note_name;
        user.rongyun_token=rongyun_token;
        user.age=age;
        user.is_friend=is_friend;
        user.sex=sex;
        user.country=country;
        user.language=language;
        user.avatar=avatar;
        user.id=id;
        user.description=description;
        user.activities_count=activities_count;
        user.user_id=user_id;
        user.distance=distance;
        user.last_active_time=last_active_time;
        user.address=address;

        return user;
    }

    /**
     * 获取消息实体
     * @param cursor
     * @return
     */

    private ChatMsgEntity getChatMsgEntity(Cursor cursor,String my_uid){
        ChatMsgEntity message = new ChatMsgEntity();
        long id = cursor.getLong(cursor.getColumnIndex("id"));
        int msg_id = cursor.getInt(cursor.getColumnIndex("msg_id"));
        String from_uid = cursor.getString(cursor.getColumnIndex("from_uid"));
        String to_uid = cursor.getString(cursor.getColumnIndex("to_uid"));
        String msg_type_name = cursor.getString(cursor.getColumnIndex("msg_type"));
        String chat_type_name = cursor.getString(cursor.getColumnIndex("chat_type"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        String translate = cursor.getString(cursor.getColumnIndex("translate"));
        Integer duration = cursor.getInt(cursor.getColumnIndex("duration"));
        Integer state = cursor.getInt(cursor.getColumnIndex("state"));
        String path= cursor.getString(cursor.getColumnIndex("path"));
        long send_time = cursor.getLong(cursor.getColumnIndex("send_time"));
        message.setId(id);
        message.setMsg_id(msg_id);
        message.setFrom_uid(from_uid);
        message.setTo_uid(to_uid);
        // The type columns are parsed with valueOf, so the stored text must equal an enum constant
        // name, or an IllegalArgumentException is thrown.
        message.setMsg_type(MyMessage.MSG_TYPE.valueOf(msg_type_name));
        message.setChat_type(MyMessage.CHAT_TYPE.valueOf(chat_type_name));
        message.setContent(content);
        message.setTranslate(translate);
        message.setPath(path);
        message.setDuration(duration);
        message.setState(state);
        message.setSend_time(send_time);
        // The message counts as sent by this account only when its sender equals my_uid.
        // Everything else, including messages between other ids, is marked received.
        if(my_uid.equals(from_uid)){
            message.setIs_Send_msg(true);
        }else{
            message.setIs_Send_msg(false);
        }
        return message;
    }

    /**
     * 获取活动状态
     * @param cursor
     * @return
     */
    private Activity getActivity(Cursor cursor){
        Activity activity=new Activity();
        UserInfo user=getUserInfo(cursor);
        activity.user=user;
        activity.comment_count=cursor.getInt(cursor.getColumnIndex("comment_count"));
        activity.content=cursor.getString(cursor.getColumnIndex("content"));
        activity.create_time=cursor.getString(cursor.getColumnIndex("create_time"));
        activity.distance=cursor.getInt(cursor.getColumnIndex("distance"));
        activity.id=cursor.getString(cursor.getColumnIndex("t_id"));
        activity.like_count=cursor.getInt(cursor.getColumnIndex("like_count"));
        activity.liked=cursor.getInt(cursor.getColumnIndex("liked"));
        // The comma-joined string is split back into a list. An empty or null column gives a null
        // list, not an empty one.
        activity.pictures=getPictures(cursor.getString(cursor.getColumnIndex("pictures")));
        activity.pictures_count=cursor.getInt(cursor.getColumnIndex("pictures_count"));
        return  activity;
    }

    /**
     * 获取评论
     * @param cursor
     * @return
     */
    private R_Comments.Comment getComment(Cursor cursor){
        R_Comments.Comment comment=new R_Comments.Comment();
        comment.content=cursor.getString(cursor.getColumnIndex("content"));
        comment.create_time=cursor.getString(cursor.getColumnIndex("create_time"));
        comment.id=cursor.getString(cursor.getColumnIndex("id"));
        comment.reply_id=cursor.getString(cursor.getColumnIndex("reply_id"));
        comment.reply_user=cursor.getString(cursor.getColumnIndex("reply_user"));
        comment.reply_user_id=cursor.getString(cursor.getColumnIndex("reply_user_id"));
        return comment;
    }

    /**
     * 把图片路径拼接成逗号分隔的字符串
     * @param pictures
     * @return
     */
   private String getPictures(List<String> pictures){
       // A null list stores SQL NULL.
       if(pictures!=null){
           StringBuffer sb=new StringBuffer();
           for(String picture:pictures){
               sb.append(picture+",");
           }
           // Every path is followed by a comma, and the last one is cut off. For example,
           // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg", while an empty list gives "". That empty
           // string later reads back as a null list.
           return sb.length()>0?sb.substring(0,sb.length()-1):sb.toString();
       }else return null;
   }

    /**
     * 拆分逗号分隔的图片路径
     * @return
     */
    private List<String> getPictures(String pictures){
        List<String> pictureList=null;
        // Both null and the empty string give null rather than an empty list, so callers must
        // check for null.
        if(pictures!=null&&!"".equals(pictures)){
            pictureList=new ArrayList<String>();
            // Splits on every comma, so a path that itself contains a comma comes back as two
            // entries.
            Collections.addAll(pictureList, pictures.split(","));
        }
        return pictureList;
    }

}
