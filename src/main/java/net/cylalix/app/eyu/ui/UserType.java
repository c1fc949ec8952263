package net.cylalix.app.eyu.ui;

import net.cylalix.app.eyu.R;

/**
 * A user's kind; toString() gives the backend's usertype code.
 */
public enum UserType {
    STUDENT("0", R.string.user_type_student),
    TEACHER("1", R.string.user_type_teacher),
    PARENT("2", R.string.user_type_parent);

    private final String code;
    public final int label;

    UserType(String code, int label) {
        this.code = code;
        this.label = label;
    }

    /** The kind with that usertype code, or null. */
    public static UserType of(String code) {
        for (UserType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return code;
    }
}
