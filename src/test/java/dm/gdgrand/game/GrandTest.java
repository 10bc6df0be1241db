/*
 * Robolectric tests of Grand's two buttons, with the remote links set directly. Register vibrates
 * and shows the spinner, binds Chrome's Custom Tabs service when it can, opens the register link
 * in Chrome and finishes. LINE opens its link in the LINE app when that app handles https, and
 * otherwise in any app that does.
 */
package dm.gdgrand.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import dm.gdgrand.game.util.RemoteConfig;

/** Register and LINE, from Grand's buttons. */
@RunWith(RobolectricTestRunner.class)
public class GrandTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Grand> controller;
    private Grand grand;

    @Before
    public void setUp() throws Exception {
        // The RemoteConfig fields are static and are assigned here directly, with no config load.
        RemoteConfig.link = "https://register.test/";
        RemoteConfig.line = "https://line.me/R/ti/p/@grand";
        // Clearing the static last-tap time stops a tap from an earlier test from dropping this
        // test's first tap.
        Phone.forgetLastClick();
        controller = Robolectric.buildActivity(Grand.class).setup();
        grand = controller.get();
        // Two seconds on the main looper run whatever Grand queued at start-up and move the clock
        // on before any tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Clicks, runs one second of the main looper so that work left by the click can run, and
     * returns the next activity intent recorded for the application, or null.
     */
    private Intent tap(int id) {
        grand.findViewById(id).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void registerOpensLinkInChromeTabThenFinishes() throws Exception {
        Phone.installChrome(true);
        // The hidden button, the shown spinner and the 50 ms vibration are checked before the
        // looper runs, so they must happen inside the click handler itself.
        grand.findViewById(R.id.RegisterButton).performClick();
        assertEquals(View.GONE, grand.findViewById(R.id.RegisterButton).getVisibility());
        assertEquals(View.VISIBLE, grand.findViewById(R.id.spin_kit).getVisibility());
        assertEquals(50, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

        // The first click's Custom Tabs launch only arrives while tap idles the looper, so the
        // returned intent belongs to that click.
        Intent tab = tap(R.id.RegisterButton); // within a second: dropped, so one bind
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(Uri.parse(RemoteConfig.link), tab.getData());
        assertEquals(Phone.CHROME, tab.getPackage());
        assertTrue(grand.isFinishing());

        // Destroying Grand unbinds the one connection it made, so the binding lasts only as long
        // as the activity.
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void registerWithoutTabsServiceStillOpensLink() throws Exception {
        // With a Chrome whose Custom Tabs service cannot be bound, Register still opens the link
        // and finishes.
        Phone.installChrome(false);
        Intent tab = tap(R.id.RegisterButton);
        assertEquals(Uri.parse(RemoteConfig.link), tab.getData());
        assertTrue(grand.isFinishing());
    }

    @Test
    public void lineOpensInLineAppOrAnyApp() throws Exception {
        // With activity checks on, starting an intent that no installed app handles throws, so
        // each LINE intent must resolve.
        shadowOf(app).checkActivities(true);
        Phone.install(Phone.CHROME);
        // Only Chrome handles https at this point, so the intent names no package and any https
        // app may take it.
        Intent anyApp = tap(R.id.lineButton);
        assertEquals(Uri.parse(RemoteConfig.line), anyApp.getData());
        assertNull(anyApp.getPackage());

        Phone.install("jp.naver.line.android");
        // This tap comes 1000 ms after the previous one because tap idles one second, so it is not
        // dropped. With LINE's package installed, the intent now names that package.
        Intent line = tap(R.id.lineButton);
        assertEquals(Uri.parse(RemoteConfig.line), line.getData());
        assertEquals("jp.naver.line.android", line.getPackage());
    }
}
