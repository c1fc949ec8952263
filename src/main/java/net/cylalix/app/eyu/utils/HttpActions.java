package net.cylalix.app.eyu.utils;

/**
 * The backend's addresses, all built on one host.
 */
public class HttpActions {

    /**
     * The one setting that points the app at its backend.
     */
    public static final String HOST = "http://127.0.0.1:18080/";

    public static final String EDU_MESSAGER = HOST + "edu_messager/";
    public static final String LOGIN = EDU_MESSAGER + "usermanage/login.action";
    public static final String UNBINDPHONE = EDU_MESSAGER + "usermanage/unbindPhone.action";
    public static final String CHANGEPWD = EDU_MESSAGER + "usermanage/changePwd.action";
    public static final String H5_GROWNAPPMAIN = HOST + "h5/growApp/";
    public static final String NETDISK_CMS_GATEWAY = HOST + "netdisk";
    public static final String NETDISK_FILEDOWNLOAD_URL = NETDISK_CMS_GATEWAY + "/file/download/";
}
