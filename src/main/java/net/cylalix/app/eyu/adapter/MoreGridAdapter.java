package net.cylalix.app.eyu.adapter;

/**
 * The chat's "more" panel.
 */
public class MoreGridAdapter {

    /**
     * What the panel offers.
     */
    public enum Operates {
        IMAGE, VIDEO, VOICE, FILE, INQUIRE, PHOTO
    }
}
