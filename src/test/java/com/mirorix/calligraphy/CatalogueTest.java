/*
 * Drives the home tab, the search screens and the "more" lists under Robolectric against
 * CourseBackend's catalogue. Each test asserts on the texts the screens show and the intents their
 * taps start. The helpers lay views out at a fixed size so RecyclerViews bind their rows, then
 * walk the view tree for TextViews. waitFor and waitAnimated poll until asynchronous loads land.
 * Tests that add catalogue entries do so before starting the screen, so the first load already
 * includes them.
 */
package com.mirorix.calligraphy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.mirorix.calligraphy.activity.LoginActivity;
import com.mirorix.calligraphy.activity.MoreActivity;
import com.mirorix.calligraphy.activity.MoreZBActivity;
import com.mirorix.calligraphy.activity.SearchActivity;
import com.mirorix.calligraphy.activity.SearchContentActivity;
import com.mirorix.calligraphy.activity.ShoppingActivity;
import com.mirorix.calligraphy.activity.VideoDetailsActivity;
import com.mirorix.calligraphy.activity.WJDetailActivity;
import com.mirorix.calligraphy.fragment.ModuleContentFragment;
import com.mirorix.calligraphy.fragment.ModuleFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.CourseBackend;

/** Home categories, search and the "more" lists against the backend stand-in's catalogue. */
public class CatalogueTest extends AppTest {

    // ---------------------------------------------------------------- helpers
    /** Lays the view out large enough for every row, then collects the texts of the views with that id (0 = all). */
    private static List<String> texts(View v, int id) {
        // RecyclerViews only create the rows that fit. A 1080 by 6000 exact layout is forced
        // before reading, because a shorter height would leave later rows out of the result.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
        List<String> out = new ArrayList<>();
        collect(v, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // Keeps only visible TextViews, so hidden labels do not count. The walk is depth-first in
        // child order, which gives rows in list order.
        if (v instanceof TextView && (id == 0 || v.getId() == id) && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** Like waitFor, but also moves Robolectric's clock so the pull animations run. */
    private static void waitAnimated(BooleanSupplier condition) {
        // Each poll advances the clock 100 ms before checking. The refresh animations only move
        // when time passes, and plain idling runs only tasks that are already due.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static void search(Activity a, String text) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(text);
        // Firing IME_ACTION_SEARCH calls the field's editor-action listener as the keyboard's
        // search key would; the idle then runs what that listener posts.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpens(Activity from, Class<?> type, String key, String value) {
        // Reads the intent the activity last started; a null key skips the extra check.
        Intent next = nextActivity(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        if (key != null) assertEquals(value, next.getStringExtra(key));
    }

    private static List<ModuleContentFragment> plates(ModuleFragment module) {
        List<ModuleContentFragment> out = new ArrayList<>();
        // Keeps only ModuleContentFragment children, in the child manager's order, which the tests
        // index as tab order.
        for (Fragment f : module.getChildFragmentManager().getFragments()) if (f instanceof ModuleContentFragment) out.add((ModuleContentFragment) f);
        return out;
    }

    private static ModuleFragment homeTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ModuleFragment) return (ModuleFragment) f;
        throw new AssertionError("no ModuleFragment");
    }

    private static List<String> tabs(ModuleFragment module) {
        TabLayout tb = module.requireView().findViewById(R.id.tb);
        List<String> out = new ArrayList<>();
        // Tab titles are read from each tab's custom view, using tv_title from the
        // com.mirorix.mbsf resources.
        for (int i = 0; i < tb.getTabCount(); i++) out.add(text(tb.getTabAt(i).getCustomView(), com.mirorix.mbsf.R.id.tv_title));
        return out;
    }

    // ---------------------------------------------------------------- ModuleFragment / ModuleContentFragment
    @Test
    public void homeTabBuildsThePlateTabsAndPullToRefreshRebuildsThem() {
        MainActivity main = start(MainActivity.class, null);
        ModuleFragment module = homeTab(main);
        // The tabs only appear after the module list loads, so the test waits for both plate tabs.
        waitFor(() -> tabs(module).size() == 2);
        assertEquals(Arrays.asList("书法课程", "文房用品"), tabs(module));
        // The fragments from before the refresh are kept, so the test can show the refresh
        // replaced them rather than reloading their data.
        List<ModuleContentFragment> before = plates(module);
        assertEquals(2, before.size());

        ((SmartRefreshLayout) module.requireView().findViewById(R.id.module_refresh)).autoRefresh();
        // Done once two plates exist again and the first is a new instance.
        waitAnimated(() -> plates(module).size() == 2 && !plates(module).contains(before.get(0)));
        assertEquals(Arrays.asList("书法课程", "文房用品"), tabs(module));
        View page = plates(module).get(0).requireView();
        waitFor(() -> texts(page.findViewById(R.id.rv_right), R.id.tv_name).size() == 2);
    }

    @Test
    public void platesListTheirCoursesAndStationeryAndTapsOpenTheDetail() {
        MainActivity main = start(MainActivity.class, null);
        ModuleFragment module = homeTab(main);
        waitFor(() -> plates(module).size() == 2);
        View courses = plates(module).get(0).requireView();
        RecyclerView right = courses.findViewById(R.id.rv_right);
        // The right-hand list first shows the courses of the first left-hand entry.
        waitFor(() -> texts(right, R.id.tv_name).equals(Arrays.asList("楷书入门二十讲", "楷书结构精讲")));
        assertEquals("买一赠一", text(right.getChildAt(1), R.id.tv_buy11));

        RecyclerView left = courses.findViewById(R.id.rv_left);
        assertEquals(Arrays.asList("楷书", "行书"), texts(left, R.id.tv_title));
        // Choosing the second left entry reloads the right list with that category's courses;
        // tapping the second course opens cid 34.
        click(left.getChildAt(1));
        waitFor(() -> texts(right, R.id.tv_name).equals(Arrays.asList("行书基础", "兰亭序临摹")));
        click(right.getChildAt(1));
        assertOpens(main, VideoDetailsActivity.class, "cid", "34");

        ((TabLayout) module.requireView().findViewById(R.id.tb)).getTabAt(1).select();
        RecyclerView goods = plates(module).get(1).requireView().findViewById(R.id.rv_right);
        waitFor(() -> texts(goods, R.id.tv_name).equals(Arrays.asList("米字格练字本", "狼毫毛笔")));
        click(goods.getChildAt(0));
        assertOpens(main, WJDetailActivity.class, "id", "88");
    }

    @Test
    public void aModuleWithoutPlatesShowsItsEmptyView() {
        // Added before MainActivity starts, so it appears as a third tab; the test expects its
        // page to show ll_empty.
        CourseBackend.get().addModule("碑帖欣赏", 1);
        MainActivity main = start(MainActivity.class, null);
        ModuleFragment module = homeTab(main);
        waitFor(() -> tabs(module).size() == 3);
        ((TabLayout) module.requireView().findViewById(R.id.tb)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, plates(module).get(2).requireView().findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void searchBoxOpensSearchAndTheCartNeedsALogin() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View home = homeTab(main).requireView();
        // The search box opens SearchActivity. The cart opens LoginActivity until login() has run,
        // and ShoppingActivity after that.
        click(home.findViewById(R.id.ll_search));
        assertOpens(main, SearchActivity.class, null, null);

        click(home.findViewById(R.id.include_shopping_module));
        assertOpens(main, LoginActivity.class, null, null);
        login();
        click(home.findViewById(R.id.include_shopping_module));
        assertOpens(main, ShoppingActivity.class, null, null);
    }

    // ---------------------------------------------------------------- SearchActivity
    @Test
    public void historyIsKeptThenCleared() {
        // The first activity is fully destroyed before a second one is built, so the history the
        // second one shows must have been stored outside the activity.
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
        search(first.get(), "行书");
        assertOpens(first.get(), SearchContentActivity.class, "searchText", "行书");
        search(first.get(), "楷书");
        assertOpens(first.get(), SearchContentActivity.class, "searchText", "楷书");
        first.pause().stop().destroy();

        ActivityController<SearchActivity> second = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity s = second.get();
        // Newest first: 楷书 was searched last.
        assertEquals(Arrays.asList("楷书", "行书"), texts(s.findViewById(R.id.fl_history), 0));
        // Child 1 is the older term, 行书.
        click(((ViewGroup) s.findViewById(R.id.fl_history)).getChildAt(1));
        assertOpens(s, SearchContentActivity.class, "searchText", "行书");

        // Deleting asks for confirmation in a dialog. After tv_yes the list is empty, and a fresh
        // SearchActivity shows none either, so the clearing reaches storage.
        click(s, R.id.iv_delete);
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        assertEquals(0, ((ViewGroup) s.findViewById(R.id.fl_history)).getChildCount());
        second.pause().stop().destroy();
        SearchActivity third = start(SearchActivity.class, null);
        assertEquals(0, ((ViewGroup) third.findViewById(R.id.fl_history)).getChildCount());
    }

    @Test
    public void hotTermsComeFromTheBackendATapSearchesAndAnEmptyQueryIsRefused() {
        SearchActivity s = start(SearchActivity.class, null);
        ViewGroup hot = s.findViewById(R.id.fl_hot);
        // Hot terms load asynchronously; the backend supplies four of them, in the asserted order.
        waitFor(() -> hot.getChildCount() == 4);
        assertEquals(Arrays.asList("楷书", "行书", "兰亭序", "结构"), texts(hot, 0));
        click(hot.getChildAt(2));
        assertOpens(s, SearchContentActivity.class, "searchText", "兰亭序");

        // An empty query only shows a toast and starts no activity.
        search(s, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity(s));
    }

    // ---------------------------------------------------------------- SearchContentActivity
    @Test
    public void searchFindsByPartOfTheNameOpensTheCourseAndAMissShowsTheEmptyView() {
        SearchActivity s = start(SearchActivity.class, null);
        search(s, "楷书");
        // The intent SearchActivity started is reused to build SearchContentActivity, so it
        // carries searchText.
        Intent results = nextActivity(s);
        SearchContentActivity c = Robolectric.buildActivity(SearchContentActivity.class, results).setup().get();
        RecyclerView rv = c.findViewById(R.id.rv);
        // Part of a name is enough: both courses containing 楷书 are listed.
        waitFor(() -> texts(rv, R.id.tv_name).equals(Arrays.asList("楷书入门二十讲", "楷书结构精讲")));
        click(rv.getChildAt(1));
        assertOpens(c, VideoDetailsActivity.class, "cid", "32");

        // A term with no match leaves only the empty text and no course rows.
        search(c, "草书");
        waitFor(() -> texts(rv, 0).contains("没有搜索到内容"));
        assertTrue(texts(rv, R.id.tv_name).isEmpty());
    }

    @Test
    public void pagingAsksForTheNextPageUntilAShortPageAndPullDownStartsAgain() {
        // Adds courses named 行书练习 1 to 12. The search for 练习 then matches 12 courses: a first page
        // of 10 and a second of 2.
        CourseBackend.get().addCourses(33, "行书练习", 12);
        SearchContentActivity c = start(SearchContentActivity.class, new Intent().putExtra("searchText", "练习"));
        RecyclerView rv = c.findViewById(R.id.rv);
        SmartRefreshLayout refresh = c.findViewById(R.id.refreshLayoutView);
        waitFor(() -> texts(rv, R.id.tv_name).size() == 10);

        // autoLoadMore returns true when it starts a load; the second page brings the list to 12
        // rows in name order.
        assertTrue(refresh.autoLoadMore());
        waitAnimated(() -> texts(rv, R.id.tv_name).size() == 12);
        List<String> names = texts(rv, R.id.tv_name);
        assertEquals("行书练习 1", names.get(0));
        assertEquals("行书练习 12", names.get(11));
        assertFalse("a short page is the last one", refresh.autoLoadMore());

        // A pull-down refresh starts again from the first page, so the list drops back to 10 rows.
        refresh.autoRefresh();
        waitAnimated(() -> texts(rv, R.id.tv_name).size() == 10);
    }

    // ---------------------------------------------------------------- MoreActivity / MoreZBActivity
    @Test
    public void morePagesAPlateAndTheFeaturedListShowsTheHotCourses() {
        MoreActivity more = start(MoreActivity.class, new Intent().putExtra("title", "楷书").putExtra("id", "11"));
        // The title extra becomes the header text in the com.sydevo title bar; id 11 lists the
        // same two courses as the first home category.
        assertEquals("楷书", text(more.getWindow().getDecorView(), com.sydevo.R.id.tv_top_title_abs));
        RecyclerView rv = more.findViewById(R.id.rv);
        waitFor(() -> texts(rv, R.id.tv_name).equals(Arrays.asList("楷书入门二十讲", "楷书结构精讲")));
        click(rv.getChildAt(0));
        assertOpens(more, VideoDetailsActivity.class, "cid", "31");

        // MoreZBActivity takes no extras. It lists the hot courses, and tapping the third one
        // opens cid 34.
        MoreZBActivity zb = start(MoreZBActivity.class, null);
        assertEquals("重磅好课", text(zb.getWindow().getDecorView(), com.sydevo.R.id.tv_top_title_abs));
        RecyclerView hot = zb.findViewById(R.id.rv);
        waitFor(() -> texts(hot, R.id.tv_name).equals(Arrays.asList("楷书入门二十讲", "楷书结构精讲", "兰亭序临摹")));
        click(hot.getChildAt(2));
        assertOpens(zb, VideoDetailsActivity.class, "cid", "34");
    }
}
