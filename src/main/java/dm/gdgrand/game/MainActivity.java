/*
 * Passes itself to RemoteConfigLoader as the listener and leaves the rest to the callbacks:
 * onSuccess opens FeatureActivity and closes the launcher, and onError only closes it. The data
 * string that onSuccess receives is not used here.
 */
package dm.gdgrand.game;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dm.gdgrand.game.util.RemoteConfigLoader;

/**
 * Launcher: loads the remote config, then opens FeatureActivity; a failed load closes the app.
 */
public class MainActivity extends AppCompatActivity implements RemoteConfigLoader.ConfigListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RemoteConfigLoader(this);
    }

    @Override
    public void onSuccess(String data) {
        startActivity(new Intent(this, FeatureActivity.class));
        // Finishing after the start keeps the launcher off the back stack, so Back from
        // FeatureActivity does not return to it.
        finish();
    }

    @Override
    public void onError() {
        finish();
    }
}
