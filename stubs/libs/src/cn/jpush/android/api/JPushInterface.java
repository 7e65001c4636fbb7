// Stand-in for the JPush SDK (push is a host service, and the SDK is not served by any registry):
// no network and no push channel. It keeps the alias and mobile number it is given in the app's
// SharedPreferences "jpush_stand_in"; the sequence numbers only tag the calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public final class JPushInterface {

    private static final String PREFS = "jpush_stand_in";

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        editor(context).putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        editor(context).remove("alias").apply();
    }

    public static void setMobileNumber(Context context, int sequence, String mobileNumber) {
        editor(context).putString("mobile", mobileNumber).apply();
    }

    private static SharedPreferences.Editor editor(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
    }
}
