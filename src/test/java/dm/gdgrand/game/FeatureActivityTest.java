/*
 * Robolectric tests of FeatureActivity, fed two slides through its static title and description
 * lists. Next pages through the ViewPager, moves the accent dot and on the last page turns into
 * the register button; a click there opens Grand and finishes. The close button only finishes the
 * activity.
 */
package dm.gdgrand.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The feature slides. */
@RunWith(RobolectricTestRunner.class)
public class FeatureActivityTest {
    private FeatureActivity activity;

    @Before
    public void setUp() {
        // These lists are static and shared by every test and activity, so they are cleared and
        // refilled before the activity is built; their two entries give two pages.
        FeatureActivity.titleList.clear();
        FeatureActivity.titleList.addAll(Arrays.asList("T1", "T2"));
        FeatureActivity.descriptionList.clear();
        FeatureActivity.descriptionList.addAll(Arrays.asList("D1", "D2"));
        activity = Robolectric.setupActivity(FeatureActivity.class);
    }

    @Test
    public void nextPagesThroughThenOpensGrand() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Button next = activity.findViewById(R.id.btn_next);
        LinearLayout dots = activity.findViewById(R.id.layoutDots);
        int accent = activity.getResources().getColor(R.color.colorAccent);
        assertEquals(2, pager.getAdapter().getCount());
        // Both pages exist after setup because the ViewPager keeps one page on each side of the
        // current one. The second page holds entry 1 of each list and image slide_2.
        View secondPage = pager.getChildAt(1);
        assertEquals("T2", ((TextView) secondPage.findViewById(R.id.title)).getText().toString());
        assertEquals("D2", ((TextView) secondPage.findViewById(R.id.description)).getText().toString());
        assertEquals(R.drawable.slide_2, shadowOf(((ImageView) secondPage.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        next.performClick();
        // The page change and its listener run on the main looper, so the looper is idled before
        // the dots and the button are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, dots.getChildCount());
        // The current page's dot is tinted with colorAccent using SRC_IN, and there is one dot per
        // page.
        assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_IN), ((ImageView) dots.getChildAt(1)).getColorFilter());
        assertEquals(activity.getString(R.string.register_now), next.getText().toString());
        assertEquals(accent, ((ColorDrawable) next.getBackground()).getColor());

        // On the last page, Next starts Grand and finishes straight away instead of paging on, so
        // no looper idle is needed.
        next.performClick();
        assertEquals(Grand.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeFinishes() {
        activity.findViewById(R.id.bt_close).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
