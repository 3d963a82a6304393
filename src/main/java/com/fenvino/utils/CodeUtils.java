package com.fenvino.utils;

public class CodeUtils {

    /**
     * Codes 1 through 2 are network failures, four-digit codes are server replies; an int value
     * may match a constant in more than one group, so compare only against the group the request
     * returns.
     */
    public static final int REQ_SUCCESS = 9998;  // Basic operation success
    public static final int UNKONW = 9999;    // Basic operation fail
    
    /* Timeout*/
    public static final int NORMAL_TIMEOUT = 10000; // Normal Timeout
    /**
     * Same value as NORMAL_TIMEOUT, so choosing between the two changes nothing yet.
     */
    public static final int BIG_TIMEOUT = 10000; // Big Timeout
    
    /**
     * TIMEOUT_ERROR and CONNECT_ERROR share no value with the four-digit server codes, so one
     * switch can hold both groups.
     */
    public static final int TIMEOUT_ERROR = 1;   // Timeout
    public static final int CONNECT_ERROR = 2;   // Connect Fail 

    public static final int  LOGIN_SUCCESS = 1021; // Login Success
    public static final int  LOGIN_NOT_EXSIT = 1022; // User Not Exist
    public static final int  LOGIN_PWD_ERROR = 1023; // Password Wrong
    public static final int  LOGIN_USER_FORBID = 1024; // User forbidden
    public static final int LOGIN_KEY_LOSE = 1025; // App Key Lose
    
    public static final int  REG_SUCCESS = 1001; // Reg Success
    public static final int  REG_HAS_EXIST = 1002; // Reg user exisit
    public static final int  REG_FORBID = 1003; // Reg Forbidden 
    public static final int  REG_NOT_OPEN = 1004; // Reg Not Open
    
    public static final int  REG_INFO__SUCCESS = 1011; // Reg information Success
    public static final int  REG_INFO__NOT_ALLOW = 1012; // Reg User Not Alloow
    
    public static final int  VERSION_CHECK = 2001; // Version Check
    
    /**
     * Five digits, distinct from UNKONW at 9999; the two are separate codes.
     */
    public static final int  UNKNOWN = 99999; // Nnknown
    
    public static final int VERIFY_RIGHT = 1033; // 验证码正确
    public static final int VERIFY_WRONG = 1034; // 验证码失败
    public static final int VERIFY_MODIFY_SUCCESS = 1035;// 验证码验证成功
    public static final int VERIFY_NOT_ALLOW = 1036;// 修改密码 请求不通过
    public static final int VERIFY_NOT_RIGHT = 1037;// 修改密码 请求不通过
    
    public static final int VERIFY_SEND_SUCCESS = 1031;
    public static final int VERIFY_UESR_NOT_EXSIT = 1032;
    
    public static final int OLD_PWD_FAIL = 1039;
    public static final int MODIFY_PWD_SUCCESS = 1041;
    public static final int MODIFY_PWD_NOT_RULE = 1042;

    
    public static final int  COORD_RULE_WRONG = 3001;
    public static final int  COORD_NULL_NEARBY_USER_NULL = 3002;
    public static final int  COORD_NULL_NEARBY_TREND_NULL = 3003;
    public static final int  COORD_PRARM_WRONG = 3004;
    
    public static final int  HAS_ADD_FRIEND_WITE = 4001;
    public static final int  BEING_FRIEND = 4002;
    public static final int  BEEN_PULL_BLACK = 4003;
    public static final int  ADD_FRIEND_HAS_ALLOW = 4004;
    public static final int  ADD_FRIEND_HAVEN_FRIEND = 4005;
    
    /**
     * Sex is sent as a string, while DataTools maps it by int, with 0 meaning all.
     */
    public static final String SEX_MALE = "1";
    public static final String SEX_FEMALE = "2";
}
