/*
 * Declares the child row binding: the ParentChild it shows, a setter that the generated subclass
 * implements, and a factory that inflates the row.
 */
package com.dratelin.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dratelin.data.models.parent.ParentChild;
import com.dratelin.home.R;

/**
 * Row for row_guardian_student_home: a child with picture, name and school, and the view
 * profile control.
 */
public abstract class RowGuardianStudentHomeBinding extends ViewDataBinding {
  @Bindable
  protected ParentChild mParentChild;

  protected RowGuardianStudentHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setParentChild(@Nullable ParentChild parentChild);

  @Nullable
  public ParentChild getParentChild() {
    return mParentChild;
  }

  @NonNull
  public static RowGuardianStudentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default component from DataBindingUtil. The subclass checks for a
    // component with BindingAdapters when it is built, so that default has to be set before a row
    // is inflated.
    return ViewDataBinding.<RowGuardianStudentHomeBinding>inflateInternal(inflater, R.layout.row_guardian_student_home, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
