/*
 * Checks CommonPopupwindow under Robolectric. The tests cover the rows it builds from the
 * wjz_settings flags, the icon colours, showing below an anchor, and a click passing the row title
 * as both title and tag. They also follow the shoplist row's red dot through EventBus events and
 * preference changes. Every popup goes into a list so that @After can unregister it, since the
 * default EventBus outlives each test. Preferences are written synchronously so that a popup built
 * or refreshed afterwards reads the new values.
 */
package com.selravo.wjz.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.pref.SheetBudgetPrefsManager;
import com.selravo.wjz.utils.WjzUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommonPopupwindowTest {
    private static final String QUERY = "账单查询", UNION = "联手记账", SHOPLIST = "欲购清单", SETTINGS = "账本设置";
    /**
     * Every popup created through popup(), so each one can be unregistered after the test.
     */
    private final List<CommonPopupwindow> popups = new ArrayList<>();
    /**
     * Each click is recorded as "title|cmdTag".
     */
    private final List<String> clicks = new ArrayList<>();
    private Activity activity;
    private View anchor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new View(activity);
        FrameLayout screen = new FrameLayout(activity);
        // A 100 px anchor inside the content view gives the popups a laid-out view to show
        // beneath.
        screen.addView(anchor, 100, 100);
        activity.setContentView(screen);
    }

    @After
    public void unregister() {
        // Calling this on an already unregistered popup is allowed, as
        // unregisteredPopupIgnoresEvents shows.
        for (CommonPopupwindow popup : popups) popup.unregisterEvents();
    }

    private static void setPref(String file, String key, boolean value) {
        // commit writes the value synchronously, so the next popup or event already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    private static void setSettings(boolean hideUnion, boolean canEdit, boolean shoplist) {
        setPref(WjzUtil.SETTINGS_FILE, "hide_sheet_union", hideUnion);
        setPref(WjzUtil.SETTINGS_FILE, "can_edit_sheet", canEdit);
        setPref(WjzUtil.SETTINGS_FILE, "shoplist_enabled", shoplist);
    }

    private CommonPopupwindow popup() {
        CommonPopupwindow popup = new CommonPopupwindow(activity, (title, cmdTag) -> clicks.add(title + "|" + cmdTag));
        popups.add(popup);
        return popup;
    }

    private static ViewGroup row(CommonPopupwindow popup, int index) {
        // The index is a position in the menu list. getChildAt gives null past the last row, and
        // that null ends the loop in titles.
        return (ViewGroup) ((ViewGroup) popup.getContentView().findViewById(R.id.ll_commonlist)).getChildAt(index);
    }

    private static List<String> titles(CommonPopupwindow popup) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; row(popup, i) != null; i++) titles.add(((TextView) row(popup, i).getChildAt(0)).getText().toString());
        return titles;
    }

    /** The shoplist row's red dot: null when there is none, else whether it shows. */
    private static Boolean dot(CommonPopupwindow popup) {
        // The dot is the row's second child after the title TextView. A count above two would mean
        // a refresh added a second dot instead of reusing the first.
        ViewGroup row = row(popup, titles(popup).indexOf(SHOPLIST));
        assertTrue("dots stack", row.getChildCount() <= 2);
        return row.getChildCount() == 2 ? row.getChildAt(1).getVisibility() == View.VISIBLE : null;
    }

    private static void post(int code, Object data) {
        EventBus.getDefault().post(new EventCenter(code, data));
        // Idling 50 ms lets any delivery queued on the main thread run before the test asserts.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void menuRowsFollowTheSettings() {
        // Each case gives hide_sheet_union, can_edit_sheet and shoplist_enabled, followed by the
        // expected rows. Hiding the union drops UNION. A disabled shoplist drops SHOPLIST. A sheet
        // that cannot be edited drops both SHOPLIST and SETTINGS.
        Object[][] cases = {
                {false, true, true, List.of(QUERY, UNION, SHOPLIST, SETTINGS)},
                {false, true, false, List.of(QUERY, UNION, SETTINGS)},
                {false, false, true, List.of(QUERY, UNION)},
                {true, true, true, List.of(QUERY, SHOPLIST, SETTINGS)},
                {true, true, false, List.of(QUERY, SETTINGS)},
                {true, false, true, List.of(QUERY)},
        };
        for (Object[] c : cases) {
            setSettings((Boolean) c[0], (Boolean) c[1], (Boolean) c[2]);
            assertEquals(c[3], titles(popup()));
        }
        // The first popup, built with all four rows shown, is checked in row order: a centre pixel
        // of each left icon must be that row's colour.
        int[] iconColors = {0xFF2196F3, 0xFF4CAF50, 0xFF607D8B, 0xFF673AB7};
        for (int i = 0; i < iconColors.length; i++) {
            TextView text = (TextView) row(popups.get(0), i).getChildAt(0);
            assertEquals(iconColors[i], ((BitmapDrawable) text.getCompoundDrawables()[0]).getBitmap().getPixel(12, 12));
        }
    }

    @Test
    public void showAtAnchorDropsDownUnderTheAnchorAndRefreshesTheDot() {
        // A false shoplist_redhot flag is the state in which the dot is shown.
        setPref("shoplist_filename", "shoplist_redhot", false);
        CommonPopupwindow popup = popup();
        popup.showAtAnchor(anchor);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(popup.isShowing());
        // False means the popup dropped down below the anchor rather than opening above it.
        assertFalse(popup.isAboveAnchor());
        assertEquals(Boolean.TRUE, dot(popup));
        // Showing the popup logs the Home_MoreDot event through PointSdkWrapper.
        assertEquals("Home_MoreDot", ShadowLog.getLogsForTag("PointSdkWrapper").get(0).msg);
    }

    @Test
    public void clickOnARowSendsItsTitleAsTitleAndTag() {
        CommonPopupwindow popup = popup();
        popup.showAtAnchor(anchor);
        // With the default settings, index 2 is the SHOPLIST row.
        row(popup, 2).getChildAt(0).performClick();
        assertEquals(List.of(SHOPLIST + "|" + SHOPLIST), clicks);
        // A click also logs wjz_home_moredots through SkyLineManager.
        assertEquals("wjz_home_moredots", ShadowLog.getLogsForTag("SkyLineManager").get(0).msg);
    }

    @Test
    public void redDotFollowsEventsAndPreferences() {
        CommonPopupwindow popup = popup();
        popup.showAtAnchor(anchor);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // With no shoplist_redhot value stored yet, showing the popup adds no dot.
        assertEquals(null, dot(popup));
        setPref("shoplist_filename", "shoplist_redhot", false);
        post(7, true);
        // Code 7, and code 320 with a String payload instead of a Boolean, both leave the row
        // without a dot.
        post(320, "true");
        assertEquals(null, dot(popup));
        // Code 320 with a Boolean payload refreshes the row. With shoplist_redhot false, this adds
        // a visible dot.
        post(320, false);
        assertEquals(Boolean.TRUE, dot(popup));
        post(1, true);
        assertEquals(Boolean.TRUE, dot(popup));
        // The key is built from the same sheet id the popup reads, so the want_buy flag below
        // applies to that sheet.
        String wantBuy = "want_buy_" + PresenterController.getInstance().getSheetId();
        setPref(SheetBudgetPrefsManager.FILE_NAME, wantBuy, true);
        post(320, true);
        // A want_buy flag set for the current sheet hides the existing dot instead of removing it.
        assertEquals(Boolean.FALSE, dot(popup));
        setPref(SheetBudgetPrefsManager.FILE_NAME, wantBuy, false);
        post(320, true);
        assertEquals(Boolean.TRUE, dot(popup));
        setPref(WjzUtil.SETTINGS_FILE, "can_edit_sheet", false);
        // Code 1 re-reads the settings; with editing turned off the dot is hidden.
        post(1, true);
        assertEquals(Boolean.FALSE, dot(popup));
        // Without a shoplist row the event has nothing to change.
        setSettings(false, true, false);
        CommonPopupwindow withoutShoplist = popup();
        withoutShoplist.showAtAnchor(anchor);
        post(320, true);
        assertEquals(List.of(QUERY, UNION, SETTINGS), titles(withoutShoplist));
    }

    @Test
    public void unregisteredPopupIgnoresEvents() {
        setPref("shoplist_filename", "shoplist_redhot", false);
        CommonPopupwindow popup = popup();
        popup.unregisterEvents();
        popup.unregisterEvents();
        // showAsDropDown is the plain PopupWindow call, so it skips the refresh that showAtAnchor
        // performs.
        popup.showAsDropDown(anchor);
        post(320, true);
        // The unregistered popup does not receive event 320, so no dot is added.
        assertEquals(null, dot(popup));
    }
}
