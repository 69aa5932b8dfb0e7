/*
 * Binding for a single attachment row. The static inflate goes through data binding with the
 * default component, so the mapper's tag lookup decides the concrete class and then binds the
 * attachment's title.
 */
package com.dratelin.weeklyplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dratelin.weeklyplan.R;
import com.dratelin.data.models.digitallibrary.Attachment;

/**
 * Binding for R.layout.row_attachment with one variable, attachment; the row shows its title.
 */
public abstract class RowAttachmentBinding extends ViewDataBinding {

  /**
   * Written by the subclass setter, which also schedules the rebind.
   */
  @Bindable
  protected Attachment mAttachment;

  protected RowAttachmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAttachment(@Nullable Attachment attachment);

  @Nullable
  public Attachment getAttachment() {
    return mAttachment;
  }

  /**
   * attachToRoot is passed through as given; the object returned is whatever binding the mapper
   * builds for the row's tag.
   */
  @NonNull
  public static RowAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<RowAttachmentBinding>inflateInternal(inflater, R.layout.row_attachment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
