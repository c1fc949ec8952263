package net.cylalix.app.eyu.ui.work;

import android.os.Bundle;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Course chooser shared by the preview (type 1), test (type 2) and answer-sheet (type 3) entries;
 * its title shows which one opened it.
 */
public class WorkChooseCourseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_plain_view);
		int type = getIntent().getIntExtra("type", 1);
		((TextView) findViewById(R.id.work_title))
				.setText(getResources().getStringArray(R.array.work_choose_course_types)[type - 1]);
	}
}
