/*
 * Lists the children linked to the signed-in user and lets the user edit them or bind a new one.
 * Every onResume calls getLinkedChildren to fetch the linked list, and a non-empty list goes to
 * batchQueryUserInfo for school and class details before it reaches the adapter. Both network
 * calls run on the io scheduler and deliver on the main thread. Both are disposed when the
 * activity is destroyed. A "bind_child_success" string posted on EventBus triggers the same
 * reload. The fetch also sets the global flags AppConfigs.hasChild and AppConfigs.hasUpdate.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.config.AppConfigs;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.base.BaseAppCompatActivity;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.register.BindChildStep1Activity;
import net.cylalix.app.eyu.ui.register.model.ApplyInfo;
import net.cylalix.app.eyu.ui.register.model.ApplyListResponse;
import net.cylalix.app.eyu.ui.tabspec.adapter.MyChildAdapter;
import net.cylalix.app.eyu.views.TitleBar;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyChildActivity extends BaseAppCompatActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Created in initRecyclerView; both network callbacks fill it through setRecyclerData.
     */
    private MyChildAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Registration enables onEvent; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_child;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        // Reloads on every resume so the list reflects changes made in the edit or bind screens.
        getLinkedChildren();
        super.onResume();

    }


    private void initRecyclerView() {
        mRecycler.setHasFixedSize(true);
        mRecycler.setNestedScrollingEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(that,
                LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(linearLayoutManager);

        mAdapter = new MyChildAdapter(that, R.layout.item_my_child);
        mRecycler.setAdapter(mAdapter);

        // Tapping an item opens EditChildActivity with that child's person id and name; the null
        // check skips positions that have no item.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ApplyInfo item = mAdapter.getItem(position);
            if (item != null) {
                startActivity(new Intent(that, EditChildActivity.class)
                        .putExtra("userId", item.personid)
                .putExtra("name", item.name));
            }
        });
    }

    private void getLinkedChildren() {
        JyUser user = EyuApplication.I.getJyUser();
        // The path holds the user's person id and a fixed window, so person id p1 gives
        // aamif/rest/linked/p1?start=0&end=100.
        HttpApi.Instanse().getRegisterService2(user.getAamifUrl())
                .queryLinked("aamif/rest/linked/" + user.getPersonid() + "?start=0&end=100")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<ApplyListResponse>(this) {
                    @Override
                    public void doOnNext(ApplyListResponse result) {
                        // Only the result code "000000" counts as success; on any other code the
                        // list and both flags stay as they were.
                        if (result != null && "000000".equals(result.result)) {
                            List<ApplyInfo> applyInfoList = result.list;

                            if (applyInfoList != null && !applyInfoList.isEmpty()) {
                                // For a non-empty list, display waits for batchQueryUserInfo. A
                                // null or empty list goes to the adapter directly.
                                batchQueryUserInfo(applyInfoList);
                                AppConfigs.hasChild = true;
                            } else {
                                AppConfigs.hasChild = false;
                                setRecyclerData(applyInfoList);
                            }
                            // Set after every successful fetch, whether or not the list was empty.
                            AppConfigs.hasUpdate = true;
                        }
                    }

                     });
}

    public void batchQueryUserInfo(List<ApplyInfo> applyInfoList) {
        // Maps person id to item so response entries can update the same ApplyInfo objects held in
        // applyInfoList; with duplicate ids only the last item is enriched.
        HashMap<String, ApplyInfo> datas = new HashMap<String, ApplyInfo>();

        List<String> strings = new ArrayList<String>();

        for (ApplyInfo user : applyInfoList) {
            String personId = user.personid;
            strings.add(personId);

            datas.put(personId, user);
        }
        JyUser jyUser = EyuApplication.I.getJyUser();
        HashMap<String, Object> param = new HashMap<>();
        // The ids are sent as an array under the personids key.
        param.put("personids", strings.toArray());

        HttpApi.Instanse().getTimService(jyUser.getAamifUrl()).getUserInfoList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void doOnNext(ResponseBody result) {

                        try {
                            // result.string() consumes the body, so it is read once into rsp.
                            String rsp = result.string();
                            JSONObject dataJs = new JSONObject(rsp);
                            String respCode = dataJs.optString("result");
                            if (EyuApplication.I.getString(R.string.response_ok).equals(
                                    respCode)) {

                                JSONArray array = dataJs
                                        .optJSONArray("userinfolist");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject object = array
                                                .getJSONObject(i);

                                        String personid = object.optString("personid");
                                        String name = object.optString("name");

                                        String schoolName = object.optString("organame");

                                        // Response entries whose person id was not requested are
                                        // ignored.
                                        ApplyInfo item = datas.get(personid);
                                        if (item != null) {
                                            JSONArray classArray = object.optJSONArray("classlist");
                                            if (classArray != null && classArray.length() > 0) {
                                                // Only the first class of each child is used.
                                                JSONObject classObj = classArray.getJSONObject(0);

                                                String className = classObj.optString("classname");

                                                item.classId = classObj.optString("classid");

                                                if (!TextUtils.isEmpty(className)) {
                                                    // With organame "A School" and classname "Class 3",
                                                    // className becomes "A School  Class 3"; an empty
                                                    // classname leaves just "A School", while classId is
                                                    // set either way.
                                                    schoolName = schoolName + "  " + className;
                                                }
                                                item.className = schoolName;
                                            }

                                        }
                                    }

                                    // Runs after the loop, so the adapter receives the enriched
                                    // items in their original order.
                                    setRecyclerData(applyInfoList);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is printed; the linked children are still listed.
                            e.printStackTrace();
                            setRecyclerData(applyInfoList);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // 出错时仍显示已关联的孩子列表
                        setRecyclerData(applyInfoList);
                    }
                });
    }

    private void setRecyclerData(List<ApplyInfo> applyInfoList) {
        // setNewData replaces the adapter's contents rather than appending.
        mAdapter.setNewData(applyInfoList);
    }


    @OnClick(R.id.btn_add)
    public void onViewClicked() {
        // Starts the bind flow; a successful bind reaches this screen again through onEvent and
        // onResume.
        BindChildStep1Activity.launchSelf(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Only this exact message reloads the list; the handler runs on the main thread as the
        // annotation requires.
        if ("bind_child_success".equals(msg)) {
            getLinkedChildren();
        }
    }
}
