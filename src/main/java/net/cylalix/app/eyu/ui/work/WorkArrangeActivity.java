/*
 * Shows the homework arrangement menu and sends the user on to the chosen flow. The preview, test
 * and answer-sheet entries open WorkChooseCourseActivity with a "type" extra of 1, 2 and 3. The
 * after-class entry opens WorkIndependentCreateWorkActivity, and these four entries close this
 * screen once they launch. The screen also closes from the close icon or from a downward drag on
 * the root view, which onTouch tracks across DOWN, MOVE and UP events in shared position fields.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.HeadCode;

public class WorkArrangeActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	private RelativeLayout mAfterLayout,mPreviewLayout,mTongbuLayout;
	private RelativeLayout mTestLayout;
	private ImageView mCloseImg;
	private RelativeLayout mAnwserSheet;
	/**
	 * Start point of the drag (mPosX, mPosY) and the latest MOVE point (mCurPosX, mCurPosY); they
	 * persist between onTouch calls for one gesture.
	 */
	private float mPosX, mPosY, mCurPosX, mCurPosY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arrange_list_view);
		initView();
	}

	private void initView() {
		findViewById(R.id.arrange_root).setOnTouchListener(this);
		mPreviewLayout = findViewById(R.id.homework_preview_root);
		mAfterLayout = findViewById(R.id.homework_after_root);
		mTongbuLayout = findViewById(R.id.homework_tongbu_root);
		mTestLayout = findViewById(R.id.homework_test_root);
		mAnwserSheet = findViewById(R.id.answer_sheet_root);
		// The answer-sheet entry is made visible only when HeadCode.HEADCODE_NINGXIA equals
		// "yangzhou"; otherwise it keeps the visibility the layout gives it.
		if ("yangzhou".equals(HeadCode.HEADCODE_NINGXIA)){
			mAnwserSheet.setVisibility(View.VISIBLE);
		}
		mPreviewLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkArrangeActivity.this,WorkChooseCourseActivity.class);
				intent.putExtra("type",1);
				startActivity(intent);
				// Finishing after startActivity drops this menu from the back stack, so going back
				// from the next screen does not return here.
				finish();
			}
		});
		mAfterLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkArrangeActivity.this,WorkIndependentCreateWorkActivity.class);
				startActivity(intent);
				finish();
			}
		});
		mTongbuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		mTestLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkArrangeActivity.this,WorkChooseCourseActivity.class);
				intent.putExtra("type",2);
				startActivity(intent);
				finish();
			}
		});
		mAnwserSheet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkArrangeActivity.this,WorkChooseCourseActivity.class);
				intent.putExtra("type",3);
				startActivity(intent);
				finish();
			}
		});
		mCloseImg = findViewById(R.id.close_icon);
		mCloseImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			mPosX = event.getX();
			mPosY = event.getY();
			// Current is reset to the start point, so a tap with no MOVE events gives a zero
			// difference and does not close the page.
			mCurPosX = mPosX;
			mCurPosY = mPosY;
			break;
		}

		// The distance uses the last MOVE position, not the UP event's own position; e.g. down at
		// y=100 and last move at y=140 gives 40, which is above 25, so the page finishes.
		case MotionEvent.ACTION_UP: {
			// a downward swipe of more than 25px closes the page
			if (mCurPosY - mPosY > 0
					&& (Math.abs(mCurPosY - mPosY) > 25)) {
				finish();
			} else if (mCurPosY - mPosY < 0
					&& (Math.abs(mCurPosY - mPosY) > 25)) {
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			mCurPosX = event.getX();
			mCurPosY = event.getY();
			break;
		}
		}

		// Returning true claims the gesture, so the later MOVE and UP events reach this listener.
		return true;
	}

	@Override
	public void onClick(View v) {
		
	}

}
