/*
 * Builds the main screen's resources tab, and only when a user is logged in. onActivityCreated
 * fills a two-page pager with MyResourcesSpatialFragment lists, the recent one and the full
 * personal one, and each list is requested by the user's personId. Taps on the two tab headers
 * move the pager. Every page change, whether it comes from a tap, a swipe or the direct call in
 * onActivityCreated, goes through onPageSelected, which keeps the header highlight in step with
 * curTabIndex. The classify button drops a ResourceClassificationDialog under the title bar, and
 * the upload button asks for pictures or videos bound for the netdisk root.
 */
package net.cylalix.app.eyu.recast.module.resource;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.RxBaseFragment;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.module.resource.adapter.BaseFragmentPagerAdapter;
import net.cylalix.app.eyu.recast.module.resource.dialog.ResourceClassificationDialog;
import net.cylalix.app.eyu.recast.module.resource.dialog.UploadTypeDialog;
import net.cylalix.app.eyu.recast.module.resource.fragment.MyResourcesSpatialFragment;

/**
 * The main screen's resources tab: my recent resources on the left tab, my netdisk on the right.
 */
public class ResourcesMainFragment extends RxBaseFragment {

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
  @BindView(R.id.tv_upload_count)
  TextView tvUploadCount;
  @BindView(R.id.btn_upload_listarray)
  FrameLayout btnUploadListarray;

  /** The netdisk's root folder, where uploads from this tab go. */
  private static final String NETDISK_ROOT = "0";

  Unbinder unbinder;
  /**
   * Index of the highlighted tab; starting at -1 makes the first onPageSelected call repaint the
   * headers, even for page 0.
   */
  int curTabIndex = -1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.rc_fragment_resources_main, container, false);
    // Fields are usable only after binding; onDestroyView releases the Unbinder so the old
    // layout's views are not held.
    unbinder = ButterKnife.bind(this, view);
    // The classroom button is hidden again on every inflate.
    enterClassroomBtn.setVisibility(View.GONE);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The early return leaves the pager without an adapter and both tab headers unhighlighted.
    if (getJyUser() == null) {
      // MainActivity opened by a push link before any login: nobody's resources to show.
      return;
    }
    List<Fragment> fragments = new ArrayList<>();
    // Pages are added in the order of Resources.SUB_TYPR_RECENT then SUB_TYPR_MY_RESOURCE, because
    // those constants are used directly as pager indexes here, in the tab taps and in
    // onPageSelected.
    fragments.add(page(Resources.SUB_TYPR_RECENT));
    fragments.add(page(Resources.SUB_TYPR_MY_RESOURCE));
    viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments));
    viewPager.setCurrentItem(Resources.SUB_TYPR_RECENT);
    // Called directly because setCurrentItem to the page already shown raises no page change,
    // which would leave the headers unlit.
    onPageSelected(Resources.SUB_TYPR_RECENT);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Builds one list page. Every page filters by the user's personId, the recent page adds
   * recent=1, and any other subType gets the unfiltered list.
   */
  private Fragment page(int subType) {
    HashMap<String, String> query = new HashMap<>();
    // getJyUser is non-null here only because onActivityCreated returns before building pages when
    // no user is logged in.
    query.put("personId", getJyUser().getPersonid());
    if (subType == Resources.SUB_TYPR_RECENT) {
      query.put("recent", "1");
    }
    return MyResourcesSpatialFragment.newInstance(query);
  }

  @OnClick({R.id.btn_classify, R.id.btn_upload, R.id.tab_left, R.id.tab_right,
      R.id.btn_close1, R.id.addtores1, R.id.btn_close2, R.id.addtores2, R.id.addtores3,
      R.id.btn_upload_listarray, R.id.btn_enter_classroom, R.id.leftBtn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.leftBtn:
        getActivity().finish();
        break;
      case R.id.tab_left:
        // Moves with animation; the resulting page change reaches onPageSelected, which repaints
        // the headers.
        viewPager.setCurrentItem(Resources.SUB_TYPR_RECENT, true);
        break;
      case R.id.tab_right:
        viewPager.setCurrentItem(Resources.SUB_TYPR_MY_RESOURCE, true);
        break;
      case R.id.btn_classify:
        // The dialog is rebuilt on each tap, so a change in the user's provincial-resources flag
        // shows the next time it opens.
        new ResourceClassificationDialog(getActivity(), getJyUser().isOpenProvincialResources()).showPopupWindow(titleLayout);
        break;
      case R.id.btn_upload:
        // Read at tap time and captured, so both upload choices use the same user.
        final String personId = getJyUser().getPersonid();
        UploadTypeDialog.show(getActivity(),
            () -> Resources.openCustomGalleryFromNetdiskRes(getActivity(), personId, NETDISK_ROOT),
            () -> Resources.openVideoChooseFromNetdiskRes(getActivity(), personId, NETDISK_ROOT));
        break;
      default:
        break;
    }
  }

  @OnPageChange(R.id.viewpager)
  public void onPageSelected(int position) {
    // Repaints only on a real change. Position 0 activates only the left header and shows its
    // underline, 1 does the same for the right, and any other value clears both.
    if (curTabIndex != position) {
      curTabIndex = position;
      tabLeftTv.setActivated(position == 0);
      tabLeftLine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
      tabRightTv.setActivated(position == 1);
      tabRightLine.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }
  }
}
