/*
 * Holds the sheet's OK button, close icon and attachment list, plus the plansHandlers variable. A
 * concrete subclass fills the view fields and turns the variable into the two click listeners.
 */
package com.dratelin.weeklyplan.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dratelin.weeklyplan.PlansHandlers;

/**
 * Binding for R.layout.bottom_sheet_attachments with one variable, plansHandlers, which the close
 * icon and the OK button call.
 */
public abstract class BottomSheetAttachmentsBinding extends ViewDataBinding {

  @NonNull
  public final Button buttonBottomSheetAttachmentsOk;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final RecyclerView recyclerViewWeeklyAttachments;

  /**
   * Written by the subclass setter; the getter only reads it back.
   */
  @Bindable
  protected PlansHandlers mPlansHandlers;

  /**
   * The views come in already located, and each is stored in its public final field.
   */
  protected BottomSheetAttachmentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          Button buttonBottomSheetAttachmentsOk,
                                          ImageView imageViewClose,
                                          RecyclerView recyclerViewWeeklyAttachments) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBottomSheetAttachmentsOk = buttonBottomSheetAttachmentsOk;
    this.imageViewClose = imageViewClose;
    this.recyclerViewWeeklyAttachments = recyclerViewWeeklyAttachments;
  }

  /**
   * The implementation also schedules a rebind so that the listeners follow the new handlers.
   */
  public abstract void setPlansHandlers(@Nullable PlansHandlers plansHandlers);

  @Nullable
  public PlansHandlers getPlansHandlers() {
    return mPlansHandlers;
  }
}
