/*
 * Robolectric tests of the three DeviceUtils checks. The locale test sets the JVM default locale,
 * and the network test swaps the active network on the shadow ConnectivityManager. The tap test
 * moves Robolectric's clock with SystemClock.sleep against the static last-tap time.
 */
package dm.gdgrand.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

import dm.gdgrand.game.util.DeviceUtils;

/** The device checks. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void thaiLocale() {
        // isThaiLocale reads the default locale when it is called, so setting it just before each
        // call chooses the case.
        Locale.setDefault(new Locale("th", "TH"));
        assertTrue(DeviceUtils.isThaiLocale());
        Locale.setDefault(Locale.US);
        assertFalse(DeviceUtils.isThaiLocale());
    }

    @Test
    public void networkAvailableOnlyWhenConnected() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // With no setup, Robolectric's connectivity shadow reports a connected network.
        assertTrue(DeviceUtils.isNetworkAvailable(activity));
        // A Wi-Fi network that is present but disconnected must count as unavailable, and so must
        // having no active network at all.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(DeviceUtils.isNetworkAvailable(activity));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(DeviceUtils.isNetworkAvailable(activity));
    }

    @Test
    public void tapsUnderOneSecondApartAreDropped() throws Exception {
        // lastClickTime is static, so it is reset and the clock moved two seconds; the first tap
        // then counts whatever earlier tests did.
        Phone.forgetLastClick();
        SystemClock.sleep(2000);
        assertFalse(DeviceUtils.isClickTooFast());
        // A tap 999 ms after the counted one is dropped. One more millisecond makes 1000 ms since
        // that counted tap, and that tap passes, so a gap of exactly one second is allowed and a
        // dropped tap does not restart the window.
        SystemClock.sleep(999);
        assertTrue(DeviceUtils.isClickTooFast());
        SystemClock.sleep(1);
        assertFalse(DeviceUtils.isClickTooFast());
    }
}
