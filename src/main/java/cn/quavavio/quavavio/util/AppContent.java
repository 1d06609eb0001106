/*
 * Holds the app's server URLs, file paths and preference key strings as static fields. Each URL is
 * built once, when the class is first initialized, by prefixing ROOT to a path, so the property
 * behind ROOT has to be set before anything touches AppContent; changing it later changes nothing.
 * Fields ending with "/" are completed by appending an id, the rest are used as they are with
 * parameters added separately, as UserInfoActivity does with Uri.buildUpon for GET_USER_INFO.
 */
package cn.quavavio.quavavio.util;

/**
 * Every server address, local path and settings key the app uses.
 * ROOT is a setting: the system property "quavavio.root" (the start and the tests point it at the
 * stand-in server on this machine); without it the app talks to port 8080 of this machine.
 * A constant that callers append an id to ends with "/".
 */
public final class AppContent {

    /**
     * Read through System.getProperty once, in the class initializer; since ROOT is not a
     * compile-time constant, every field built from it is computed at that moment too, and nothing
     * reads the property again.
     */
    public static final String ROOT = System.getProperty("quavavio.root", "http://localhost:8080");

    // local storage
    public static final String CACHE_ROOT = BaseApplication.getApplication().getCacheDir().getAbsolutePath();
    /**
     * VIDEOPATH and THUMBPATH are fixed names side by side in a "video" folder under the app
     * cache, so each write to them replaces the previous file, and Android may clear the cache
     * directory to free space.
     */
    public static final String VIDEOPATH = CACHE_ROOT + "/video/record.mp4";
    public static final String THUMBPATH = CACHE_ROOT + "/video/record.jpg";
    /**
     * Calls BaseApplication.getApplication() during class initialization, as CACHE_ROOT does, so
     * AppContent must not be loaded before the application object exists; an exception here fails
     * the initializer and every later use of the class throws NoClassDefFoundError. This path lies
     * in the files directory rather than the cache and ends with "/" so a file name is appended.
     */
    public static final String IMAGE_DOWNLOAD_PATH = BaseApplication.getApplication().getFilesDir().getAbsolutePath() + "/download/";
    /**
     * A relative path with no leading slash, built from neither CACHE_ROOT nor the files
     * directory.
     */
    public static final String FONT_BOLD_PATH = "fonts/bold.ttf";

    // settings keys
    public static final String COURSE_INDEX_TIMESTAMP = "course_index_timestamp";
    /**
     * Key names for stored values, in timestamp and max-page pairs for three lists; renaming one
     * of these strings leaves values saved under the old name unread.
     */
    public static final String COURSE_INDEX_MAXPAGE = "course_index_maxpage";
    public static final String MYCOURSE_INDEX_TIMESTAMP = "mycourse_index_timestamp";
    public static final String MYCOURSE_INDEX_MAXPAGE = "mycourse_index_maxpage";
    public static final String MYAPPOINTMENT_INDEX_TIMESTAMP = "myappointment_index_timestamp";
    public static final String MYAPPOINTMENT_INDEX_MAXPAGE = "myappointment_index_maxpage";

    public static final String SMS_SECRET = "SMSSDK_APP_SECRET";

    // account
    public static final String SPLASH_AD = ROOT + "/splash-ad";
    /**
     * PHONE_EXISTS and FIND_PASSWORD_PHONE_EXISTS are different paths ending in the same segment,
     * so one cannot stand in for the other.
     */
    public static final String PHONE_EXISTS = ROOT + "/user/phone-exists";
    public static final String SIGN_UP = ROOT + "/user/sign-up";
    public static final String SIGN_IN = ROOT + "/user/sign-in";
    public static final String THIRD_PART_LOGIN = ROOT + "/user/third-login";
    public static final String GET_THIRD_LOGIN_STATE = ROOT + "/user/third-login/state";
    public static final String DELETE_THIRD_LOGIN = ROOT + "/user/third-login/delete";
    public static final String FIND_PASSWORD_PHONE_EXISTS = ROOT + "/user/find-password/phone-exists";
    public static final String FIND_PASSWORD = ROOT + "/user/find-password";
    public static final String EDIT_PASSWORD = ROOT + "/user/password";
    public static final String UPDATE_PHONE = ROOT + "/user/phone";
    /**
     * Used without an id in the path; UserInfoActivity adds uid and token as query parameters,
     * giving for example ROOT + "/user/info?uid=7&token=abc".
     */
    public static final String GET_USER_INFO = ROOT + "/user/info";
    /**
     * Ends with "/" because the other user's id is appended: GET_OTHER_USER_INFO + "7" is ROOT +
     * "/user/other/7".
     */
    public static final String GET_OTHER_USER_INFO = ROOT + "/user/other/";
    public static final String EDIT_USER_INFO = ROOT + "/user/edit";
    public static final String SAVE_TENNIS_GRADE = ROOT + "/user/tennis-grade";
    public static final String GET_APPROVE_INFO = ROOT + "/user/approve/info";
    public static final String APPLY_APPROVE = ROOT + "/user/approve";

    // settings
    public static final String GET_MSG_STATUS = ROOT + "/setting/msg-status";
    /**
     * One path per message kind under "/setting/msg-status", plus "/all"; GET_MSG_STATUS is the
     * bare parent path.
     */
    public static final String SET_MSG_ALL_STATUS = ROOT + "/setting/msg-status/all";
    public static final String SET_MSG_REPLE_STATUS = ROOT + "/setting/msg-status/reply";
    public static final String SET_MSG_LIKE_STATUS = ROOT + "/setting/msg-status/like";
    public static final String SET_MSG_OFFICIAL_STATUS = ROOT + "/setting/msg-status/official";
    public static final String SET_MSG_REVEAL_STATUS = ROOT + "/setting/msg-status/reveal";
    public static final String SET_MSG_FOLLOW_STATUS = ROOT + "/setting/msg-status/follow";
    public static final String FEEDBACK = ROOT + "/setting/feedback";

    // dynamics
    public static final String DYNAMICS_HOT = ROOT + "/dynamics/hot";
    /**
     * Extends the DYNAMICS_HOT path with "/ads"; the constant names differ in prefix but the paths
     * nest.
     */
    public static final String TIMELINE_HOT_ADS = ROOT + "/dynamics/hot/ads";
    public static final String TIMELINE_NEW = ROOT + "/dynamics/new";
    public static final String TIMELINE_NEW_LOGGED = ROOT + "/dynamics/new/logged";
    public static final String TIMELINE_FOLLOW = ROOT + "/dynamics/follow";
    public static final String TIMELINE_HAVE_LIKED = ROOT + "/dynamics/like/state";
    /**
     * Likes on the timeline ("/dynamics/like/...") and on the detail screen
     * ("/dynamics/detail-like/...") are separate path families, each with its own state, add and
     * remove paths.
     */
    public static final String TIMELINE_LIKE = ROOT + "/dynamics/like/add";
    public static final String TIMELINE_UN_LIKE = ROOT + "/dynamics/like/remove";
    /**
     * Ends with "/" for an id, as do DYNAMICS_COACH_COMMENTS, DELETE_DYNAMICS_COACH_COMMENT and
     * CONFIRM_PE_EDIT in this group; DELETE_DYNAMICS_COMMENT and REPORT_COACH_COMMENT do not, so
     * they are not completed by appending.
     */
    public static final String DYNAMICS_DETAIL = ROOT + "/dynamics/detail/";
    public static final String DYNAMICS_LIKE_COUNT = ROOT + "/dynamics/likes";
    public static final String DYNAMICS_HAVE_LIKED = ROOT + "/dynamics/detail-like/state";
    public static final String DYNAMICS_ADD_LIKE = ROOT + "/dynamics/detail-like/add";
    public static final String DYNAMICS_REMOVE_LIKE = ROOT + "/dynamics/detail-like/remove";
    public static final String DYNAMICS_COMMENTS_LIST = ROOT + "/dynamics/comments";
    public static final String DYNAMICS_SEND_COMMENTS = ROOT + "/dynamics/comments/send";
    public static final String DYNAMICS_SEND_REPLY = ROOT + "/dynamics/comments/reply";
    public static final String DELETE_DYNAMICS_COMMENT = ROOT + "/dynamics/comments/delete";
    public static final String REPORT_COMMENT = ROOT + "/dynamics/comments/report";
    public static final String DYNAMICS_COACH_COMMENTS = ROOT + "/dynamics/coach-comments/";
    public static final String DYNAMICS_SEND_COACH_COMMENT = ROOT + "/dynamics/coach-comments/send";
    /**
     * The trailing "/" keeps an appended id apart: DELETE_DYNAMICS_COACH_COMMENT + "9" gives
     * ".../coach-comments/delete/9", whereas without it the result would be
     * ".../coach-comments/delete9".
     */
    public static final String DELETE_DYNAMICS_COACH_COMMENT = ROOT + "/dynamics/coach-comments/delete/";
    public static final String REPORT_COACH_COMMENT = ROOT + "/dynamics/coach-comments/report";
    public static final String DYNAMICS_DELETE = ROOT + "/dynamics/delete";
    public static final String DYNAMICS_HAVE_REPORTED = ROOT + "/dynamics/report/state";
    public static final String DYNAMICS_SEND_REPORT = ROOT + "/dynamics/report";
    public static final String DYNAMICS_TAGS = ROOT + "/dynamics/tags";
    public static final String GET_DYNAMICS_BY_TAG = ROOT + "/dynamics/by-tag";
    public static final String PUBLISH = ROOT + "/dynamics/publish";
    public static final String CONFIRM_PE_EDIT = ROOT + "/dynamics/pc-edit/";

    // people
    public static final String MY_DYNAMICS = ROOT + "/people/dynamics";
    /**
     * The people paths sit under "/people/"; MY_DYNAMICS and its siblings are all complete as they
     * are except the two follow paths below.
     */
    public static final String MY_DYNAMICS_GET_PT_INFO = ROOT + "/people/pt-info";
    public static final String MY_DYNAMICS_APPOINTMENT = ROOT + "/people/appointments";
    public static final String MY_DYNAMICS_COURSE = ROOT + "/people/courses";
    public static final String MY_COACH_COMMENT_LIST = ROOT + "/people/coach-comments";
    /**
     * GET_FOLLOW_STATE and UNFOLLOW_USER take an id after the "/", while FOLLOW_USER does not.
     */
    public static final String GET_FOLLOW_STATE = ROOT + "/people/follow/state/";
    public static final String FOLLOW_USER = ROOT + "/people/follow";
    public static final String UNFOLLOW_USER = ROOT + "/people/unfollow/";
    public static final String GET_MY_FOLLOW = ROOT + "/people/my-follow";
    public static final String GET_FOLLOW_ME = ROOT + "/people/follow-me";
    public static final String CLEAR_FOLLOW_MSG = ROOT + "/people/follow-me/clear";
    public static final String GET_PERSON_FOLLOW = ROOT + "/people/person-follow";
    public static final String GET_PERSON_FANS = ROOT + "/people/person-fans";
    public static final String GET_SPECIAL_USERS = ROOT + "/people/special";
    public static final String GET_USERS_STARS = ROOT + "/people/stars";
    public static final String GET_USERS_COACH = ROOT + "/people/coaches";
    public static final String GET_USERS_NORMAL = ROOT + "/people/normal";
    public static final String SEARCH_USERS = ROOT + "/people/search";
    public static final String CAN_CHAT_DYNAMICS = ROOT + "/people/can-chat";

    // messages
    public static final String GET_NOTIFICATION_NUMBER = ROOT + "/message/count";
    public static final String GET_MESSAGE_LIST = ROOT + "/message/list";
    public static final String NOTIFICATION_REPLY_LIST = ROOT + "/message/reply";
    public static final String CLEAR_NOTIFICATION_REPLY = ROOT + "/message/reply/clear";
    public static final String NOTIFICATION_LIKE_LIST = ROOT + "/message/like";
    public static final String CLEAR_NOTIFICATION_LIKE = ROOT + "/message/like/clear";
    public static final String COACH_COMMENT_REPLY = ROOT + "/message/coach";
    public static final String CLEAR_NOTIFICATION_COACH = ROOT + "/message/coach/clear";
    public static final String NOTIFICATION_OFFICIAL_LIST = ROOT + "/message/official";
    public static final String CLEAR_OFFICIAL_MSG = ROOT + "/message/official/clear";
    /**
     * Lives under "/page/", like the web pages at the end of this class, not under "/message/"
     * like the rest of its group.
     */
    public static final String NOTIFICATION_OFFICIAL_DETAIL = ROOT + "/page/official";
    public static final String Message_DETAIL_REPORT = ROOT + "/message/report";
    public static final String Message_DETAIL_APPEAL = ROOT + "/message/appeal";
    public static final String Message_DETAIL_RETURN = ROOT + "/message/return";
    public static final String Message_DETAIL_WITHDRAW = ROOT + "/message/withdraw";
    /**
     * Ends with "/" for a group id appended by the caller.
     */
    public static final String GET_CHAT_GROUP_INFO = ROOT + "/chat/group/";

    // news
    public static final String NEWS = ROOT + "/news";
    public static final String NEWS_BY_TYPE = ROOT + "/news/by-type";
    public static final String GET_NEWS_SLIDESHOW = ROOT + "/news/slideshow";
    public static final String GET_NEWS_TAB = ROOT + "/news/tabs";
    public static final String NEWS_SEARCH = ROOT + "/news/search";
    /**
     * NewsDetailActivity appends its id string here: id "42" gives ROOT + "/news/detail/42", and a
     * missing id leaves the bare "/news/detail/".
     */
    public static final String NEWS_DETAIL = ROOT + "/news/detail/";
    public static final String NEWS_COMMENTS = ROOT + "/news/comments";
    public static final String NEWS_SEND_COMMENTS = ROOT + "/news/comments/send";
    public static final String NEWS_SEND_REPLY = ROOT + "/news/comments/reply";
    public static final String DELETE_NEWS_COMMENT = ROOT + "/news/comments/delete";

    // practice
    public static final String GET_PRACTICE_TAB = ROOT + "/practice/tabs";
    public static final String PRACTICE_ALBUM_LIST = ROOT + "/practice/albums";
    public static final String PRACTICE_LIST_TYPE = ROOT + "/practice/list";
    public static final String PRACTICE_LIST_BY_ALBUM = ROOT + "/practice/by-album";
    /**
     * Only PRACTICE_DETAIL in this group ends with "/" for an id; the list, learner and comment
     * paths do not.
     */
    public static final String PRACTICE_DETAIL = ROOT + "/practice/detail/";
    public static final String PRACTICE_ADD_LEARN = ROOT + "/practice/learn";
    public static final String PRACTICE_STUDENTS_LIST = ROOT + "/practice/students";
    public static final String PRACTICE_LEARN_LIST = ROOT + "/practice/learners";
    public static final String PRACTICE_COMMENTS_LIST = ROOT + "/practice/comments";
    public static final String PRACTICE_SEND_COMMENTS = ROOT + "/practice/comments/send";
    public static final String PRACTICE_SEND_REPLY = ROOT + "/practice/comments/reply";
    public static final String DELETE_PRACTICE_COMMENT = ROOT + "/practice/comments/delete";

    // appointments
    public static final String APPOINTMENT = ROOT + "/activities";
    /**
     * The "my" lists put "/my" in front of the family ("/my/activities"), whereas actions use
     * hyphenated top-level paths such as "/activities-enroll".
     */
    public static final String MY_APPOINTMENT = ROOT + "/my/activities";
    public static final String MYAPPOINTMENT_DETAIL = ROOT + "/my/activities/detail";
    public static final String MY_APPOINTMENT_ENROLL = ROOT + "/activities-enroll";
    public static final String ACTIVITY_PLACE_ORDER = ROOT + "/activities-order";
    /**
     * The customer and publisher state paths end with "/" for an id, while the confirm and cancel
     * paths for the same roles do not.
     */
    public static final String CUSTOMER_CHECK_APPOINTMENT_STATE = ROOT + "/activities-state/customer/";
    public static final String PUBLISHER_CHECK_APPOINTMENT_STATE = ROOT + "/activities-state/publisher/";
    public static final String CUSTOMER_CONFIRM_APPOINTMENT = ROOT + "/activities-confirm/customer";
    public static final String PUBLISHER_CONFIRM_APPOINTMENT = ROOT + "/activities-confirm/publisher";
    public static final String PUBLISHER_CANCEL_APPOINTMENT = ROOT + "/activities-cancel/publisher";
    public static final String APPOINTMENT_CANCEL_ORDER = ROOT + "/activities-cancel/customer";
    public static final String COMPLAINT_APPOINTMENT = ROOT + "/activities-complaint";
    public static final String APPOINTMENT_DELETE = ROOT + "/activities-delete";
    /**
     * A top-level "/stadiums" path, outside the "/activities" family it is grouped with.
     */
    public static final String STADIUM = ROOT + "/stadiums";

    // courses
    public static final String COURSER = ROOT + "/courses";
    public static final String MY_COURSER = ROOT + "/my/courses";
    public static final String MYCOURSER_DETAIL = ROOT + "/my/courses/detail";
    public static final String MY_COURSER_ENROLL = ROOT + "/courses-enroll";
    public static final String COURSE_PLACE_ORDER = ROOT + "/courses-order";
    /**
     * Same shape as the appointment state paths: student and teacher variants that take an id
     * after the "/".
     */
    public static final String STUDENT_COURSE_STATE = ROOT + "/courses-state/student/";
    public static final String TEACHER_COURSE_STATE = ROOT + "/courses-state/teacher/";
    public static final String STUDENT_CONFIRM_COURSE = ROOT + "/courses-confirm/student";
    public static final String TEACHER_CONFIRM_COURSE = ROOT + "/courses-confirm/teacher";
    public static final String TEACHER_CANCEL_COURSE = ROOT + "/courses-cancel/teacher";
    public static final String COURSER_CANCEL_ORDER = ROOT + "/courses-cancel/student";
    public static final String COMPLAINT_COURSER = ROOT + "/courses-complaint";
    public static final String COURSER_DELETE = ROOT + "/courses-delete";
    /**
     * A top-level path, not under "/courses" like the rest of this group.
     */
    public static final String EVALUATE = ROOT + "/evaluate";

    // private coaching
    public static final String PRIVATE_TEACHER_LIST = ROOT + "/pt/list";
    /**
     * The only private-coaching path that ends with "/" for an id; the others here are complete as
     * they are.
     */
    public static final String PRIVATE_TEACHER_DETAIL = ROOT + "/pt/detail/";
    public static final String CAN_CHAT_PRIVATE_TEACHER = ROOT + "/pt/can-chat";
    public static final String PRIVATE_TEACHER_ORDER_SUBMIT = ROOT + "/pt/order";
    public static final String MY_PRIVATE_TEACHER_LIST = ROOT + "/pt/my";
    public static final String PRIVATE_TEACHER_COACH = ROOT + "/pt/coach";
    public static final String PT_STUDENT_GET_INFO = ROOT + "/pt/student/info";
    public static final String PT_STUDENT_CONFIRM = ROOT + "/pt/student/confirm";
    public static final String PT_STUDENT_DELETE_ORDER = ROOT + "/pt/student/delete";
    public static final String PT_REPORT = ROOT + "/pt/student/report";
    public static final String PT_COACH_GET_INFO = ROOT + "/pt/coach/info";
    public static final String PT_COACH_CONFIRM = ROOT + "/pt/coach/confirm";
    public static final String PT_COACH_CANCLE = ROOT + "/pt/coach/cancel";
    public static final String PT_COACH_DELETE_ORDER = ROOT + "/pt/coach/delete";
    public static final String PT_CREATOR_INFO = ROOT + "/pt/creator-info";
    public static final String PT_CUSTOMER_INFO = ROOT + "/pt/customer-info";

    // matches
    public static final String MATCH_RECENT_LIST = ROOT + "/leagues/recent";
    /**
     * MATCH_FINISH_LIST and MATCH_FINISH_DETAIL differ only by the trailing "/": the list has none
     * and the detail takes an id after it, so trimming the slash would make the two the same.
     */
    public static final String MATCH_FINISH_LIST = ROOT + "/leagues/finished";
    public static final String MATCH_FINISH_DETAIL = ROOT + "/leagues/finished/";
    public static final String MATCH_RANK_SINGLE_LIST = ROOT + "/leagues/rank/single";
    public static final String MATCH_RANK_DOUBLES_LIST = ROOT + "/leagues/rank/doubles";
    public static final String MATCH_USER_DETAIL = ROOT + "/leagues/user";
    public static final String MATCH_HISTORY = ROOT + "/leagues/history";
    public static final String MATCH_MY = ROOT + "/leagues/my";
    /**
     * GAME_DETAIL and GAME_ROUNDS end with "/" for an id; GAME_MY_DETAIL and the order, battle and
     * round paths do not.
     */
    public static final String GAME_DETAIL = ROOT + "/leagues/detail/";
    public static final String GAME_MY_DETAIL = ROOT + "/leagues/my-detail";
    public static final String GAME_PLACE_ORDER = ROOT + "/leagues/order";
    public static final String GAME_CANCEL_ORDER = ROOT + "/leagues/order/cancel";
    public static final String GAME_DEL_ORDER = ROOT + "/leagues/order/delete";
    public static final String GAME_PLAYERS = ROOT + "/leagues/players";
    public static final String GAME_ADD_BATTLE = ROOT + "/leagues/battle/add";
    public static final String GAME_UPDATE_BATTLE = ROOT + "/leagues/battle/update";
    public static final String GAME_CREATE_GOLD_SILVER = ROOT + "/leagues/gold-silver";
    public static final String GAME_ROUNDS = ROOT + "/leagues/rounds/";
    public static final String GAME_CREATE_ROUND = ROOT + "/leagues/round/add";
    public static final String GAME_COMPLETE = ROOT + "/leagues/complete";

    // payment and orders
    public static final String USER_BALANCE = ROOT + "/pay/balance";
    /**
     * The payment paths are plain; none of them takes an appended id.
     */
    public static final String PAY = ROOT + "/pay/charge";
    public static final String PRIVATE_TEACER_ORDER_PAY = ROOT + "/pay/pt-order";
    public static final String ORDER_DETAIL = ROOT + "/pay/order";

    // web pages
    public static final String MY_WALLET = ROOT + "/page/wallet";
    public static final String MY_ORDER = ROOT + "/page/orders";
    /**
     * Loaded as a page, not parsed as data: WqjServerProtocolActivity passes it straight to
     * WebView.loadUrl.
     */
    public static final String WQJ_SERVER_PROTOCOL = ROOT + "/page/protocol";
    /**
     * Each share path ends with "/" for the shared item's id, for example SHARE_COURSE + "5" gives
     * ROOT + "/page/share/course/5"; since they start with ROOT, a shared address points wherever
     * ROOT points on the sharing device.
     */
    public static final String SHARE_ACTIVITY = ROOT + "/page/share/activity/";
    public static final String SHARE_APPOINTMENT = ROOT + "/page/share/appointment/";
    public static final String SHARE_COURSE = ROOT + "/page/share/course/";
    public static final String SHARE_PRIVATE_TEACHER = ROOT + "/page/share/pt/";
    public static final String GAME_DETAIL_SHARE = ROOT + "/page/share/league/";
}
