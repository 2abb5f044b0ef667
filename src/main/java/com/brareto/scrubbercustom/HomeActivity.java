/*
 * Fills the home_content container with a content fragment chosen by the logged-in user's type,
 * and fills home_menu with a MenuFragment, inside a drawer layout. Both fragments get this
 * activity as their menu listener, so their calls to openMenu and closeMenu move the start-side
 * drawer. There is no presenter, and initData and initListener do nothing, so all set-up happens
 * in initView.
 */
package com.brareto.scrubbercustom;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brareto.cleaner.ui.CleanerTaskFragment;
import com.velrivik.gadleeghost.slidebar.MenuFragment;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.views.coordinatormenu.MenuListener;

/**
 * Home: the customer's main tabs, or a cleaner's task tabs, with the side menu in a drawer.
 */
@Route(path = RouterRuler.ROUTERPATH_HOMEACTIVITY)
public class HomeActivity extends BaseActivity implements MenuListener, MenuFragment.MenuListener {

    private DrawerLayout drawerLayout;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        setToolbarShow(false);
        drawerLayout = findViewById(R.id.drawer_layout);
        Fragment home;
        // User type 2 gets the cleaner task fragment; every other type gets the customer
        // MainFragment.
        if (TBSdkManager.getTBUserManager().getUserType() == 2) {
            // The router's result is cast to the concrete class, so a route that gives another
            // fragment type fails here with a ClassCastException.
            CleanerTaskFragment cleanerHome = (CleanerTaskFragment) RouterRuler.getInstance().getFragmentByUrl(RouterRuler.ROUTERPATH_CLEANERHOMEFRAGMENT);
            cleanerHome.setMenuListener(this);
            home = cleanerHome;
        } else {
            MainFragment customerHome = (MainFragment) RouterRuler.getInstance().getFragmentByUrl(RouterRuler.ROUTERPATH_HOMEFRAGMENT);
            customerHome.setMenuListener(this);
            home = customerHome;
        }
        MenuFragment menu = new MenuFragment();
        menu.setMenuListener(this);
        // Both containers are filled in one transaction so the content and the menu appear
        // together. replace drops any fragment a container already held.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_content, home)
                .replace(R.id.home_menu, menu)
                .commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void openMenu() {
        // With animate set to false, the drawer opens and closes at once with no slide.
        drawerLayout.openDrawer(GravityCompat.START, false);
    }

    @Override
    public void closeMenu() {
        drawerLayout.closeDrawer(GravityCompat.START, false);
    }
}
