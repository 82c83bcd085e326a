/*
 * Binds seven PersonalActivity views through ButterKnife. The constructor looks up each id under
 * the given root and stores the view in the activity's matching field; a missing id or a wrong
 * view type throws. The login header is kept as a plain View, and the other six are cast to their
 * declared types. No click listeners are attached here, since the activity sets its own in
 * initData, so unbind only nulls the seven fields and throws if called twice.
 */
package com.soltador.android.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.android.R;
import com.soltador.android.view.CircleImageView;

public class PersonalActivity_ViewBinding implements Unbinder {
  private PersonalActivity target;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target, View source) {
    this.target = target;

    // findRequiredView applies no type check, because the field is declared as a plain View.
    target.mloginHeader = Utils.findRequiredView(source, R.id.login_header, "field 'mloginHeader'");
    target.mnav_back = Utils.findRequiredViewAsType(source, R.id.nav_back, "field 'mnav_back'", ImageView.class);
    target.muser_avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'muser_avatar'", CircleImageView.class);
    target.musername = Utils.findRequiredViewAsType(source, R.id.username, "field 'musername'", TextView.class);
    target.muser_dept = Utils.findRequiredViewAsType(source, R.id.user_dept, "field 'muser_dept'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.personal_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.nav_titile, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    // The target is cleared first, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mloginHeader = null;
    target.mnav_back = null;
    target.muser_avatar = null;
    target.musername = null;
    target.muser_dept = null;
    target.mRecyclerview = null;
    target.tvTitle = null;
  }
}
