/*
 * Abstract data binding for the activity_abs_load layout, exposing three child views as final
 * fields and static ways to obtain an instance. The inflate overloads without a component fetch
 * DataBindingUtil's default component and pass it to their deprecated counterparts. Those call
 * ViewDataBinding.inflateInternal with R.layout.activity_abs_load. The bind overloads follow the
 * same path for a view that already exists. A subclass supplies the actual views through the
 * protected constructor.
 */
package com.sydevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sydevo.R;
import com.sydevo.view.base_view.TopTitleLayout;
import com.sydevo.view.base_view.ViewLoadLayout;

public abstract class ActivityAbsLoadBinding extends ViewDataBinding {
  @NonNull
  public final ViewLoadLayout contentView;

  @NonNull
  public final LinearLayout linLayoutRoot;

  @NonNull
  public final TopTitleLayout titleView;

  /**
   * The views are stored exactly as passed, so the caller must pass them in this parameter order;
   * _localFieldCount goes to ViewDataBinding and is 0 in the subclass shown here.
   */
  protected ActivityAbsLoadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewLoadLayout contentView, LinearLayout linLayoutRoot, TopTitleLayout titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.linLayoutRoot = linLayoutRoot;
    this.titleView = titleView;
  }

  @NonNull
  public static ActivityAbsLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAbsLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot reach inflateInternal unchanged, so with attachToRoot true the
    // inflated layout is added to root, and with false root only supplies layout parameters.
    return ViewDataBinding.<ActivityAbsLoadBinding>inflateInternal(inflater, R.layout.activity_abs_load, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAbsLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAbsLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<ActivityAbsLoadBinding>inflateInternal(inflater, R.layout.activity_abs_load, null, false, component);
  }

  public static ActivityAbsLoadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAbsLoadBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that already exists rather than inflating one; the base-class result is cast
    // to this type.
    return (ActivityAbsLoadBinding)bind(component, view, R.layout.activity_abs_load);
  }
}
