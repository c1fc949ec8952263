package net.cylalix.app.eyu.tim.timApp.utils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;

/**
 * Which pages the logged-in user sees.
 */
public class PageShowUtils {

    private static final String USERTYPE_STUDENT = "0";

    /**
     * The student's pages are shown to a logged-in student.
     */
    public static boolean shouldShowStudentPage() {
        JyUser user = EyuApplication.I.getJyUser();
        return user != null && USERTYPE_STUDENT.equals(user.getUsertype());
    }
}
