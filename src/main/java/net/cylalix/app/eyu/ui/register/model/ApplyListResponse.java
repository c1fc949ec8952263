/*
 * A reply: its result string and a list of ApplyInfo entries.
 */
package net.cylalix.app.eyu.ui.register.model;

import java.util.List;

public class ApplyListResponse {
    public String result;
    public List<ApplyInfo> list;
}
