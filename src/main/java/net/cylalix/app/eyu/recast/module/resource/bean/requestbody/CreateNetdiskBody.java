/*
 * Carries one personId, set at construction and not changed afterwards.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.requestbody;

public class CreateNetdiskBody {
    private String personId;

    public CreateNetdiskBody(String personId) {
        this.personId = personId;
    }
}
