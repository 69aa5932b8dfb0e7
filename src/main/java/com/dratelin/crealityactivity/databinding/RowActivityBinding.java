/*
 * Declares the binding for the row_activity layout around one variable, a StudentActivity. The
 * subclass RowActivityBindingImpl implements setActivity and fills the views; inflate creates the
 * layout through the default binding component and returns the binding made for it.
 */
package com.dratelin.crealityactivity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dratelin.crealityactivity.R;
import com.dratelin.data.models.crealityactivity.StudentActivity;

/**
 * Binding for R.layout.row_activity with one variable, activity; the row shows its title.
 */
public abstract class RowActivityBinding extends ViewDataBinding {

  @Bindable
  protected StudentActivity mActivity;

  protected RowActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setActivity(@Nullable StudentActivity activity);

  @Nullable
  public StudentActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static RowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the row is not added to root; root only supplies layout parameters.
    return ViewDataBinding.<RowActivityBinding>inflateInternal(inflater, R.layout.row_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
