/*
 * Shows one class member's card. initViews reads the extras, compares personId with the logged-in
 * user to decide between the contact bar and the own-account panel, and asks ChatUtils for the
 * member's details. The answer arrives in showMember, which fills the card, keeps the member for
 * the call button and, for students and parents, starts loadLinks. loadLinks gathers the linked
 * names in a background work step and shows them in onResult. onViewClick dispatches clicks by
 * view id, and two NameAdapter instances fold the department and link lists.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.BaseResponse;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.UnBindManager;
import net.cylalix.app.eyu.recast.base.BaseAppCompatActivity;
import net.cylalix.app.eyu.recast.flowable.FlowableCreator;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.ModifyPasswordActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.classinfo.api.ContactCallBack;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfo;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfoResp;
import net.cylalix.app.eyu.ui.spatial.view.SpatialResourcesActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * A class member's card (extras personId, loginPlatformCode, classId): who the member is, a
 * student's parents or a parent's children in the class, and ways to reach the member; one's own
 * card offers the account settings instead.
 */
public class ClassUserInfoActivity extends BaseAppCompatActivity {

    /** Rows a folded list shows. */
    private static final int FOLD = 2;

    /**
     * Views of activity_class_user_info; showMember and onResult treat a null tvName or
     * ll_childInfo as a screen that has already gone, and return without touching the views.
     */
    LinearLayout llCall;
    LinearLayout settings_teach_subject;
    TextView subject_name;
    View ll_panel_manager;
    View ll_askOut;
    View ll_unbind;
    View zone_layout;
    TextView zone_name;
    ImageView iv_photo;
    TextView tvName;
    TextView tvACount;
    TextView tvPositions;
    TextView tvSchool;
    TextView schoolTag;
    View ll_dept;
    RecyclerView deptRecyclerView;
    View more_dept;
    View more_childInfo;
    View childInfo_line;
    TextView tvClass;
    View personInfoLayout;
    TextView tvType;
    ImageView ivSex;
    ImageView personEditIv;
    View ll_childInfo;
    TextView childInfoTitle;
    RecyclerView recyclerView;
    ImageView mPhoto1;
    ImageView mPhoto2;
    ImageView mPhoto3;
    View ll_bottom;
    View ll_class;
    View ll_school;

    private String personId;
    private String loginPlatformCode;
    private String classId;
    /**
     * Null until showMember runs, so an early tap on call toasts that there is no phone.
     */
    private JyUser member;
    /**
     * deptAdapter lists the member's departments with more_dept as its toggle; linkAdapter lists
     * the parents or children with more_childInfo.
     */
    private final NameAdapter deptAdapter = new NameAdapter();
    private final NameAdapter linkAdapter = new NameAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_user_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        personId = getIntent().getStringExtra("personId");
        loginPlatformCode = getIntent().getStringExtra("loginPlatformCode");
        classId = getIntent().getStringExtra("classId");
        // A card is one's own when its personId equals the logged-in user's personid; then the
        // bottom bar is hidden and the manager panel is shown, and the other way round for anyone
        // else.
        boolean self = personId.equals(EyuApplication.I.getJyUser().getPersonid());
        ll_bottom.setVisibility(self ? View.GONE : View.VISIBLE);
        ll_panel_manager.setVisibility(self ? View.VISIBLE : View.GONE);
        zone_name.setText(self ? R.string.class_user_my_zone : R.string.class_user_zone);
        zone_layout.setOnClickListener(this::onViewClick);
        deptRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deptRecyclerView.setAdapter(deptAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(linkAdapter);
        // Nothing else on the card is filled until this lookup answers through showMember.
        ChatUtils.getInstance().getJyUserInfo(personId, loginPlatformCode, this::showMember);
    }

    private void showMember(JyUser user) {
        // Nothing to show, or the screen is already gone.
        if (user == null || tvName == null) {
            return;
        }
        member = user;
        tvName.setText(user.getName());
        tvACount.setText(getString(R.string.class_user_account, user.getAccount()));
        // An unknown usertype code gives null, which leaves the type label blank and skips the
        // link list below.
        UserType type = UserType.of(user.getUsertype());
        tvType.setText(type == null ? "" : getString(type.label));
        ivSex.setVisibility(TextUtils.isEmpty(user.getGender()) ? View.GONE : View.VISIBLE);
        // Gender "2" picks the female icon and any other non-empty value the male one; with no
        // gender at all the icon is hidden.
        ivSex.setImageResource("2".equals(user.getGender()) ? R.drawable.class_user_female : R.drawable.class_user_male);
        tvPositions.setText(user.getPositions());
        tvSchool.setText(user.getOrganame());
        ll_school.setVisibility(TextUtils.isEmpty(user.getOrganame()) ? View.GONE : View.VISIBLE);
        tvClass.setText(user.getClassname());
        ll_class.setVisibility(TextUtils.isEmpty(user.getClassname()) ? View.GONE : View.VISIBLE);
        ll_dept.setVisibility(user.getDepts().isEmpty() ? View.GONE : View.VISIBLE);
        deptAdapter.setNames(user.getDepts(), more_dept);
        // Only students and parents have links: a student loads its parents (loadLinks(true)), a
        // parent its children (loadLinks(false)); teachers and unknown types leave the section as
        // laid out.
        if (type == UserType.STUDENT || type == UserType.PARENT) {
            childInfoTitle.setText(type == UserType.STUDENT ? R.string.class_user_parents : R.string.class_user_children);
            loadLinks(type == UserType.STUDENT);
        }
    }

    /** A student's parents or a parent's children in the class, by name. */
    private void loadLinks(final boolean student) {
        // work() builds the name list, and onResult() puts it on screen.
        FlowableCreator.create(new FlowableCreator.OnWork<ArrayList<String>>() {
            @Override
            public ArrayList<String> work() {
                // Off the main thread getLinkInfo answers before it returns: from storage, or from
                // its request made on this thread.
                final ArrayList<String> names = new ArrayList<>();
                StudentLinkInfoResp.getLinkInfo(that, classId, new ContactCallBack<ArrayList<StudentLinkInfo>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onEnd(ArrayList<StudentLinkInfo> infos) {
                        if (infos == null) { // the request failed
                            return;
                        }
                        // Each row links a parent (personid) to a student (userId). For a student
                        // card, every row whose userId is this student adds the parent's name. For
                        // a parent card, every row whose personid is this parent names a child,
                        // looked up by userId.
                        for (StudentLinkInfo info : infos) {
                            if (student && personId.equals(info.userId)) {
                                names.add(info.getName());
                            } else if (!student && personId.equals(info.personid)) {
                                // The lookup answers on this thread, so the name is in names
                                // before work() returns; a child who cannot be found is listed by
                                // its userId instead.
                                ChatUtils.getInstance().getJyUserInfoOnCurrentThread(info.userId, loginPlatformCode,
                                        child -> names.add(child == null ? info.userId : child.getName()));
                            }
                        }
                    }
                });
                return names;
            }

            @Override
            public void onResult(ArrayList<String> names) {
                if (ll_childInfo == null) { // the screen is already gone
                    return;
                }
                // An empty list, as after a failed request, hides both the section and its divider
                // line.
                ll_childInfo.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
                childInfo_line.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
                linkAdapter.setNames(names, more_childInfo);
            }
        });
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_call:
                // Without a loaded member or a mobile number the user only gets a toast.
                if (member == null || TextUtils.isEmpty(member.getMobnum())) {
                    ToastUtil.showToast(getString(R.string.class_user_no_phone));
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in; the call is not
                    // placed until the user presses dial.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + member.getMobnum())));
                }
                break;
            case R.id.ll_message:
                // The chat peer's identifier is loginPlatformCode followed directly by personId,
                // with no separator.
                startActivity(new Intent(this, ChatActivity.class)
                        .putExtra("identifier", loginPlatformCode + personId).putExtra("isC2C", true));
                break;
            case R.id.zone_layout:
                startActivity(new Intent(this, SpatialResourcesActivity.class).putExtra("userId", personId));
                break;
            case R.id.more_dept_ll:
                // more_dept is cast to TextView because toggle relabels it between "all" and
                // "fewer".
                deptAdapter.toggle((TextView) more_dept);
                break;
            case R.id.more_childInfo_ll:
                linkAdapter.toggle((TextView) more_childInfo);
                break;
            case R.id.settings_psd:
                // The password screen gets the logged-in user's ids, the stored password and the
                // session id, never the card member's.
                JyUser user = EyuApplication.I.getJyUser();
                startActivity(new Intent(this, ModifyPasswordActivity.class)
                        .putExtra("oldpwd", EyuPreference.I().getPwd())
                        .putExtra("usessionid", EyuPreference.I().getString("usessionid", ""))
                        .putExtra("persionid", user.getPersonid())
                        .putExtra("loginPlatformCode", user.getLoginPlatformCode())
                        .putExtra("platformCode", user.getPlatformCode()));
                break;
            case R.id.ll_unbind:
                unBind();
                break;
            default:
                break;
        }
    }

    private void unBind() {
        // The listener is attached before unBind() starts the request. A null result goes through
        // OnError, so it shows the same failure toast.
        UnBindManager manager = new UnBindManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<BaseResponse>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
                ToastUtil.showToast(getString(R.string.class_user_unbind_fail));
            }

            @Override
            public void OnEnd(BaseResponse result) {
                if (result == null) {
                    OnError(null);
                } else {
                    // A result equal to the response_ok string shows the success toast; any other
                    // result shows the server's own description.
                    ToastUtil.showToast(getString(R.string.response_ok).equals(result.getResult())
                            ? getString(R.string.class_user_unbind_ok) : result.getDesc());
                }
            }
        });
        manager.unBind();
    }

    /** Names, one a row; folded it shows the first FOLD, and its "more" view, shown only when there are more, unfolds it. */
    private static class NameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * names is replaced, not copied, by setNames. all is the unfolded flag, and it keeps its
         * value when new names arrive.
         */
        private List<String> names = new ArrayList<>();
        private boolean all;

        void setNames(List<String> names, View more) {
            this.names = names;
            // The more view appears only when folding hides something: 3 names show it, 2 or fewer
            // hide it.
            more.setVisibility(names.size() > FOLD ? View.VISIBLE : View.GONE);
            notifyDataSetChanged();
        }

        /**
         * Flips between folded and unfolded, relabels the more view and redraws the rows.
         */
        void toggle(TextView more) {
            all = !all;
            more.setText(all ? R.string.class_user_fewer : R.string.class_user_all);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // With 5 names, the folded list shows min(2, 5) = 2 rows and the unfolded list 5; with
            // 1 name, both show 1.
            return all ? names.size() : Math.min(FOLD, names.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of simple_list_item_1 is a TextView, which is why onBindViewHolder can cast
            // itemView straight to TextView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(names.get(position));
        }
    }
}
