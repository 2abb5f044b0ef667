/*
 * Checks how CloudErrorDes turns error codes into text. Code -2 is worded by whether an active
 * network exists, some codes share another code's text, and code 7 puts a given label, either a
 * string or a string resource, before the shared failure text.
 */
package com.brareto.data.cloud.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brareto.data.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudErrorDesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final CloudErrorDes des = new CloudErrorDes(context);

    @Test
    public void connectionFailureIsWordedByTheNetworkState() {
        // While an active network exists, -2 gives error_266; once the active network is set to
        // null, the same code gives error_259.
        assertEquals(context.getString(R.string.error_266), des.getErrorDes(-2, ""));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(context.getString(R.string.error_259), des.getErrorDes(-2, ""));
    }

    @Test
    public void sharedAndUnknownCodes() {
        // -1 and 1 give the same text, and 36 gives the text of error_34.
        assertEquals(des.getErrorDes(1, ""), des.getErrorDes(-1, ""));
        assertEquals(context.getString(R.string.error_34), des.getErrorDes(36, ""));
        // With code 7 the label comes first, e.g. "Login" followed by cloud_fail; a resource id is
        // first resolved to its string.
        assertEquals("Login" + context.getString(R.string.cloud_fail), des.getErrorDes(7, "Login"));
        assertEquals(context.getString(R.string.app_name) + context.getString(R.string.cloud_fail),
                des.getErrorDes(7, R.string.app_name));
    }
}
