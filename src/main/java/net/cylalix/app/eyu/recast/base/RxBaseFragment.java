/*
 * A fragment with Rx lifecycle binding, plus shortcuts to the logged-in user and to views.
 */
package net.cylalix.app.eyu.recast.base;

import android.view.View;

import com.trello.rxlifecycle2.components.support.RxFragment;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;

/**
 * A fragment with a lifecycle for Rx streams.
 */
public class RxBaseFragment extends RxFragment {

    public JyUser getJyUser() {
        // Reads and deserializes the user file on every call, so use the result once rather than
        // calling this repeatedly.
        return EyuApplication.I.getJyUser();
    }

    public View findViewById(int id) {
        // Returns null before the fragment's view exists or after it is destroyed.
        return getView() == null ? null : getView().findViewById(id);
    }
}
