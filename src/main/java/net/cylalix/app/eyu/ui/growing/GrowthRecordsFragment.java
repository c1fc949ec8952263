/*
 * Loads HttpActions.H5_GROWNAPPMAIN plus "growArch?inhome=1" in place of the url argument.
 */
package net.cylalix.app.eyu.ui.growing;

import net.cylalix.app.eyu.ui.gateway.X5BrowserFragment;
import net.cylalix.app.eyu.utils.HttpActions;

/**
 * 成长记录: the growth app's archive page.
 */
public class GrowthRecordsFragment extends X5BrowserFragment {

    @Override
    protected String getUrl() {
        return HttpActions.H5_GROWNAPPMAIN + "growArch?inhome=1";
    }
}
