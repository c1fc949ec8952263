/*
 * Shows a user's resource space in a one-page ViewPager inside a SpatialResourcesActivity, with a
 * tab header, a classify button and a netdisk-creation request. onCreateView binds the views
 * through ButterKnife, and onActivityCreated then uses them. onActivityCreated loads the logged-in
 * user and a persisted netdisk flag. It compares the user with the id supplied by the host
 * activity to set the right tab label and isMyResources, hides the upload button and left tab, and
 * fills the pager. Clicks and page changes arrive through onViewClicked and onPageSelected.
 * createNetdisk records success in preferences and on RxBus. onDestroyView releases the bindings.
 */
package net.cylalix.app.eyu.recast.module.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.base.RxBaseFragment;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.adapter.BaseFragmentPagerAdapter;
import net.cylalix.app.eyu.recast.module.resource.bean.ScanNewResourcesResult;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CreateNetdiskBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CreateNetdiskResult;
import net.cylalix.app.eyu.recast.module.resource.dialog.ResourceClassificationDialog;
import net.cylalix.app.eyu.recast.module.resource.fragment.MyResourcesSpatialFragment;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.recast.utils.SPUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.ui.spatial.view.SpatialResourcesActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * getJyUser overrides a RxBaseFragment method, and bindUntilEvent, used in createNetdisk, ties the
 * request to this fragment's lifecycle.
 */
public class ResourcesSpatialFragment extends RxBaseFragment {

  @BindView(R.id.btn_classify)
  ImageView btnClassify;

  @BindView(R.id.tab_left_tv)
  TextView tabLeftTv;

  @BindView(R.id.tab_left_line)
  ImageView tabLeftLine;

  @BindView(R.id.tab_left)
  FrameLayout tabLeftLayout;

  @BindView(R.id.tab_right_tv)
  TextView tabRightTv;

  @BindView(R.id.tab_right_line)
  ImageView tabRightLine;

  @BindView(R.id.tab_right)
  FrameLayout tabRightLayout;

  @BindView(R.id.btn_upload)
  ImageView btnUpload;

  @BindView(R.id.viewpager)
  ViewPager viewPager;

  /**
   * Set in onCreateView and used once in onDestroyView to clear all bound fields.
   */
  Unbinder unbinder;
  @BindView(R.id.title_bar)
  RelativeLayout titleLayout;
  @BindView(R.id.btn_enter_classroom)
  ImageView enterClassroomBtn;

  @BindView(R.id.ll_netdisk_new_dialog1)
  LinearLayout llNetdiskNewDialog1;
  @BindView(R.id.ll_netdisk_new_dialog2)
  LinearLayout llNetdiskNewDialog2;
  @BindView(R.id.ll_netdisk_new_dialog3)
  LinearLayout llNetdiskNewDialog3;

  @BindView(R.id.layout_new_resource)
  LinearLayout layoutNewResource;
  @BindView(R.id.layout_pic_extra)
  LinearLayout mDCIMPicItemLayout;
  @BindView(R.id.layout_pic_extra2)
  LinearLayout mQQPicItemLayout;
  @BindView(R.id.notes3)
  TextView notes3;

  @BindView(R.id.tvFileSourceTip)
  TextView tvFileSourceTip;

  /** 上传数量 */
  @BindView(R.id.tv_upload_count)
  TextView tvUploadCount;

  /**
   * Starts at -1, which matches no page, so the first onPageSelected call always applies tab
   * state.
   */
  int curTabIndex = -1;
  /**
   * In-memory copy of the persisted flag. It is loaded in onActivityCreated and set to true by
   * saveIsCreateNetdisk.
   */
  boolean isCreateNetdisk = false;
  /**
   * Stays true unless onActivityCreated finds that the viewed space belongs to someone other than
   * the logged-in user.
   */
  public boolean isMyResources = true;
  private BaseActivity mActivity;
  private ArrayList<File> mSelectedImageList = new ArrayList<>();
  private ArrayList<File> mSelectedFileList = new ArrayList<>();
  private ArrayList<File> muploadList = new ArrayList<>();
  JyUser mJyUser;
  private String currClick;
  /**
   * Taken from the host activity. It stays null if getActivity() returns null, and the owner check
   * then treats the space as someone else's.
   */
  private String userId;

  ScanNewResourcesResult mScanNewResourcesResult;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.rc_fragment_resources_main, container, false);
    // Binding has to happen before any field annotated with @BindView is touched, including the
    // next line.
    unbinder = ButterKnife.bind(this, view);
    enterClassroomBtn.setVisibility(View.GONE);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // mJyUser must be non-null, because the owner check below calls getPersonid on it.
    mJyUser = EyuApplication.I.getJyUser();
    readIsCreateNetdisk();
    if (getActivity() != null) {
      // Assumes the host is a SpatialResourcesActivity. A different host fails this cast.
      userId = ((SpatialResourcesActivity) getActivity()).getSpaceUserId();
    }
    // Example: logged-in id "A" and userId "B" give unequal values, so the right tab is relabelled
    // and isMyResources becomes false. A null userId also takes this branch, because equals(null)
    // is false.
    if (!mJyUser.getPersonid().equals(userId)) {
      tabRightTv.setText(R.string.rc_resources);
      isMyResources = false;
    }
    // Hiding these leaves the right tab as the only visible tab.
    findViewById(R.id.btn_upload).setVisibility(View.GONE);
    findViewById(R.id.tab_left).setVisibility(View.GONE);

    List<Fragment> mFragments = new ArrayList<>();
    mFragments.add(new MyResourcesSpatialFragment());
    viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments));
    // Setting item 0 when the pager is already on 0 does not dispatch onPageSelected, so the tab
    // state is applied by the direct call below: the sole page shows under the right tab, the only
    // one visible.
    viewPager.setCurrentItem(0);
    // Passes 1, not 0. Example: curTabIndex goes from -1 to 1, so the right tab becomes active and
    // its line shows.
    onPageSelected(1);
    initNewResourceView();
    //初始化netdisk manager 读取缓存
    NetdiskUploadManager.instance().readCacheList();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this every bound view field is null, so view-touching callbacks must not run
    // afterwards.
    unbinder.unbind();
  }

  /**
   * Only leftBtn, tab_right and btn_classify are handled. Every other listed id reaches default
   * and does nothing.
   */
  @OnClick({R.id.btn_classify, R.id.btn_upload, R.id.tab_left, R.id.tab_right,
      R.id.btn_close1, R.id.addtores1, R.id.btn_close2, R.id.addtores2, R.id.addtores3,
      R.id.btn_upload_listarray, R.id.btn_enter_classroom, R.id.leftBtn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.leftBtn:
        getActivity().finish();
        break;
      case R.id.tab_right:
        // After onActivityCreated, curTabIndex is already 1, so a tap on the right tab skips this
        // unless a page selection has changed it.
        if (curTabIndex != 1) {
          viewPager.setCurrentItem(1, true);
        }
        break;
      case R.id.btn_classify:
        // The popup is anchored to the title bar and receives the user's provincial-resources
        // setting.
        new ResourceClassificationDialog(getActivity(), getJyUser().isOpenProvincialResources()).showPopupWindow(titleLayout);
        break;
      default:
        break;
    }
  }

  @OnPageChange(R.id.viewpager)
  public void onPageSelected(int position) {
    // Repeated calls with the current position do nothing. For example, onPageSelected(1) twice
    // updates the views only once.
    if (curTabIndex != position) {
      curTabIndex = position;
      // Positions other than 0 and 1 still update curTabIndex but change no views.
      switch (position) {
        case 0:
          tabLeftTv.setActivated(true);
          tabLeftLine.setVisibility(View.VISIBLE);
          tabRightTv.setActivated(false);
          tabRightLine.setVisibility(View.INVISIBLE);
          break;
        case 1:
          tabLeftTv.setActivated(false);
          tabLeftLine.setVisibility(View.INVISIBLE);
          tabRightTv.setActivated(true);
          tabRightLine.setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }
    }
  }

  public void saveIsCreateNetdisk() {
    // Writes only true, so once it is set, later launches read true in readIsCreateNetdisk.
    SPUtils.Instance().putBoolean("isCreateNetdisk", true);
    isCreateNetdisk = true;
  }

  private void readIsCreateNetdisk() {
    // Returns false when the key has never been written.
    isCreateNetdisk = SPUtils.Instance().getBoolean("isCreateNetdisk", false);
  }

  public boolean isCreateNetdisk() {
    return isCreateNetdisk;
  }

  @Override
  public JyUser getJyUser() {
    return mJyUser;
  }

  public String getUserId() {
    return userId;
  }

  public void createNetdisk() {
    // The request runs on the io scheduler, the result is handled on the main thread, and the
    // subscription is disposed when the fragment reaches DESTROY.
    HttpApi.Instanse().getCmsGatewayService()
        .createNetdisk(new CreateNetdiskBody(mJyUser.getPersonid()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(FragmentEvent.DESTROY))
        .subscribe(new BaseSubscriber<CreateNetdiskResult>(getContext()) {
          @Override
          public void doOnNext(CreateNetdiskResult result) {
            // Either of these two result codes counts as success. The flag is persisted, and event
            // 1 is posted on RxBus for other subscribers.
            if (result != null && ("000000".equals(result.getResult()) || "01001403".equals(result.getResult()))) {
              saveIsCreateNetdisk();
              RxBus.postEvent(1);
            } else if (result != null) {
              ToastUtil.showToast("当前网络异常，请稍后再试");
            }
          }

        });
  }

  private void initNewResourceView() {
    // Assumes the host activity is a BaseActivity.
    mActivity = ((BaseActivity) getActivity());
    // Swallow touches so they don't reach the views underneath
    layoutNewResource.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event on this layout.
        return true;
      }
    });
  }

}
