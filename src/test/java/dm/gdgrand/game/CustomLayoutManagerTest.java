/*
 * Checks that canScrollVertically follows setScrollEnabled in both directions on a
 * CustomLayoutManager built from the Robolectric application with no RecyclerView attached. The
 * switch is therefore read on each call and can be turned back on after being turned off.
 */
package dm.gdgrand.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scroll switch. */
@RunWith(RobolectricTestRunner.class)
public class CustomLayoutManagerTest {

    @Test
    public void scrollSwitchStopsAndRestoresVerticalScrolling() {
        CustomLayoutManager manager = new CustomLayoutManager(RuntimeEnvironment.getApplication());
        manager.setScrollEnabled(false);
        assertFalse(manager.canScrollVertically());
        manager.setScrollEnabled(true);
        assertTrue(manager.canScrollVertically());
    }
}
