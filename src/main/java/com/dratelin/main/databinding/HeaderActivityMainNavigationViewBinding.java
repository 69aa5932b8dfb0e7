/*
 * Holds the navigation drawer header's four views and the two values shown in them, a User and a
 * Prefs, for the layout header_activity_main_navigation_view. The subclass implements setUser and
 * setPref and fills the views from them. The getters return whatever was last set, which is null
 * until a setter runs. The static bind methods attach an instance to an already inflated header
 * view through DataBindingUtil, using this layout's id.
 */
package com.dratelin.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dratelin.data.models.user.User;
import com.dratelin.data.prefs.Prefs;
import com.dratelin.main.R;

/**
 * Binding for R.layout.header_activity_main_navigation_view with the variables user and pref.
 */
public abstract class HeaderActivityMainNavigationViewBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView imageViewHeaderActivityMainNavigationViewAvatar;

  @NonNull
  public final ImageView imageViewHeaderActivityMainNavigationViewAvatarStudent;

  @NonNull
  public final TextView textViewHeaderActivityMainNavigationViewName;

  @NonNull
  public final AppCompatTextView textViewHeaderActivityMainNavigationViewRating;

  @Bindable
  protected User mUser;

  /**
   * Last value passed to setPref, announced under BR.pref; null leaves the child picture and
   * rating empty on the next refresh.
   */
  @Bindable
  protected Prefs mPref;

  /**
   * The four views are kept as public fields for direct access; _localFieldCount goes to
   * ViewDataBinding, and the subclass passes zero because it watches no observable fields.
   */
  protected HeaderActivityMainNavigationViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView imageViewHeaderActivityMainNavigationViewAvatar,
      ImageView imageViewHeaderActivityMainNavigationViewAvatarStudent,
      TextView textViewHeaderActivityMainNavigationViewName,
      AppCompatTextView textViewHeaderActivityMainNavigationViewRating) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewHeaderActivityMainNavigationViewAvatar = imageViewHeaderActivityMainNavigationViewAvatar;
    this.imageViewHeaderActivityMainNavigationViewAvatarStudent = imageViewHeaderActivityMainNavigationViewAvatarStudent;
    this.textViewHeaderActivityMainNavigationViewName = textViewHeaderActivityMainNavigationViewName;
    this.textViewHeaderActivityMainNavigationViewRating = textViewHeaderActivityMainNavigationViewRating;
  }

  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  public abstract void setPref(@Nullable Prefs pref);

  @Nullable
  public Prefs getPref() {
    return mPref;
  }

  /**
   * Uses the default binding component; the view must be the root of
   * header_activity_main_navigation_view.
   */
  public static HeaderActivityMainNavigationViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HeaderActivityMainNavigationViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the lookup for this layout id returns a binding of this type; any
    // other result throws ClassCastException.
    return (HeaderActivityMainNavigationViewBinding)bind(component, view, R.layout.header_activity_main_navigation_view);
  }
}
