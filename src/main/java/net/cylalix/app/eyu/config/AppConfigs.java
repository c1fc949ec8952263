package net.cylalix.app.eyu.config;

/**
 * App-wide flags set while the app runs.
 */
public class AppConfigs {

    /** Whether the user has linked children, as the last linked-children answer said. */
    public static boolean hasChild;
    /** Set once a linked-children answer has come in. */
    public static boolean hasUpdate;
}
