/*
 * Shows the shared work_plain_view layout with its title set to the work_after string, and does
 * nothing more.
 */
package net.cylalix.app.eyu.ui.work;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Screen for setting after-class homework.
 */
public class WorkIndependentCreateWorkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_plain_view);
		((TextView) findViewById(R.id.work_title)).setText(R.string.work_after);
	}
}
