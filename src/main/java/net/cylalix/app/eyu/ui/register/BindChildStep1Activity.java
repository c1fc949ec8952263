/*
 * Screen where the logged-in user types a child's account and binds it. The bind button sends the
 * user's personid and the typed account to bindChild on the register service built from the user's
 * aamif URL. A result equal to the response_ok string posts an event to the default EventBus and
 * closes the screen. Any other result shows the backend's description, and a failed request shows
 * the child_request_fail text.
 */
package net.cylalix.app.eyu.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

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

import org.greenrobot.eventbus.EventBus;

/**
 * Binds a child to the logged-in user by the child's account; on success posts
 * "bind_child_success" and closes.
 */
public class BindChildStep1Activity extends BaseAppCompatActivity {

    private EditText mAccountEdit;

    /**
     * Starts the screen with no extras; bind() needs only the logged-in user and the typed
     * account.
     */
    public static void launchSelf(Activity activity) {
        activity.startActivity(new Intent(activity, BindChildStep1Activity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_child;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mAccountEdit = findViewById(R.id.et_account);
        findViewById(R.id.btn_bind).setOnClickListener(v -> bind());
    }

    private void bind() {
        JyUser user = EyuApplication.I.getJyUser();
        HashMap<String, Object> param = new HashMap<>();
        param.put("personid", user.getPersonid());
        // Trimmed, so spaces around the account are not sent; an empty field is still sent, as an
        // empty string, with no check here.
        param.put("account", mAccountEdit.getText().toString().trim());
        // The request runs on an IO thread and its answer arrives on the main thread.
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // callbacks below stop then.
        HttpApi.Instanse().getRegisterService2(user.getAamifUrl()).bindChild(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseResponse>(this) {
                    @Override
                    public void doOnNext(BaseResponse result) {
                        if (getString(R.string.response_ok).equals(result.getResult())) {
                            EventBus.getDefault().post("bind_child_success");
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
