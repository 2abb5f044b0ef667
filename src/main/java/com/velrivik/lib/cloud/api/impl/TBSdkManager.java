/*
 * Chooses the server environment once, then starts up or shuts down the SDK's singleton managers
 * together. setEnvironment writes the host, port and base URLs into Constant and HttpUrl and
 * decides whether TLS is used. init then reads that TLS flag to set up HttpClient, with or without
 * an SSL context built from the bundled trust resource, and gives the application context to each
 * manager. The static getters let callers and other managers reach those singletons;
 * TBEquipmentValidationManager, for example, reads the token and company ID through them.
 */
package com.velrivik.lib.cloud.api.impl;

import android.content.Context;
import android.os.Build;

import com.velrivik.lib.cloud.api.ITBCloudManager;
import com.velrivik.lib.cloud.api.ITBDeviceManager;
import com.velrivik.lib.cloud.api.ITBEquipmentValidationManager;
import com.velrivik.lib.cloud.api.ITBUserManager;
import com.velrivik.lib.cloud.api.R;
import com.velrivik.lib.cloud.command.other.SSLContextGenerator;
import com.velrivik.lib.cloud.constant.Constant;
import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.lib.httplib.http.impl.HttpClient;
import com.velrivik.tbencrypt.JniEncrypt;

public class TBSdkManager {

    /**
     * Host codes for setEnvironment. Any value other than 2 or 5 falls through to the development
     * branch.
     */
    public static final int HOST_DEVELOP = 1;//开发环境
    public static final int HOST_TEST = 2;//测试环境
    public static final int HOST_RELEASE = 5;//正式环境


    /**
     * Guards setEnvironment so that only its first call applies. Nothing here resets it, so
     * calling release does not allow a new choice.
     */
    private static boolean setEnvironment = false;

    // 只在首次调用时生效，未知的host按开发环境处理
    public static void setEnvironment(int host, boolean openTLS) {
        if (!setEnvironment) {
            setEnvironment = true;
            // TLS is enabled only when it is requested and the OS is newer than KITKAT_WATCH. For
            // example, openTLS=true on a KITKAT_WATCH device still leaves Constant.openTLS false.
            if (openTLS && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                Constant.openTLS = true;
            } else {
                Constant.openTLS = false;
            }
            String server;
            String serverHost;
            String h5Server = "https://portal.example";
            int serverPort;
            switch (host) {
                case HOST_TEST:
                    // Each environment has a TLS port and a plain port one higher. HOST_TEST gives
                    // 20000 with TLS and 20001 without.
                    serverPort = Constant.openTLS ? 20000 : 20001;
                    serverHost = "test.example";
                    server = "https://test.example:743";
                    break;
                case HOST_RELEASE:
                    serverPort = Constant.openTLS ? 10000 : 10001;
                    serverHost = "access.example";
                    server = "https://api.example";
                    break;
                // Development and unknown codes, such as 3, share this branch. It is also the only
                // branch that replaces the portal H5 URL.
                case HOST_DEVELOP:
                default:
                    serverPort = Constant.openTLS ? 11000 : 11001;
                    serverHost = "dev.example";
                    server = "https://dev.example:743";
                    h5Server = "https://dev.example";
                    break;
            }
            Constant.SERVER_HOST = serverHost;
            Constant.SERVER_PORT = serverPort;
            HttpUrl.setBaseUrl(server);
            HttpUrl.setH5Url(h5Server);
        }
    }


    /**
     * init reads Constant.openTLS to pick the HttpClient setup, so setEnvironment must run first
     * for its TLS choice to take effect. Every manager is given the application context, not the
     * passed one.
     */
    public static void init(Context context, String mCompanyId, String mSecret, boolean isLog) {
        TBSetupNetManager.instance().init(context.getApplicationContext());
        {
            JniEncrypt.getInstance().init(context.getApplicationContext());
            JniEncrypt.getInstance().log(isLog);
            if (!Constant.openTLS) {
                HttpClient.instance().init(context.getApplicationContext(), isLog, null).setWriteTimeout(50L);
            } else {
                // With TLS on, the SSL context is built from the raw trust resource and passed to
                // HttpClient. Both branches set the same write timeout.
                HttpClient.instance().init(context.getApplicationContext(), isLog,
                        SSLContextGenerator.getSslContext(context.getResources().openRawResource(R.raw.trust), null)).setWriteTimeout(50L);
            }
        }

        TBUserManager.getInstance().init(context.getApplicationContext());
        TBDeviceManager.getInstance().init(context.getApplicationContext());
        // TBCloudManager keeps the company ID and secret. TBEquipmentValidationManager later reads
        // the company ID back through getTbCloudManager.
        TBCloudManager.getInstance().init(context.getApplicationContext(), mCompanyId, mSecret);
        TBEquipmentValidationManager.instance().init(context.getApplicationContext());
    }

    public static void release() {
        // This runs before TBCloudManager.release because its release calls stopScanWifi, which
        // goes through TBCloudManager.
        TBSetupNetManager.instance().release();
        TBUserManager.getInstance().release();
        TBDeviceManager.getInstance().release();
        TBCloudManager.getInstance().release();
        JniEncrypt.getInstance().release();
    }


    /**
     * The getters return interface types, except getTBSetupNetManager, which returns the concrete
     * class.
     */
    public static ITBUserManager getTBUserManager() {
        return TBUserManager.getInstance();
    }

    public static ITBDeviceManager getTBDeviceManager() {
        return TBDeviceManager.getInstance();
    }

    public static ITBCloudManager getTbCloudManager() {
        return TBCloudManager.getInstance();
    }

    public static TBSetupNetManager getTBSetupNetManager() {
        return TBSetupNetManager.instance();
    }

    public static ITBEquipmentValidationManager getTBEquipmentValidationManager() {
        return TBEquipmentValidationManager.instance();
    }
}
