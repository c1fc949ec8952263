package com.tencent.imsdk;

/* Stand-in for the Tencent IM SDK's group member. */

import java.util.HashMap;
import java.util.Map;

public class TIMGroupMemberInfo {

    private final String user;
    private long role;
    private final Map<String, byte[]> customInfo = new HashMap<>();

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    /**
     * Always 0 in this stub; the SDK reports the member's group role.
     */
    public long getRole() {
        return role;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
