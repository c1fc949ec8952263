/*
 * Asks the messaging service whether a C2C peer has blocked messages from the logged-in user. The
 * answer goes to a callback and defaults to false on every path that cannot learn it. ChatActivity
 * uses the answer to decide offline push.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class DiscussRelativeInterfaceUtils {

    /**
     * The instance is created eagerly and holds no state.
     */
    private static final DiscussRelativeInterfaceUtils INSTANCE = new DiscussRelativeInterfaceUtils();

    public static DiscussRelativeInterfaceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the peer (an IM identifier) has turned off messages from the logged-in user; false
     * when that cannot be learnt. Answers on the main thread.
     */
    public void getOtherSideToSelfDisturb(String peer, final ChatUtils.CallBack<Boolean> callBack) {
        // An identifier that fails the check is answered at once, on the caller's thread, without
        // any request.
        if (!ChatUtils.isC2CIdentifierValidate(peer)) {
            callBack.doNext(false);
            return;
        }
        // The request sends the peer without its first six characters, together with the logged-in
        // person's id.
        HttpApi.Instanse().getTimService(HttpActions.EDU_MESSAGER)
                .getDisturb(peer.substring(6), EyuApplication.I.getJyUser().getPersonid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        // false stays the answer unless the whole check below passes.
                        boolean disturb = false;
                        try {
                            JSONObject object = new JSONObject(result.string());
                            JSONObject data = object.optJSONObject("data");
                            // Both conditions must hold. For example, a reply whose result equals
                            // response_ok with data {"disturb":true} gives true; a missing data
                            // object or a different result gives false.
                            disturb = EyuApplication.I.getString(R.string.response_ok).equals(object.optString("result"))
                                    && data != null && data.optBoolean("disturb");
                        } catch (Exception e) {
                            // Unreadable JSON keeps false, and the callback still runs.
                            e.printStackTrace();
                        }
                        callBack.doNext(disturb);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed request also answers false, so the caller's send still goes
                        // ahead.
                        super.onError(t);
                        callBack.doNext(false);
                    }
                });
    }
}
