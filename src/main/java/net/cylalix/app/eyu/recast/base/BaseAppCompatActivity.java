/*
 * A base screen that, in onCreate, sets the layout from getLayoutId, binds ButterKnife views and
 * then calls initViews. It unbinds those views in onDestroy.
 */
package net.cylalix.app.eyu.recast.base;

import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen that sets its layout, binds its views with ButterKnife and then builds them.
 */
public abstract class BaseAppCompatActivity extends RxAppCompatActivity {

    /**
     * Points to this activity, so anonymous inner classes can reach it without Outer.this.
     */
    protected BaseAppCompatActivity that;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = this;
        // Must come before ButterKnife.bind, which finds views in the layout just set.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Runs after binding, so subclasses can use their @BindView fields here.
        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);
}
