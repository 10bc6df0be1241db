/*
 * Shows a landing screen with staggered entrance animations, a register button and a LINE button,
 * both sharing one debounced click handler. Register hides the button, shows a spinner, vibrates
 * and binds to Chrome's Custom Tabs service. When the service connects, it warms up Chrome, opens
 * a session and prefetches RemoteConfig.link. It then launches that link in a styled Custom Tab
 * and finishes. The LINE button opens RemoteConfig.line in the LINE app, or in any other app that
 * handles the link.
 */
package dm.gdgrand.game;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import dm.gdgrand.game.util.DeviceUtils;
import dm.gdgrand.game.util.RemoteConfig;

public class Grand extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled in by launchCustomTab and read 500 ms later by its delayed Runnable.
     */
    private CustomTabsIntent.Builder tabBuilder;
    private CustomTabsServiceConnection serviceConnection;
    /**
     * Stays null if binding fails or newSession returns null; the builder then works without a
     * session.
     */
    private CustomTabsSession tabSession;
    private Context context;

    private void openLine() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfig.line));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Prefer the LINE app, fall back to any handler
        i.setPackage("jp.naver.line.android");
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // Clearing the package lets the system pick any handler; if none exists, this second
            // call's exception propagates.
            i.setPackage(null);
            context.startActivity(i);
        }
    }

    private void register() {
        findViewById(R.id.RegisterButton).setVisibility(View.GONE);
        findViewById(R.id.spin_kit).setVisibility(View.VISIBLE);
        DeviceUtils.vibrate(context);
        bindCustomTabService();
    }

    private void bindCustomTabService() {
        serviceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                // Warmup and mayLaunchUrl let Chrome start up and preload the link before the tab
                // opens.
                client.warmup(0L);
                tabSession = client.newSession(new CustomTabsCallback());
                if (tabSession != null) {
                    tabSession.mayLaunchUrl(Uri.parse(RemoteConfig.link), null, null);
                }
                launchCustomTab();
            }

        };

        // If binding fails, no callback will arrive, so the tab is launched at once without a
        // session.
        boolean ok = CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", serviceConnection);
        if (!ok)
            launchCustomTab();
    }

    private void launchCustomTab() {
        Log.d("G999", "initialCustomTab: ");
        tabBuilder = new CustomTabsIntent.Builder(tabSession);
        tabBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        tabBuilder.enableUrlBarHiding();
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.back_button);
        tabBuilder.setCloseButtonIcon(icon);
        tabBuilder.addDefaultShareMenuItem();
        // After 500 ms, builds the intent, opens the link, drops the transition animation and
        // finishes this activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomTabsIntent customTabsIntent = tabBuilder.build();
                customTabsIntent.launchUrl(context, Uri.parse(RemoteConfig.link));
                overridePendingTransition(0, 0);
                finish();
            }
        }, 500);
    }

    private void startAnimations() {
        DeviceUtils.fadeIn(findViewById(R.id.pageBg), 0L, 600L);
        DeviceUtils.animateView(this, findViewById(R.id.grandLogo), R.anim.fade_in_cast, 600L);
        DeviceUtils.animateView(this, findViewById(R.id.paragraph1), R.anim.fade_in_cast, 750L);
        DeviceUtils.animateView(this, findViewById(R.id.registerPane), R.anim.fade_in_cast, 900L);
        DeviceUtils.animateView(this, findViewById(R.id.paragraph2), R.anim.fade_up, 1050L);
        DeviceUtils.animateView(this, findViewById(R.id.all_in_one), R.anim.fade_up, 1200L);
        DeviceUtils.animateView(this, findViewById(R.id.sports), R.anim.fade_up, 1450L);
        DeviceUtils.animateView(this, findViewById(R.id.lineButton), R.anim.fade_up, 1600L);
        findViewById(R.id.RegisterButton).setOnClickListener(this);
        findViewById(R.id.lineButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that DeviceUtils treats as too close to the previous one.
        if (DeviceUtils.isClickTooFast())
            return;
        // Any other id opens LINE; only RegisterButton and lineButton are given this listener.
        if (v.getId() == R.id.RegisterButton)
            register();
        else
            openLine();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grand);
        context = this;
        startAnimations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // serviceConnection is set only once register has run, so screens that never tried to bind
        // skip this.
        if (serviceConnection != null)
            unbindService(serviceConnection);
    }
}
