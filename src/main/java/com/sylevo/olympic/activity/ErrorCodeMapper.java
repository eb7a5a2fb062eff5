/*
 * Turns a numeric state code into the string resource id of an error message. Unknown codes give
 * 0, so callers must check for 0 before using the result as a resource.
 */
package com.sylevo.olympic.activity;

import com.sylevo.olympic.R;

public final class ErrorCodeMapper {
    public static int getErrorMessageRes(int stateCode) {
        // This starting value survives only for the two codes that break without assigning; every
        // other path overwrites it.
        int errorResId = R.string.netnotconnection;
        switch (stateCode) {
            case -1:
                errorResId = R.string._fail;
                break;
            case 0x101:
                errorResId = R.string.login_fail;
                break;
            case 0x201:
                errorResId = R.string.register_fail;
                break;
            case 0x203:
                errorResId = R.string.renincknam;
                break;
            case 0x204:
                errorResId = R.string.nicknamewrongful;
                break;
            case 0x205:
                errorResId = R.string.passwodwrongful;
                break;
            case 0x301:
                errorResId = R.string.bindmobilfail;
                break;
            case 0x401:
                errorResId = R.string.bindemailfail;
                break;
            case 0x17001:
                errorResId = R.string.authentication_error;
                break;
            case 0x503:
                errorResId = R.string.usernothing;
                break;
            case 0x504:
                errorResId = R.string.mismatching;
                break;
            case 0x505:
                errorResId = R.string.usernull;
                break;
            case 0x506:
                errorResId = R.string.numbernull;
                break;
            case 0x259:
                errorResId = R.string.netfail;
                break;
            case 0x6701:
                errorResId = R.string.blogid_not_exist;
                break;
            // Both codes fall through to an empty break, so they return the netnotconnection id
            // rather than 0.
            case 0x25a:
            case 0x25b:
                break;
            case 0x25c:
                errorResId = R.string.server_fail;
                break;
            case 0x501:
                errorResId = R.string.trytimeout;
                break;
            case 0x502:
                errorResId = R.string.getfail;
                break;
            // Any other code, including 0, yields 0, which Android never assigns as a resource id.
            default:
                errorResId = 0;
                break;
        }
        return errorResId;
    }
}
