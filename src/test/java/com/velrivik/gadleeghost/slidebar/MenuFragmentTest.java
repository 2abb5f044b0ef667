/*
 * Drives the side menu fragment under Robolectric against a cloud that AccountsTestSupport starts
 * once per class, checking the header's account fields and the screens its entries start. Each
 * test logs in, hosts a fresh MenuFragment in a bare AppCompatActivity and counts listener calls
 * in closed. tap clicks an entry and returns the Intent that started() reports; the help, service
 * and store tests pass that Intent to Robolectric.buildActivity to build the target screen, then
 * inspect its views or its WebView's URL. releaseSdk resets the auth and SDK singletons after each
 * test.
 */
package com.velrivik.gadleeghost.slidebar;

import static com.velrivik.usermodule.AccountsTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import com.velrivik.gadleeghost.R;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.settingmodule.SettingActivity;
import com.velrivik.usermodule.AccountsTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
    private MenuFragment menu;
    /**
     * Incremented by the menu listener set in openMenu; JUnit builds a new instance for each test,
     * so it starts at 0 and the counts 1 and 2 come only from this test's taps.
     */
    private int closed;

    @BeforeClass
    public static void startCloud() {
        // Qualified because this method has the same name: an unqualified call would resolve to
        // this method itself and recurse, not to the static import.
        AccountsTestSupport.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        // cloud is not declared here; it is the field statically imported from
        // AccountsTestSupport, which its startCloud sets.
        cloud.stop();
    }

    @Before
    public void openMenu() throws Exception {
        // Each test logs in again because releaseSdk tore down the previous test's session.
        login("13800000001", "owner123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        menu = new MenuFragment();
        // The lambda counts each close request; every entry tap is expected to call it once before
        // its screen starts.
        menu.setMenuListener(() -> closed++);
        // commitNow attaches the fragment synchronously to an already resumed activity, so
        // getView() is non-null when setup ends and the tests can click at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
    }

    @After
    public void releaseSdk() {
        // Both singletons are released after every test so the next openMenu logs in on fresh
        // managers.
        AuthManager.getInstance().release();
        TBSdkManager.release();
    }

    /**
     * Clicks the view with this id inside the menu and returns the Intent that started() then
     * reports; an id missing from the menu's layout makes findViewById return null and the click
     * throw.
     */
    private Intent tap(int id) {
        menu.getView().findViewById(id).performClick();
        return started();
    }

    /**
     * The cast is unchecked, so id must name a TextView, or a subclass, under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The header shows the account from the cloud; an entry closes the menu, then opens its screen. */
    @Test
    public void headerShowsTheAccountAndEntriesOpenScreens() throws Exception {
        // The name arrives asynchronously from the cloud, so it is awaited with the looper
        // running; the phone field is then read directly.
        await(() -> "Lin Owner".equals(text(menu.getView(), R.id.user_name)));
        assertEquals("13800000001", text(menu.getView(), R.id.user_tle));
        // tap returns the launched Intent, whose component names the target activity; closed goes
        // from 0 to 1 here and to 2 after the next tap.
        assertEquals(SettingActivity.class.getName(), tap(R.id.btn_setting).getComponent().getClassName());
        assertEquals(1, closed);
        assertEquals(LocalControlActivity.class.getName(), tap(R.id.btn_local_control).getComponent().getClassName());
        assertEquals(2, closed);
    }

    /** Usage instructions and fault reasons are the cloud's H5 pages. */
    @Test
    public void helpEntriesLoadTheH5Pages() throws Exception {
        // Building HelpActivity from the tapped Intent gives it the extras the menu set, and only
        // those differ between the two entries, so they decide which page loads.
        HelpActivity use = Robolectric.buildActivity(HelpActivity.class, tap(R.id.btn_use_explain)).setup().get();
        assertEquals(HttpUrl.getH5Url() + "/braretoDoc/help_index.html",
                shadowOf((WebView) use.findViewById(com.velrivik.lib.common.R.id.web_view)).getLastLoadedUrl());
        HelpActivity error = Robolectric.buildActivity(HelpActivity.class, tap(R.id.btn_error_explain)).setup().get();
        assertEquals(HttpUrl.getH5Url() + "/braretoDoc/instructions_index.html",
                shadowOf((WebView) error.findViewById(com.velrivik.lib.common.R.id.web_view)).getLastLoadedUrl());
    }

    /** The after-sales page shows the service hotline. */
    @Test
    public void serviceInfoShowsTheHotline() throws Exception {
        ServiceInfoActivity a = Robolectric.buildActivity(ServiceInfoActivity.class, tap(R.id.btn_service_info)).setup().get();
        // The title view sits in a shared library layout, so its id comes from
        // com.velrivik.lib.common.R rather than the app's R.
        assertEquals("After-sales service", text(a.getWindow().getDecorView(), com.velrivik.lib.common.R.id.tv_title));
        ArrayList<View> hotline = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any descendant whose text contains the string, ignoring
        // case, so exactly one match means the number is shown once.
        a.getWindow().getDecorView().findViewsWithText(hotline, "+1 555 0100", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, hotline.size());
    }

    /** A store button opens that store's page under its name. */
    @Test
    public void storesOpenTheirPages() throws Exception {
        BraretoStoreActivity stores = Robolectric.buildActivity(BraretoStoreActivity.class, tap(R.id.btn_store)).setup().get();
        stores.findViewById(R.id.btn_brareto_aliwebsite).performClick();
        // The store button started StoreDetailActivity, so started() now returns that second
        // Intent, which carries the page's title and URL.
        StoreDetailActivity page = Robolectric.buildActivity(StoreDetailActivity.class, started()).setup().get();
        assertEquals("Marketplace store", text(page.getWindow().getDecorView(), com.velrivik.lib.common.R.id.tv_title));
        assertEquals("https://shop.vendor.example/",
                shadowOf((WebView) page.findViewById(com.velrivik.lib.common.R.id.web_view)).getLastLoadedUrl());
    }
}
