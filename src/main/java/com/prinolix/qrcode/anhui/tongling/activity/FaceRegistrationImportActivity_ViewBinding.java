/*
 * Connects the activity's annotated fields and click handlers to views found under a root view,
 * which defaults to the window's decor view, and undoes this in unbind. Each required lookup fails
 * if its id is missing or points to a view of the wrong type. The three clickable views all
 * forward to onViewClicked through DebouncingOnClickListener, which ignores rapid repeat clicks.
 * Their views are kept in fields only so unbind can detach the listeners later.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinolix.qrcode.anhui.tongling.R;

public class FaceRegistrationImportActivity_ViewBinding implements Unbinder {
  private FaceRegistrationImportActivity target;

  private View ivReturnView;
  private View btRegistrationImportView;
  private View btRegisterAgainView;

  @UiThread
  public FaceRegistrationImportActivity_ViewBinding(FaceRegistrationImportActivity target) {
    // Binding against the decor view means setContentView must already have run, or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceRegistrationImportActivity_ViewBinding(final FaceRegistrationImportActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is what the failure message names when the id is absent or the view
    // type does not match.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCardFront = Utils.findRequiredViewAsType(source, R.id.iv_card_front, "field 'ivCardFront'", ImageView.class);
    target.ivPerson = Utils.findRequiredViewAsType(source, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'onViewClicked'");
    ivReturnView = view;
    // All three listeners pass the clicked view along, so onViewClicked tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_registration_import, "method 'onViewClicked'");
    btRegistrationImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register_again, "method 'onViewClicked'");
    btRegisterAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceRegistrationImportActivity target = this.target;
    // Clearing target first turns a second unbind into this exception instead of a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCardFront = null;
    target.ivPerson = null;
    target.llContent = null;

    // Removing the listeners drops the anonymous classes' hold on the activity through the
    // captured target.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    btRegistrationImportView.setOnClickListener(null);
    btRegistrationImportView = null;
    btRegisterAgainView.setOnClickListener(null);
    btRegisterAgainView = null;
  }
}
