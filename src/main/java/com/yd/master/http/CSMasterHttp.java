/*
 * Holds every platform endpoint, built as URL_SWITCH plus a path. Also holds the debug flag that
 * CSHttpRequestAsyTask reads to decide whether to log each request and answer.
 */
package com.yd.master.http;

/**
 * The platform server's addresses.
 */
public class CSMasterHttp {
    /**
     * Changing this base moves every endpoint, including the /h5/api/tj.php path that
     * CSMasterEnterDataTask appends.
     */
    public static final String URL_SWITCH = "http://api.platform.example";
    public static final String URL_LOGIN = URL_SWITCH + "/api/login.php";
    public static final String URL_NEW_LOGIN = URL_SWITCH + "/api/new_login.php";
    public static final String URL_PAY = URL_SWITCH + "/api/order.php";
    public static final String URL_NEW_PAY = URL_SWITCH + "/api/new_order.php";
    public static final String URL_ACTIVATION = URL_SWITCH + "/api/activate.php";
    public static final String URL_ENTER_DATA = URL_SWITCH + "/api/enter.php";
    public static final String URL_ROLE = URL_SWITCH + "/api/role.php";
    public static final String URL_GET_SERVER_TYPE = URL_SWITCH + "/api/server_type.php";
    public static final String URL_UPDATE = URL_SWITCH + "/api/update.php";

    /**
     * Static and package-private: one setting for the whole process, false until setIsDebug is
     * called.
     */
    static boolean isDebug;

    /** With debug on, every request and answer is logged. */
    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }
}
