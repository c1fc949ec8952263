package net.cylalix.app.eyu.recast.module.resource.bean;

/**
 * The scan for new pictures to add as resources; the screens here hold it but never fill it.
 */
public class ScanNewResourcesResult {
}
