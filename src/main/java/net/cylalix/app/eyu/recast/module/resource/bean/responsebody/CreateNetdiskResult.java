/*
 * Holder of one result string, exposed only through its getter.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.responsebody;

public class CreateNetdiskResult {
    private String result;

    public String getResult() {
        return result;
    }
}
