/*
 * Robolectric tests that run MainActivity against a JSON database file named by the firestore.data
 * system property. A readable file fills RemoteConfig and the static FeatureActivity lists, then
 * opens FeatureActivity. A file that cannot be read finishes the launcher and opens nothing.
 */
package dm.gdgrand.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import dm.gdgrand.game.util.RemoteConfig;

/** The launcher loads the remote config and opens FeatureActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // The lists are static, so they are emptied first; afterwards they hold only what this
        // load added.
        FeatureActivity.titleList.clear();
        FeatureActivity.descriptionList.clear();
    }

    @Test
    public void configDocumentFillsRemoteConfigAndOpensFeatures() throws Exception {
        File data = folder.newFile("db.json");
        // In the grand collection, feature_1 and feature_3 become titles and feature_2 and
        // feature_4 become descriptions, giving T1, T2 and D1, D2. The other document also has a
        // line, and line keeping the config document's value shows that only the config document's
        // fields are used.
        Files.write(data.toPath(), ("{\"grand\": {\"config\": {\"approve\": true, \"line\": \"https://line.me/x\","
                + " \"link\": \"https://register.test/\", \"feature_1\": \"T1\", \"feature_2\": \"D1\","
                + " \"feature_3\": \"T2\", \"feature_4\": \"D2\"}, \"other\": {\"line\": \"https://other.test/\"}}}").getBytes());
        // FirebaseFirestore in this build reads the file named by this property on each get().
        System.setProperty("firestore.data", data.getPath());

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The load's result reaches the listener through the main looper, so the looper is idled
        // before the checks.
        shadowOf(getMainLooper()).idle();

        assertEquals(FeatureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(RemoteConfig.approve);
        assertEquals("https://line.me/x", RemoteConfig.line);
        assertEquals("https://register.test/", RemoteConfig.link);
        assertEquals(Arrays.asList("T1", "T2"), FeatureActivity.titleList);
        assertEquals(Arrays.asList("D1", "D2"), FeatureActivity.descriptionList);
    }

    @Test
    public void failedLoadFinishesWithoutOpeningAnything() {
        // A path with no file behind it makes the read throw, so the load fails and the launcher
        // only finishes.
        System.setProperty("firestore.data", new File(folder.getRoot(), "missing.json").getPath());

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
