/*
 * Abstract binding for the activity_abs_refresh_list layout, holding its SmartRefreshLayout and
 * RecyclerView as final fields. Each inflate and bind overload without a component looks up
 * DataBindingUtil's default component and delegates to the deprecated overload taking one. That
 * overload calls into ViewDataBinding with R.layout.activity_abs_refresh_list. The two views reach
 * the fields only through the protected constructor, which a subclass calls.
 */
package com.sydevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityAbsRefreshListBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  /**
   * refreshLayout comes before rv in the parameter list, and callers must keep that order because
   * both are stored as given.
   */
  protected ActivityAbsRefreshListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SmartRefreshLayout refreshLayout, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rv = rv;
  }

  @NonNull
  public static ActivityAbsRefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAbsRefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityAbsRefreshListBinding>inflateInternal(inflater, R.layout.activity_abs_refresh_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAbsRefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAbsRefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent and attachToRoot false, for callers that attach the root
    // view themselves.
    return ViewDataBinding.<ActivityAbsRefreshListBinding>inflateInternal(inflater, R.layout.activity_abs_refresh_list, null, false, component);
  }

  public static ActivityAbsRefreshListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAbsRefreshListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated view of this layout and casts the base-class result to this type.
    return (ActivityAbsRefreshListBinding)bind(component, view, R.layout.activity_abs_refresh_list);
  }
}
