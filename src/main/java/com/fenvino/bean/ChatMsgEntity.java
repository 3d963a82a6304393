/*
 * Holds one chat message in memory and in Serializable form: sender and receiver ids, message and
 * chat type, content, translation, send time, voice length and state flags. Every new instance
 * takes a local id from nextId, a millisecond clock value kept strictly increasing within the
 * process; setId can replace it with another value.
 */
package com.fenvino.bean;

import com.fenvino.immessage.MyMessage;

import java.io.Serializable;

/**
 * 聊天消息，t_message表的一行
 * 
 */
public class ChatMsgEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The last id handed out, so entities made in the same millisecond still get distinct ids.
	 */
	private static long lastId = 0;

	/**
	 * 本地消息id，创建时间（毫秒）
	 */
	private long id;
	/**
	 * 融云消息id
	 */
	private Integer msg_id;
	private MyMessage.MSG_TYPE msg_type;
	private MyMessage.CHAT_TYPE chat_type;
	private String from_uid;
	private String to_uid;
	/**
	 * 文字内容、图片或语音路径
	 */
	private String content;
	/**
	 * 翻译内容
	 */
	private String translate;
	private String path;
	private long send_time;
	/**
	 * 语音时长（秒）
	 */
	private int duration;
	/**
	 * 0 已发送/已读，1 发送中，2 发送失败，3 未读，5 已翻译，6/7/8 动画状态
	 */
	private int state;
	/**
	 * 是否是自己发送的消息
	 */
	private boolean is_Send_msg;
	/**
	 * 语音是否正在播放
	 */
	private boolean is_voice;
	/**
	 * 搜索时匹配的消息条数
	 */
	public int count;

	public ChatMsgEntity() {
		// Each construction takes a new id from the shared counter.
		id = nextId();
	}

	/**
	 * Synchronized so two threads never read and bump lastId at once. Worked: with lastId 1000 and
	 * the clock at 1000 it returns 1001; a second call still at 1000 returns 1002; once the clock
	 * reads 1005 it returns 1005. Ids can run ahead of the clock during bursts but never repeat or
	 * go backwards within the process.
	 */
	private static synchronized long nextId() {
		long now = System.currentTimeMillis();
		lastId = now > lastId ? now : lastId + 1;
		return lastId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Integer getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(Integer msg_id) {
		this.msg_id = msg_id;
	}

	public MyMessage.MSG_TYPE getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(MyMessage.MSG_TYPE msg_type) {
		this.msg_type = msg_type;
	}

	public MyMessage.CHAT_TYPE getChat_type() {
		return chat_type;
	}

	public void setChat_type(MyMessage.CHAT_TYPE chat_type) {
		this.chat_type = chat_type;
	}

	public String getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTranslate() {
		return translate;
	}

	public void setTranslate(String translate) {
		this.translate = translate;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSend_time() {
		return send_time;
	}

	public void setSend_time(long send_time) {
		this.send_time = send_time;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean getIs_Send_msg() {
		return is_Send_msg;
	}

	public void setIs_Send_msg(boolean is_Send_msg) {
		this.is_Send_msg = is_Send_msg;
	}

	public boolean isIs_voice() {
		return is_voice;
	}

	public void setIs_voice(boolean is_voice) {
		this.is_voice = is_voice;
	}
}
