/*
 * Shared app-wide keys, tags and integer codes. They cover chat list items and message attributes,
 * event tags for private-teacher orders, dynamics, chat and match screens, and order action codes.
 * They also cover home-feed data types and adapter type names, payment channels and results,
 * evaluation results and button display modes. The string values are plain identifiers compared by
 * equals.
 */
package cn.quavavio.quavavio.support;

public class Constant {

    /**
     * Fixed item keys for the new-friends, groups, chat-room and robot rows of a chat list.
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    /**
     * Attribute names read from chat messages to flag voice-call or video-call records.
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    /**
     * Attribute key that holds a robot message's type.
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String ACCOUNT_REMOVED = "account_removed";

    /**
     * Key and tag strings for chat events.
     */
    public static final String CHAT_KEY = "21chatkey";
    public static final String CHAT_TAG = "22chattag";

    //MPTL = my private teacher list

    public static final String MPTL_TAG_COMPLETE = "15mptl";

    /**
     * The ACTION_ codes 10 to 15 give one int per private-teacher order action, starting with
     * delete and complete.
     */
    public static final String MPTL_TAG_DELETE = "13mptl";
    public static final int ACTION_DELETE = 10;
    public static final int ACTION_COMPLETE = 11;
    public static final int ACTION_CONFIRM = 12;
    public static final int ACTION_CANCEL = 13;
    public static final int ACTION_BACKMONEY = 14;
    public static final int ACTION_DISSLOVE = 15;

    public static final String PAY_TAG_MPTL = "12mptl";
    public static final String MPTL_TAG_FORBID = "14mptl";
    public static final String MPTL_TAG_EVALUATE = "15mptl_evalute";


    /**
     * Extra keys that carry a list position and a status code alongside private-teacher order
     * events.
     */
    public static final String MPTL_KEY_POSITION = "16position";
    public static final String MPTL_KEY_STATUS = "17statuscode";

    public static final String ACTION_FINISH_ACTIVITY = "finishActivity";

    /**
     * Tags for refreshing the user's dynamics and for signalling that their info has finished
     * loading.
     */
    public static final String MY_DYNAMICS_REFRESH = "18refresh";
    public static final String MY_DYNAMICS_LOAD_INFO_COMPLETE = "20complete";

    public static final String TAG_PT_ORDER = "19ptorder";
    public static final String TAG_SHOW_CASE = "20showcase";

    //msm count tag
    public static final String MSG_COUNT_TAG = "23msgcounttag";

    //match
    public static final String PAY_TAG_MATCH = "match28";
    /**
     * Int codes 24 to 27 select between the recent and completed match lists and the MATCH_MR_MY
     * and MATCH_MR_HISTORY views.
     */
    public static final int MATCH_LIST_RENCENT = 24;
    public static final int MATCH_LIST_COMPLETE = 25;
    public static final int MATCH_MR_MY = 26;
    public static final int MATCH_MR_HISTORY = 27;


    public static final String TAG_CHAT_REFRESH = "8";
    public static final String TAG_HAVE_TENNIS_LIKE = "9";

    /**
     * String type tags "4" to "7" for private-teacher list variants, the coach detail and the
     * coach view.
     */
    public static final String TYPE_PRIVATE_TEACHER_TL = "4";
    public static final String TYPE_PRIVATE_TEACHER_DL = "5";
    public static final String TYPE_PRIVATE_TEACHER_DETAIL = "6";//教练详细信息
    public static final String TYPE_PRIVATE_TEACHER_COACH = "7";


    //首页接口dataType
    public static final int DT_DYNAMIC = 0;//动态
    /**
     * DT_ codes are the int dataType values a home-feed item carries.
     */
    public static final int DT_AD = 1;
    public static final int DT_USER = 2;
    public static final int DT_ACTIVITY = 3;
    public static final int DT_COURSE = 4;
    public static final int DT_PRIVATE_TEACHER = 5;
    public static final int DT_PUBLISH = 6;
    public static final int DT_RECOMMEND = 6;

    //主页面Adapter 类型
    public static final String TYPE_DYNAMIC = "dynamic";
    /**
     * TYPE_ strings are the adapter type names. JPushReceiver also matches push types against
     * TYPE_PRIVATE_TEACHER, TYPE_ACTIVITY and TYPE_COURSE.
     */
    public static final String TYPE_AD = "ad";
    public static final String TYPE_USER = "userRecommendationList";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_COURSE = "course";
    public static final String TYPE_PRIVATE_TEACHER = "privateTeach";
    public static final String TYPE_PUBLISH = "publish";

    /**
     * Payment channels use 0 and 1, while payment results use 2 and 3.
     */
    public static final int PAY_WECHAT = 0;
    public static final int PAY_ALIPAY = 1;
    public static final int PAY_STATUS_SUCCESS = 2;
    public static final int PAY_STATUS_FAIL = 3;

    /**
     * Evaluation results use 1 for success and 0 for failure.
     */
    public static final int EVALUATE_STATUS_SUCCESS = 1;
    public static final int EVALUATE_STATUS_FAIL = 0;

    //Button show mode
    public static final int BUTTON_NORMAL = 10;
    /**
     * BUTTON_NORMAL (10) and BUTTON_TEXT (11) choose between a regular button and a text-style
     * display.
     */
    public static final int BUTTON_TEXT = 11;
}
