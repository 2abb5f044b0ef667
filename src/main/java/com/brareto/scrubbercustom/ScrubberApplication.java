package com.brareto.scrubbercustom;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.brareto.data.cloud.BraretoUrl;
import com.brareto.scrubbercustom.service.BraretoService;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.constant.Constant;
import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.lib.mina.socket.impl.MinaSocketFactory;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.BuildConfig;
import com.velrivik.lib.common.utils.AppUtils;
import com.velrivik.settingmodule.SettingPresenter;

import java.lang.reflect.Method;

/**
 * The app's Application: sets the SDK's environment going, then the router and the push service.
 */
public class ScrubberApplication extends BaseApplication {

    /**
     * "host:httpPort:tcpPort:scrubberPort". When set, the HTTP base, the cloud's TCP address and the
     * scrubber's LAN address point there instead of the release hosts.
     */
    public static final String CLOUD_SETTING = "cloud.standin";

    private static final String COMPANY_ID = "brareto";
    private static final String APP_SECRET = "scrubbercustom";

    /**
     * Route classes the arouter-compiler writes for this app, and arouter-api's own. Without the
     * ARouter Gradle plugin nothing registers them, so they are registered before ARouter.init.
     */
    private static final String[] ROUTE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app"};

    @Override
    public void onCreate() {
        super.onCreate();
        TBSdkManager.setEnvironment(BuildConfig.HOST_TYPE, false);
        String setting = System.getProperty(CLOUD_SETTING);
        if (!TextUtils.isEmpty(setting)) {
            String[] parts = setting.split(":");
            HttpUrl.setBaseUrl("http://" + parts[0] + ":" + parts[1]);
            Constant.SERVER_HOST = parts[0];
            Constant.SERVER_PORT = Integer.parseInt(parts[2]);
            Constant.LOCAL_DEFAULT_IP = parts[0];
            MinaSocketFactory.setLanAddress(parts[0], Integer.parseInt(parts[3]));
            SettingPresenter.upgradeFileUrl = "http://" + parts[0] + ":" + parts[1] + "/config.json";
        }
        BraretoUrl.setDeviceUrl(HttpUrl.getDeviceUrl());
        TBSdkManager.init(this, COMPANY_ID, APP_SECRET, AppUtils.isDebug());
        registerRoutes();
        initCloud();
        // The push service registers the SDK's callbacks before any login, so the cloud login's
        // answer reaches it and starts the push queue.
        startService(new Intent(this, BraretoService.class));
    }

    private static void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : ROUTE_CLASSES) {
                try {
                    Class.forName(name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                register.invoke(null, name);
            }
        } catch (Exception e) {
            throw new IllegalStateException("routes not registered", e);
        }
    }
}
