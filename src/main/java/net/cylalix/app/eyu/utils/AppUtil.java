/*
 * isDiscussApp compares two different fixed string literals, so it always returns false.
 */
package net.cylalix.app.eyu.utils;

public class AppUtil {
    public static boolean isDiscussApp() {
        return "discuss_rline".equals("yangzhou_rline");
    }
}
