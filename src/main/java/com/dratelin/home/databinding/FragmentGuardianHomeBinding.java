package com.dratelin.home.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dratelin.data.models.user.User;

/**
 * Binding for fragment_guardian_home: the header shows the user's picture and name. The screen
 * finds its views by id, so only the variable is exposed.
 */
public abstract class FragmentGuardianHomeBinding extends ViewDataBinding {
  @Bindable
  protected User mUser;

  protected FragmentGuardianHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }
}
