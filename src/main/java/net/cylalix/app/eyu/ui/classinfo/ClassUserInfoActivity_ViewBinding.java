/*
 * Looks up the views of a ClassUserInfoActivity layout by resource id, stores them in the
 * activity's fields, and sends clicks on nine of them to the activity's single onViewClick method.
 * The constructor does every lookup in one pass and keeps its own reference to each clickable
 * view. unbind later nulls the activity's view fields, then detaches and drops those listeners,
 * and it may run only once per binding. Every lookup is required, so if the layout lacks any of
 * these ids, or a view has the wrong type, construction throws instead of leaving a field null.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class ClassUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects that the
   * binding was already cleared.
   */
  private ClassUserInfoActivity target;

  /**
   * The nine click-wired views are held here rather than read back from the activity. Three of
   * them have no activity field, and unbind nulls the activity's fields before it removes
   * listeners.
   */
  private View llCallView;

  private View settingsTeachSubjectView;

  private View llAskOutView;

  private View llUnbindView;

  private View moreDeptView;

  private View moreChildInfoView;

  private View settingsPsdView;

  private View llQuanxianView;

  private View llMessageView;

  @UiThread
  public ClassUserInfoActivity_ViewBinding(ClassUserInfoActivity target) {
    // Searches from the window's decor view, so the activity's content must already be in its
    // window; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassUserInfoActivity_ViewBinding(final ClassUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message when the id is missing, naming both
    // the field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onViewClick'");
    // castView checks the found view against LinearLayout and throws with the field name if the
    // type differs.
    target.llCall = Utils.castView(view, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    llCallView = view;
    // ButterKnife's debouncing listener filters out rapid repeated clicks before doClick runs, so
    // a quick double tap does not reach onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener in this constructor forwards to this same onViewClick, passing the view
        // that was clicked.
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_teach_subject, "field 'settings_teach_subject' and method 'onViewClick'");
    target.settings_teach_subject = Utils.castView(view, R.id.settings_teach_subject, "field 'settings_teach_subject'", LinearLayout.class);
    settingsTeachSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.subject_name = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subject_name'", TextView.class);
    target.ll_panel_manager = Utils.findRequiredView(source, R.id.ll_panel_manager, "field 'll_panel_manager'");
    view = Utils.findRequiredView(source, R.id.ll_askOut, "field 'll_askOut' and method 'onViewClick'");
    // ll_askOut is stored as a plain View, so no cast step is needed, unlike llCall and
    // settings_teach_subject.
    target.ll_askOut = view;
    llAskOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unbind, "field 'll_unbind' and method 'onViewClick'");
    target.ll_unbind = view;
    llUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.zone_layout = Utils.findRequiredView(source, R.id.zone_layout, "field 'zone_layout'");
    target.zone_name = Utils.findRequiredViewAsType(source, R.id.zone_name, "field 'zone_name'", TextView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvACount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvACount'", TextView.class);
    target.tvPositions = Utils.findRequiredViewAsType(source, R.id.tv_positions_rank_honor, "field 'tvPositions'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tvSchool, "field 'tvSchool'", TextView.class);
    target.schoolTag = Utils.findRequiredViewAsType(source, R.id.school_tag, "field 'schoolTag'", TextView.class);
    target.ll_dept = Utils.findRequiredView(source, R.id.ll_dept, "field 'll_dept'");
    target.deptRecyclerView = Utils.findRequiredViewAsType(source, R.id.dept_recyclerView, "field 'deptRecyclerView'", RecyclerView.class);
    // The layout id more_dept_ll differs from the field name more_dept, and the message names the
    // field. The same holds for more_childInfo_ll below.
    view = Utils.findRequiredView(source, R.id.more_dept_ll, "field 'more_dept' and method 'onViewClick'");
    target.more_dept = view;
    moreDeptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_childInfo_ll, "field 'more_childInfo' and method 'onViewClick'");
    target.more_childInfo = view;
    moreChildInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.childInfo_line = Utils.findRequiredView(source, R.id.childInfo_line, "field 'childInfo_line'");
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.personInfoLayout = Utils.findRequiredView(source, R.id.person_info_layout, "field 'personInfoLayout'");
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.personEditIv = Utils.findRequiredViewAsType(source, R.id.person_edit_iv, "field 'personEditIv'", ImageView.class);
    target.ll_childInfo = Utils.findRequiredView(source, R.id.ll_childInfo, "field 'll_childInfo'");
    target.childInfoTitle = Utils.findRequiredViewAsType(source, R.id.childInfoTitle, "field 'childInfoTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mPhoto1 = Utils.findRequiredViewAsType(source, R.id.photo1, "field 'mPhoto1'", ImageView.class);
    target.mPhoto2 = Utils.findRequiredViewAsType(source, R.id.photo2, "field 'mPhoto2'", ImageView.class);
    target.mPhoto3 = Utils.findRequiredViewAsType(source, R.id.photo3, "field 'mPhoto3'", ImageView.class);
    target.ll_bottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_class = Utils.findRequiredView(source, R.id.ll_class, "field 'll_class'");
    target.ll_school = Utils.findRequiredView(source, R.id.ll_school, "field 'll_school'");
    // The next three views are wired only for clicks, so their description mentions just the
    // method. The private references kept here are the only handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.settings_psd, "method 'onViewClick'");
    settingsPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quanxian, "method 'onViewClick'");
    llQuanxianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onViewClick'");
    llMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the activity.
    ClassUserInfoActivity target = this.target;
    // A second unbind, or an unbind after a failed clear, throws here, so each binding must be
    // unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so even if a later step fails, a repeated call
    // is still rejected by the check above.
    this.target = null;

    // After this point the activity's bound view fields are all null, and any activity code that
    // reads them must expect that.
    target.llCall = null;
    target.settings_teach_subject = null;
    target.subject_name = null;
    target.ll_panel_manager = null;
    target.ll_askOut = null;
    target.ll_unbind = null;
    target.zone_layout = null;
    target.zone_name = null;
    target.iv_photo = null;
    target.tvName = null;
    target.tvACount = null;
    target.tvPositions = null;
    target.tvSchool = null;
    target.schoolTag = null;
    target.ll_dept = null;
    target.deptRecyclerView = null;
    target.more_dept = null;
    target.more_childInfo = null;
    target.childInfo_line = null;
    target.tvClass = null;
    target.personInfoLayout = null;
    target.tvType = null;
    target.ivSex = null;
    target.personEditIv = null;
    target.ll_childInfo = null;
    target.childInfoTitle = null;
    target.recyclerView = null;
    target.mPhoto1 = null;
    target.mPhoto2 = null;
    target.mPhoto3 = null;
    target.ll_bottom = null;
    target.ll_class = null;
    target.ll_school = null;

    // Each anonymous listener captures the activity through the final target parameter. Setting
    // the listener to null removes that reference from the view, and nulling the private field
    // drops this binding's hold on the view.
    llCallView.setOnClickListener(null);
    llCallView = null;
    settingsTeachSubjectView.setOnClickListener(null);
    settingsTeachSubjectView = null;
    llAskOutView.setOnClickListener(null);
    llAskOutView = null;
    llUnbindView.setOnClickListener(null);
    llUnbindView = null;
    moreDeptView.setOnClickListener(null);
    moreDeptView = null;
    moreChildInfoView.setOnClickListener(null);
    moreChildInfoView = null;
    settingsPsdView.setOnClickListener(null);
    settingsPsdView = null;
    llQuanxianView.setOnClickListener(null);
    llQuanxianView = null;
    llMessageView.setOnClickListener(null);
    llMessageView = null;
  }
}
