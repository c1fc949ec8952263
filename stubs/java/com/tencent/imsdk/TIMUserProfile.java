package com.tencent.imsdk;

/* Stand-in for the Tencent IM SDK's user profile. */

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {

    private final String identifier;
    private String nickName = "";
    private final Map<String, byte[]> customInfo = new HashMap<>();

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Always empty in this stub; the SDK returns the user's own nickname.
     */
    public String getNickName() {
        return nickName;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
