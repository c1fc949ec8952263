package net.cylalix.app.eyu.ui.netdisk;

/**
 * Uploads files to the netdisk or a textbook chapter.
 */
public class NetdiskUploadManager {

    private static final NetdiskUploadManager INSTANCE = new NetdiskUploadManager();

    public static NetdiskUploadManager instance() {
        return INSTANCE;
    }

    public void readCacheList() {
    }
}
