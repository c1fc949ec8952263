package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * The common answer of the backend: a result code ("000000" is success) and its message.
 */
public class BaseResponse implements Serializable {
    private String result;
    private String desc;

    public String getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }
}
