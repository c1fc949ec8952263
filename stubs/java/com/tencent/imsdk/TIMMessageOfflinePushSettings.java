package com.tencent.imsdk;

/* Stand-in for the Tencent IM SDK's offline push settings of a message. */
public class TIMMessageOfflinePushSettings {

    /**
     * Only Normal exists here; the SDK's NotifyMode also has Custom.
     */
    public enum NotifyMode {
        Normal
    }

    private String descr;
    private byte[] ext;
    private boolean enabled = true;
    private AndroidSettings androidSettings;

    public TIMMessageOfflinePushSettings setDescr(String descr) {
        this.descr = descr;
        return this;
    }

    public String getDescr() {
        return descr;
    }

    public TIMMessageOfflinePushSettings setExt(byte[] ext) {
        this.ext = ext;
        return this;
    }

    public byte[] getExt() {
        return ext;
    }

    public TIMMessageOfflinePushSettings setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAndroidSettings(AndroidSettings androidSettings) {
        this.androidSettings = androidSettings;
    }

    public AndroidSettings getAndroidSettings() {
        return androidSettings;
    }

    /**
     * Keeps only a notify mode and a title, with no getter for the mode; the SDK's class also
     * carries a sound.
     */
    public static class AndroidSettings {
        private NotifyMode notifyMode;
        private String title;

        public AndroidSettings setNotifyMode(NotifyMode notifyMode) {
            this.notifyMode = notifyMode;
            return this;
        }

        public AndroidSettings setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getTitle() {
            return title;
        }
    }
}
