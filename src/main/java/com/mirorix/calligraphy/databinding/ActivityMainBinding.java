/*
 * Binding for the activity_main layout: it holds final references to the layout's image views,
 * containers, text labels, the swipe-less pager and one plain View, and offers static factories
 * that either inflate the layout or attach to a view already inflated from it. Each overload
 * without a component forwards to the one that takes DataBindingUtil.getDefaultComponent(). Those
 * overloads call ViewDataBinding.inflateInternal with R.layout.activity_main, and bind goes
 * through ViewDataBinding.bind the same way. The class is abstract, so the object returned is a
 * concrete subclass that looked the views up.
 */
package com.mirorix.calligraphy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mirorix.calligraphy.R;
import com.mirorix.calligraphy.view.NoSwipeViewPager;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHost;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivMyCourse;

  @NonNull
  public final LinearLayout llHost;

  @NonNull
  public final LinearLayout llMine;

  @NonNull
  public final LinearLayout llMyCourse;

  @NonNull
  public final LinearLayout llShopping;

  @NonNull
  public final TextView tvHost;

  @NonNull
  public final TextView tvMine;

  @NonNull
  public final TextView tvMyCourse;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvShopping;

  @NonNull
  public final TextView tvShoppingCount;

  /**
   * Its touch handlers return false, so finger drags never turn pages and code has to select them.
   */
  @NonNull
  public final NoSwipeViewPager viewPager;

  @NonNull
  public final View viewRead;

  /**
   * A subclass passes in views already found in the inflated root, and _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHost, ImageView ivMine, ImageView ivMyCourse, LinearLayout llHost,
      LinearLayout llMine, LinearLayout llMyCourse, LinearLayout llShopping, TextView tvHost,
      TextView tvMine, TextView tvMyCourse, TextView tvShare, TextView tvShopping,
      TextView tvShoppingCount, NoSwipeViewPager viewPager, View viewRead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHost = ivHost;
    this.ivMine = ivMine;
    this.ivMyCourse = ivMyCourse;
    this.llHost = llHost;
    this.llMine = llMine;
    this.llMyCourse = llMyCourse;
    this.llShopping = llShopping;
    this.tvHost = tvHost;
    this.tvMine = tvMine;
    this.tvMyCourse = tvMyCourse;
    this.tvShare = tvShare;
    this.tvShopping = tvShopping;
    this.tvShoppingCount = tvShoppingCount;
    this.viewPager = viewPager;
    this.viewRead = viewRead;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root only supplies layout params, while with true the inflated
    // layout is added to it.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view has no layout params from a parent until it is
    // added somewhere.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in is expected to be the root of an activity_main layout, since that layout
    // id is what is bound.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
