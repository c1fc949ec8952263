/*
 * Loads HttpActions.H5_GROWNAPPMAIN plus "growRecord?inhome=1" in place of the url argument.
 */
package net.cylalix.app.eyu.ui.growing;

import net.cylalix.app.eyu.ui.gateway.X5BrowserFragment;
import net.cylalix.app.eyu.utils.HttpActions;

/**
 * 班级圈: the growth app's record page.
 */
public class ClassCircleFragment extends X5BrowserFragment {

    @Override
    protected String getUrl() {
        return HttpActions.H5_GROWNAPPMAIN + "growRecord?inhome=1";
    }
}
