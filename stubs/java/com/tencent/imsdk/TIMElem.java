package com.tencent.imsdk;

/* Stand-in for the Tencent IM SDK's message element. */
public abstract class TIMElem {
}
