/*
 * Reads a child's userId and name from the intent, shows the id through the edit_child_user_id
 * format and puts the name in an editable field. Save sends the logged-in user's personid, the
 * child's userId and the trimmed name to renameChild on the register service at the user's aamif
 * URL. The request runs on an IO thread and its answer comes back on the main thread until the
 * activity is destroyed. A response_ok result shows edit_child_success and closes; any other
 * result shows the backend's description, and a failed request shows child_request_fail.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.BaseResponse;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.base.BaseAppCompatActivity;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * Shows a linked child (extras userId and name) and renames it on the backend.
 */
public class EditChildActivity extends BaseAppCompatActivity {

    private String mUserId;
    private EditText mNameEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_child;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Kept in a field so rename() sends the same id that is shown; a missing extra leaves it
        // null.
        mUserId = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.tv_user_id)).setText(getString(R.string.edit_child_user_id, mUserId));
        mNameEdit = findViewById(R.id.et_name);
        mNameEdit.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.btn_save).setOnClickListener(v -> rename());
    }

    private void rename() {
        JyUser user = EyuApplication.I.getJyUser();
        HashMap<String, Object> param = new HashMap<>();
        param.put("personid", user.getPersonid());
        param.put("userId", mUserId);
        // Trimmed; an emptied field is sent as an empty name, with no check here.
        param.put("name", mNameEdit.getText().toString().trim());
        // bindUntilEvent(DESTROY) ends the subscription with the activity, so finish() and the
        // toasts are not reached after that.
        HttpApi.Instanse().getRegisterService2(user.getAamifUrl()).renameChild(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseResponse>(this) {
                    @Override
                    public void doOnNext(BaseResponse result) {
                        if (getString(R.string.response_ok).equals(result.getResult())) {
                            ToastUtil.showToast(getString(R.string.edit_child_success));
                            finish();
                        } else {
                            ToastUtil.showToast(result.getDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.showToast(getString(R.string.child_request_fail));
                    }
                });
    }
}
