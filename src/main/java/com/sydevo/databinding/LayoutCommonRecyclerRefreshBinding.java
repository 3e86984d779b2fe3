/*
 * Abstract binding for layout_common_recycler_refresh, exposing a ClassicsHeader, a
 * SmartRefreshLayout and a RecyclerView as final fields. Every overload without a component
 * resolves DataBindingUtil's default component and hands off to its deprecated twin. That twin
 * calls ViewDataBinding with R.layout.layout_common_recycler_refresh, either inflating afresh or
 * binding an existing view. The subclass in this document takes refreshLayout from the layout
 * root, so its field is the outermost view.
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
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class LayoutCommonRecyclerRefreshBinding extends ViewDataBinding {
  @NonNull
  public final ClassicsHeader clHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  /**
   * Views are stored in the order given here, clHeader then refreshLayout then rv, and the
   * subclass's casts must follow this order.
   */
  protected LayoutCommonRecyclerRefreshBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ClassicsHeader clHeader, SmartRefreshLayout refreshLayout,
      RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clHeader = clHeader;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
  }

  @NonNull
  public static LayoutCommonRecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommonRecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass straight through, so with attachToRoot true the refresh layout is
    // added to root.
    return ViewDataBinding.<LayoutCommonRecyclerRefreshBinding>inflateInternal(inflater, R.layout.layout_common_recycler_refresh, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCommonRecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommonRecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent and attachToRoot false.
    return ViewDataBinding.<LayoutCommonRecyclerRefreshBinding>inflateInternal(inflater, R.layout.layout_common_recycler_refresh, null, false, component);
  }

  public static LayoutCommonRecyclerRefreshBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCommonRecyclerRefreshBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout and casts the base-class result to this type.
    return (LayoutCommonRecyclerRefreshBinding)bind(component, view, R.layout.layout_common_recycler_refresh);
  }
}
