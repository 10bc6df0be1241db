/*
 * Static helpers for an Android screen: reading arrays of resource ids, a short vibration,
 * starting view animations, checking the locale and the network, and throttling clicks. Only the
 * click throttle keeps state. It is one shared timestamp that every caller reads and writes, so an
 * accepted click from any screen blocks all other clicks for one second.
 */
package dm.gdgrand.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.LocaleList;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;
import java.util.Locale;

public class DeviceUtils {

    /**
     * Time of the last accepted click in elapsedRealtime milliseconds. Starting at 0 lets the
     * first call pass once the device has been up for more than a second.
     */
    private static long lastClickTime = 0;
    private static final CharSequence thaiLocaleTag = "th_";

    public static ArrayList<Integer> getResourceIds(Context context, int arrayResourceId) {
        ArrayList<Integer> resourceIds = new ArrayList<>();
        TypedArray images = context.getResources().obtainTypedArray(arrayResourceId);
        for (int i = 0; i < images.length(); i++) {
            // Entries that are not resource references become -1 and are still added, so the list
            // is always as long as the array.
            int id = images.getResourceId(i, -1);
            resourceIds.add(id);
        }
        // The TypedArray is released here, after the loop, because it must not be read once
        // recycled.
        images.recycle();
        return resourceIds;
    }

    public static void vibrate(Context appContext) {
        Vibrator v = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without the service skip the 50 ms pulse silently.
        if (v != null) v.vibrate(50);
    }

    public static void animateView(Context context, View view, int animationResourceId, long delay) {
        Animation animation = AnimationUtils.loadAnimation(context, animationResourceId);
        // PathInterpolator exists only from API 21; older versions keep the interpolator defined
        // in the animation resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            animation.setInterpolator(new PathInterpolator(0.3f, 0.3f, 0.1f, 1));
        animation.setStartOffset(delay);
        view.startAnimation(animation);
    }

    public static void fadeIn(View view, long delay, long duration) {
        AlphaAnimation fadeAnim = new AlphaAnimation(0, 1);
        fadeAnim.setDuration(duration);
        fadeAnim.setStartOffset(delay);
        view.startAnimation(fadeAnim);
    }

    public static boolean isThaiLocale() {
        String locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = LocaleList.getDefault().toString();
        else locale = Locale.getDefault().toString();
        Log.d("G999", "My Locale => " + locale);
        // The tag is matched anywhere in the string. "[th_TH,en_US]" matches even when Thai is not
        // the first locale, while a bare "th" with no region does not.
        return locale.contains(thaiLocaleTag);
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                isAvailable = activeNetworkInfo.isConnectedOrConnecting();
            }
        }
        // A missing manager or no active network gives false. A connection that is still being set
        // up counts as available.
        return connectivityManager != null && isAvailable;
    }

    //limit of click speed
    public static boolean isClickTooFast() {
        // A call within 1000 ms of the last accepted one returns true and leaves the timestamp
        // unchanged. For example, after a click accepted at 5000, a click at 5600 is rejected and
        // one at 6100 is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

}
