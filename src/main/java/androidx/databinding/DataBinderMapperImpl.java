/*
 * Maps the six layouts in LAYOUT_IDS to their binding classes. getLayoutId reads the table by tag.
 * layoutName scans it by id and rebuilds the bare layout name. getDataBinder uses that name to
 * check the root view's tag before building the matching Impl. Layouts not in the table give null
 * or 0 rather than an error.
 */
package androidx.databinding;

import android.view.View;

import com.mirorix.calligraphy.databinding.ActivityMainBindingImpl;
import com.sydevo.databinding.ActivityAbsLoadBindingImpl;
import com.sydevo.databinding.ActivityAbsRefreshListBindingImpl;
import com.sydevo.databinding.CommonTitleInfoBindingImpl;
import com.sydevo.databinding.EmptyViewBindingImpl;
import com.sydevo.databinding.LayoutCommonRecyclerRefreshBindingImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 手写，代替 data-binding 编译器生成的那个（由 DataBindingUtil 创建）。
 * 把有绑定类的布局对应到它的 Impl；布局的根 View 带 tag
 * "layout/<name>_0"。
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The key is the exact root tag and the value is the layout id. A new layout needs an entry
     * here and a branch in getDataBinder; without the entry, layoutName returns null and no
     * binding is built.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();
    static {
        LAYOUT_IDS.put("layout/activity_abs_load_0", com.sydevo.R.layout.activity_abs_load);
        LAYOUT_IDS.put("layout/activity_abs_refresh_list_0", com.sydevo.R.layout.activity_abs_refresh_list);
        LAYOUT_IDS.put("layout/common_title_info_0", com.sydevo.R.layout.common_title_info);
        LAYOUT_IDS.put("layout/layout_common_recycler_refresh_0", com.sydevo.R.layout.layout_common_recycler_refresh);
        LAYOUT_IDS.put("layout/empty_view_0", com.sydevo.R.layout.empty_view);
        LAYOUT_IDS.put("layout/activity_main_0", com.mirorix.calligraphy.R.layout.activity_main);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Null means the id is not in the table, so the caller gets null instead of an exception.
        String name = layoutName(layoutId);
        if (name == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Example: for empty_view the root tag must equal "layout/empty_view_0". A tag of any
        // other type never equals the String and also throws.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // The final else is reached only for activity_main, because layoutName has already limited
        // layoutId to the six table values.
        if (layoutId == com.sydevo.R.layout.activity_abs_load) {
            return new ActivityAbsLoadBindingImpl(component, view);
        } else if (layoutId == com.sydevo.R.layout.activity_abs_refresh_list) {
            return new ActivityAbsRefreshListBindingImpl(component, view);
        } else if (layoutId == com.sydevo.R.layout.common_title_info) {
            return new CommonTitleInfoBindingImpl(component, view);
        } else if (layoutId == com.sydevo.R.layout.layout_common_recycler_refresh) {
            return new LayoutCommonRecyclerRefreshBindingImpl(component, view);
        } else if (layoutId == com.sydevo.R.layout.empty_view) {
            return new EmptyViewBindingImpl(component, view);
        } else {
            return new ActivityMainBindingImpl(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // Only a tagless first view of a known layout throws. Every other input ends in null, so
        // no multi-root binding is ever built.
        if (layoutName(layoutId) != null && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // 这些布局的根都不是 <merge>
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag falls through to 0, the same result as a null tag.
        Integer id = LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // 没有布局声明变量：BR 只有 _all
        return localId == 0 ? "_all" : null;
    }

    /**
     * Linear scan over the values. For "layout/activity_main_0" it cuts the 7-character prefix and
     * the 2-character suffix to give "activity_main".
     */
    private static String layoutName(int layoutId) {
        for (Map.Entry<String, Integer> entry : LAYOUT_IDS.entrySet()) {
            if (entry.getValue() == layoutId) {
                String tag = entry.getKey();
                return tag.substring("layout/".length(), tag.length() - "_0".length());
            }
        }
        return null;
    }
}
