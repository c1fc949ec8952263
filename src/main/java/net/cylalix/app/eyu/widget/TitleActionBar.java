/*
 * Compound bar inflated from title_action_bar into itself, holding two tappable titles and a more
 * view. Each setter returns the bar, so calls can be chained. A title's listener first marks that
 * title selected and the other one unselected, and only then runs.
 */
package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.R;

/**
 * A title bar with two selectable titles, left and right, and a more button, hidden until it has a listener.
 */
public class TitleActionBar extends LinearLayout {

    public interface OnBtnClickListener {
        void doNext(View view);
    }

    private final TextView leftTitle;
    private final TextView rightTitle;
    private final View more;

    public TitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_action_bar, this, true);
        leftTitle = findViewById(R.id.left_title);
        rightTitle = findViewById(R.id.right_title);
        more = findViewById(R.id.more);
    }

    public TitleActionBar setLeftTitle(String title) {
        leftTitle.setText(title);
        return this;
    }

    public TitleActionBar setRightTitle(String title) {
        rightTitle.setText(title);
        return this;
    }

    public TitleActionBar setLeftTitleClick(OnBtnClickListener listener) {
        return onTitleClick(leftTitle, listener);
    }

    public TitleActionBar setRightTitleClick(OnBtnClickListener listener) {
        return onTitleClick(rightTitle, listener);
    }

    /** A tap on the title selects it, then runs the listener. */
    private TitleActionBar onTitleClick(final TextView title, final OnBtnClickListener listener) {
        // listener must be non-null; it is called with no check.
        title.setOnClickListener(v -> {
            select(title);
            listener.doNext(v);
        });
        return this;
    }

    /** The more button shows only once it has a listener. */
    public TitleActionBar onMoreBtnClick(OnBtnClickListener listener) {
        // Method reference: the tapped more view is handed to doNext.
        more.setOnClickListener(listener::doNext);
        more.setVisibility(VISIBLE);
        return this;
    }

    public View getLeftTitleView() {
        return leftTitle;
    }

    public void setLeftTitleSelected() {
        select(leftTitle);
    }

    public void setRightTitleSelected() {
        select(rightTitle);
    }

    /**
     * Exactly one title ends up selected: passing leftTitle selects it and clears the right one,
     * and the reverse.
     */
    private void select(View title) {
        leftTitle.setSelected(title == leftTitle);
        rightTitle.setSelected(title == rightTitle);
    }
}
