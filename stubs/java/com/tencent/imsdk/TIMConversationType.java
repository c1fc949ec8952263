package com.tencent.imsdk;

/* Stand-in for the Tencent IM SDK's conversation kinds. */
public enum TIMConversationType {
    C2C, Group
}
