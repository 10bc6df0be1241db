/*
 * Runs the app in Robolectric on a phone with Chrome and no LINE, starting from the manifest's
 * launch intent and building each queued activity from its intent. After each tap it drains the
 * started intents, queueing those that name a component and printing the rest as leaving the app,
 * and stops when none is left. Its static helpers install https viewers and Chrome's Custom Tabs
 * service and reset the tap timer, and the other tests call them.
 */
package dm.gdgrand.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;

import com.android.chrome.ChromeTabsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;

import dm.gdgrand.game.util.DeviceUtils;

/**
 * The README's start, no test: runs the app as Android would on a phone that has Chrome with its
 * Custom Tabs service and no LINE, from the manifest's launcher activity, tapping as a person would
 * and printing each screen and each intent that leaves the app. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    static final String CHROME = "com.android.chrome";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Explicit in-app intents still to open, oldest first; run ends when this queue is empty.
     */
    private final ArrayDeque<Intent> appIntents = new ArrayDeque<>();

    /** Installs an app of the given package that opens https links. */
    static void install(String packageName) throws Exception {
        // The activity is named packageName plus .View and gets a VIEW filter with DEFAULT and the
        // https scheme, so an https VIEW intent resolves to it whether or not that package is set.
        ComponentName viewer = new ComponentName(packageName, packageName + ".View");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        packageManager.addIntentFilterForActivity(viewer, https);
    }

    /** Installs Chrome, with its Custom Tabs service or with none that binds. */
    static void installChrome(boolean withTabsService) throws Exception {
        install(CHROME);
        Intent bind = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(CHROME);
        ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
        if (withTabsService) {
            // Binding the Custom Tabs action in Chrome's package then connects to the binder of a
            // ChromeTabsService that is already set up.
            phone.setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(CHROME, ChromeTabsService.class.getName()),
                    Robolectric.setupService(ChromeTabsService.class).onBind(bind));
        } else {
            // Otherwise bindService for that action fails, so the app must open the link without a
            // connection.
            phone.declareActionUnbindable(bind.getAction());
        }
    }

    /** Forgets the last tap that DeviceUtils.isClickTooFast saw, as a new start of the app would. */
    static void forgetLastClick() throws Exception {
        // lastClickTime is a private static long, so it is reached by reflection and set with a
        // null target.
        Field lastClickTime = DeviceUtils.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        lastClickTime.setLong(null, 0);
    }

    @Test
    public void run() throws Exception {
        installChrome(true);
        shadowOf(app).checkActivities(true);
        // getLaunchIntentForPackage gives the manifest launcher's explicit intent, so
        // Class.forName below can find its class.
        appIntents.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!appIntents.isEmpty()) {
            Intent intent = appIntents.poll();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity activity = controller.get();
            System.out.println("== " + activity.getClass().getSimpleName());
            waitAndShow(activity);
            // Next either pages on or, on the last page, starts Grand and finishes, which ends
            // this loop.
            while (activity instanceof FeatureActivity && !activity.isFinishing()) {
                tap(activity, R.id.btn_next);
            }
            if (activity instanceof Grand) {
                // LINE is tapped first because Register finishes Grand. The two-second wait in
                // waitAndShow puts each tap past the one-second tap window.
                tap(activity, R.id.lineButton);
                tap(activity, R.id.RegisterButton);
            }
            // Destroying each activity before the next one unbinds any Custom Tabs connection it
            // holds.
            controller.pause().stop().destroy();
        }
    }

    private void tap(Activity activity, int id) {
        TextView button = activity.findViewById(id);
        System.out.println("tap " + button.getText());
        button.performClick();
        // Printed right after the click and before the looper runs, to show what the click handler
        // does at once.
        if (id == R.id.RegisterButton) {
            System.out.println("RegisterButton shown: " + button.isShown()
                    + ", spin_kit shown: " + activity.findViewById(R.id.spin_kit).isShown()
                    + ", vibrated ms: " + shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        }
        waitAndShow(activity);
    }

    /** Waits past the screen's animations, then prints what left the app and what the screen shows. */
    private void waitAndShow(Activity activity) {
        // Two seconds cover the animations and any launch that the click left for the looper.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Loops until Robolectric has no more started intents. An intent with a component stays in
        // the app; one without a component is implicit and leaves it.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null) {
                appIntents.add(started);
            } else {
                System.out.println("leaves the app: " + started.getAction() + " " + started.getData()
                        + " package " + started.getPackage());
            }
        }
        // A finishing activity has no screen worth printing.
        if (activity.isFinishing()) {
            System.out.println("finished");
            return;
        }
        View screen = activity.getWindow().getDecorView();
        // A frame on the display lets a scroll that the wait ran past land where it ends.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        StringBuilder texts = new StringBuilder("screen:");
        collectTexts(screen, texts);
        // Screens without layoutDots print only their texts.
        LinearLayout dots = activity.findViewById(R.id.layoutDots);
        System.out.println(dots == null ? texts : texts + " dots: " + dots.getChildCount());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Only TextViews, buttons included, that are shown, have some part on the display and hold
        // text are printed, so pages the pager keeps off screen are left out.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        // The instanceof test in the condition gives a view that is not a group zero iterations;
        // children are visited depth first in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
