/*
 * Translates numeric error codes from cloud requests into localized messages read from the app's
 * string resources. The int-and-string overload does the work through one switch; the
 * int-and-resource-id overload resolves its resource to a string and delegates to it. Known codes
 * each map to a fixed message, code -2 is further split by the current network state, and any
 * other code gets the caller's fallback text followed by a generic failure message. The instance
 * keeps only an application context, fetched once in the constructor.
 */
package com.brareto.data.cloud.impl;

import android.content.Context;

import com.brareto.data.R;
import com.brareto.data.cloud.ICloudErrorDes;
import com.brareto.data.utils.NetUtils;

public class CloudErrorDes implements ICloudErrorDes {

    /**
     * Application-wide context used for every resource lookup and the network check; set once in
     * the constructor and never replaced.
     */
    private Context context;
    
    /**
     * Keeps the application context rather than the one passed in, so an instance does not hold a
     * shorter-lived context such as an Activity; a null argument throws NullPointerException here.
     */
    public CloudErrorDes(Context context){
        this.context = context.getApplicationContext();
    }
    
    @Override
    public String getErrorDes(int code,String defaultStr){
        String errorStr = null;
        
        // Each case sets errorStr once and breaks, so no case falls through; codes not listed,
        // such as 0, 6 or 404, reach the default branch.
        switch (code) {
        // Codes -1 and 1 both read the same error_1 resource.
        case -1:
            errorStr = context.getString(R.string.error_1);
            break;
        case -2:
            // Code -2 depends on connectivity at the moment of the call: with a network it reads
            // error_266, without one it reads error_259, the same text code 259 returns.
            if(NetUtils.isNetworkAvalible(context)){
                errorStr = context.getString(R.string.error_266);
            }else{
                errorStr = context.getString(R.string.error_259);
            }
            break;
        case 1:
            errorStr = context.getString(R.string.error_1);
            break;
        case 2:
            errorStr = context.getString(R.string.error_2);
            break;
        case 3:
            errorStr = context.getString(R.string.error_3);
            break;
        case 4:
            errorStr = context.getString(R.string.error_4);
            break;
        case 5:
            errorStr = context.getString(R.string.error_5);
            break;
        case 12:
            errorStr = context.getString(R.string.error_12);
            break;
        case 13:
            errorStr = context.getString(R.string.error_13);
            break;
        case 14:
            errorStr = context.getString(R.string.error_14);
            break;
        case 15:
            errorStr = context.getString(R.string.error_15);
            break;
        case 17:
            errorStr = context.getString(R.string.error_17);
            break;
        case 18:
            errorStr = context.getString(R.string.error_18);
            break;
        case 20:
            errorStr = context.getString(R.string.error_20);
            break;
        case 21:
            errorStr = context.getString(R.string.error_21);
            break;
        case 22:
            errorStr = context.getString(R.string.error_22);
            break;
        case 23:
            errorStr = context.getString(R.string.error_23);
            break;
        case 25:
            errorStr = context.getString(R.string.error_25);
            break;
        case 26:
            errorStr = context.getString(R.string.error_26);
            break;
        case 27:
            errorStr = context.getString(R.string.error_27);
            break;
        case 28:
            errorStr = context.getString(R.string.error_28);
            break;
        case 29:
            errorStr = context.getString(R.string.error_29);
            break;
        case 30:
            errorStr = context.getString(R.string.error_30);
            break;
        case 31:
            errorStr = context.getString(R.string.error_31);
            break;
        case 32:
            errorStr = context.getString(R.string.error_32);
            break;
        case 33:
            errorStr = context.getString(R.string.error_33);
            break;
        case 36:
            errorStr = context.getString(R.string.error_34);
            break;
        case 39:
            errorStr = context.getString(R.string.error_39);
            break;
        case 40:
            errorStr = context.getString(R.string.error_40);
            break;
        case 41:
            errorStr = context.getString(R.string.error_41);
            break;
        case 42:
            errorStr = context.getString(R.string.error_42);
            break;
        case 45:
            errorStr = context.getString(R.string.error_45);
            break;
        case 46:
            errorStr = context.getString(R.string.error_46);
            break;
        case 47:
            errorStr = context.getString(R.string.error_47);
            break;
        case 48:
            errorStr = context.getString(R.string.error_48);
            break;
        case 49:
            errorStr = context.getString(R.string.error_49);
            break;
        case 50:
            errorStr = context.getString(R.string.error_50);
            break;
        // Codes 403, 10000 to 10008 and 259 to 265 each read a resource named after the code.
        case 403:
            errorStr = context.getString(R.string.error_403);
            break;
        case 10000:
            errorStr = context.getString(R.string.error_10000);
            break;
        case 10001:
            errorStr = context.getString(R.string.error_10001);
            break;
        case 10002:
            errorStr = context.getString(R.string.error_10002);
            break;
        case 10003:
            errorStr = context.getString(R.string.error_10003);
            break;
        case 10004:
            errorStr = context.getString(R.string.error_10004);
            break;
        case 10005:
            errorStr = context.getString(R.string.error_10005);
            break;
        case 10006:
            errorStr = context.getString(R.string.error_10006);
            break;
        case 10007:
            errorStr = context.getString(R.string.error_10007);
            break;
        case 10008:
            errorStr = context.getString(R.string.error_10008);
            break;
        // Case order does not affect matching, so this group listed after the larger codes still
        // matches normally.
        case 259:
            errorStr = context.getString(R.string.error_259);
            break;
        case 260:
            errorStr = context.getString(R.string.error_260);
            break;
        case 261:
            errorStr = context.getString(R.string.error_261);
            break;
        case 262:
            errorStr = context.getString(R.string.error_262);
            break;
        case 263:
            errorStr = context.getString(R.string.error_263);
            break;
        case 264:
            errorStr = context.getString(R.string.error_264);
            break;
        case 265:
            errorStr = context.getString(R.string.error_265);
            break;
        default:
            // The fallback joins the caller's text directly with the cloud_fail string, with no
            // separator; for code 999 and defaultStr Load the result is Load followed by the
            // cloud_fail text, and a null defaultStr contributes the literal text null.
            errorStr = defaultStr + context.getString(R.string.cloud_fail);
            break;
        }
        return errorStr;
    }
    
    @Override
    public String getErrorDes(int code, int resId) {
        return getErrorDes(code, context.getString(resId));
    }
}
