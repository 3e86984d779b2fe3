/*
 * Abstract binding for the common_title_info layout, exposing nine views as final fields: three
 * FrameLayouts, three ImageViews and three TextViews. Its static inflate overloads fill in
 * DataBindingUtil's default component when none is given. They then call
 * ViewDataBinding.inflateInternal with R.layout.common_title_info, while bind does the same for an
 * existing view. The root view has no field here, so code that needs it goes through the base
 * class.
 */
package com.sydevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sydevo.R;

public abstract class CommonTitleInfoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fllayoutRight;

  @NonNull
  public final FrameLayout framImgBack;

  @NonNull
  public final FrameLayout framTitle;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final ImageView ivTitleImg;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvTopRight;

  @NonNull
  public final TextView tvTopTitleAbs;

  /**
   * Parameters run in alphabetical order of field name, not in layout order, and a subclass must
   * pass the views in exactly this order. For example, the subclass below passes slot 7 first and
   * the title text, slot 2, last.
   */
  protected CommonTitleInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fllayoutRight, FrameLayout framImgBack, FrameLayout framTitle, ImageView imgBack,
      ImageView imgRight, ImageView ivTitleImg, TextView tvBack, TextView tvTopRight,
      TextView tvTopTitleAbs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fllayoutRight = fllayoutRight;
    this.framImgBack = framImgBack;
    this.framTitle = framTitle;
    this.imgBack = imgBack;
    this.imgRight = imgRight;
    this.ivTitleImg = ivTitleImg;
    this.tvBack = tvBack;
    this.tvTopRight = tvTopRight;
    this.tvTopTitleAbs = tvTopTitleAbs;
  }

  @NonNull
  public static CommonTitleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonTitleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to inflateInternal unchanged, so with attachToRoot true the title
    // row is added to root.
    return ViewDataBinding.<CommonTitleInfoBinding>inflateInternal(inflater, R.layout.common_title_info, root, attachToRoot, component);
  }

  @NonNull
  public static CommonTitleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonTitleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root view.
    return ViewDataBinding.<CommonTitleInfoBinding>inflateInternal(inflater, R.layout.common_title_info, null, false, component);
  }

  public static CommonTitleInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonTitleInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated common_title_info view and casts the base-class result to this
    // type.
    return (CommonTitleInfoBinding)bind(component, view, R.layout.common_title_info);
  }
}
