/*
 * Runs a swipeable feature tour, one page per entry of the static titleList and descriptionList,
 * with images from the slider_image array resource. initViews copies the lists into arrays, sizes
 * the dot indicator and attaches a FeaturePagerAdapter plus a page listener. Each page change
 * redraws the dots and restyles the next button. On the last page the button opens Grand and
 * closes this screen.
 */
package dm.gdgrand.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import dm.gdgrand.game.util.DeviceUtils;

public class FeatureActivity extends AppCompatActivity {
    /**
     * Read only once, in initViews; whatever they hold when onCreate runs decides the slides,
     * paired by index.
     */
    public static ArrayList<String> titleList = new ArrayList<>();
    public static ArrayList<String> descriptionList = new ArrayList<>();
    /**
     * Sizes the dot row; initViews sets it to the title count before the first updateDots call.
     */
    private static int slideCount = 2;

    private Context context;
    private Button nextButton;
    private ViewPager viewPager;
    private String[] titles;
    /**
     * On the last index the button reads register_now on the accent colour; on any other index it
     * reads next on blue.
     */
    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            if (position == titles.length - 1) {
                nextButton.setText(R.string.register_now);
                nextButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                nextButton.setText(R.string.next);
                nextButton.setBackgroundColor(getResources().getColor(R.color.colorBlue));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    /**
     * Clears layoutDots and rebuilds slideCount dots as 15x15 px views with 10 px margins, all
     * tinted colorPrimaryDark, then tints the one at position with colorAccent. position must be
     * below slideCount, or dots[position] throws.
     */
    private void updateDots(int position) {
        LinearLayout layoutDots = findViewById(R.id.layoutDots);

        ImageView[] dots = new ImageView[slideCount];
        layoutDots.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            lp.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(lp);
            dots[i].setImageResource(R.drawable.dot);
            dots[i].setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
            layoutDots.addView(dots[i]);
        }
        // Re-tinting only the chosen dot is what marks the current page, since every dot got the
        // same drawable above.
        dots[position].setImageResource(R.drawable.dot);
        dots[position].setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        nextButton = findViewById(R.id.btn_next);
        DeviceUtils.animateView(this, findViewById(R.id.textTitle), R.anim.fade_in_cast, 400L);
        DeviceUtils.animateView(this, nextButton, R.anim.fade_up, 800L);
        DeviceUtils.fadeIn(viewPager, 1200L, 600L);

        // getCount uses titles.length, so descriptions and images need at least that many entries,
        // or instantiateItem fails on a higher index.
        titles = titleList.toArray(new String[0]);
        ArrayList<Integer> images = DeviceUtils.getResourceIds(this, R.array.slider_image);
        String[] descriptions = descriptionList.toArray(new String[0]);
        // Must come before updateDots(0), which then needs at least one title, because it indexes
        // dots[0].
        slideCount = titles.length;
        updateDots(0);
        FeaturePagerAdapter adapter = new FeaturePagerAdapter(titles, images, descriptions);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 slides on index 1, current is 2 and the pager moves on; on index 2,
                // current is 3, which is not below 3, so Grand opens.
                int current = viewPager.getCurrentItem() + 1;
                if (current < slideCount) {
                    viewPager.setCurrentItem(current);
                } else {
                    startActivity(new Intent(context, Grand.class));
                    finish();
                }
            }
        });
        findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature);
        // Set before initViews, because the next-button listener builds its Intent from context.
        context = this;
        initViews();
    }

    public class FeaturePagerAdapter extends PagerAdapter {

        private final ArrayList<Integer> images;
        private final String[] titles;
        private final String[] descriptions;

        FeaturePagerAdapter(String[] titles, ArrayList<Integer> images, String[] descriptions) {
            this.titles = titles;
            this.images = images;
            this.descriptions = descriptions;
        }

        @Override
        public int getCount() {
            return this.titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // If no inflater is found, nothing is added and null is returned for this page.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = null;
            if (inflater != null) {
                v = inflater.inflate(R.layout.features_tab, container, false);
                ((TextView) v.findViewById(R.id.title)).setText(titles[position]);
                ((TextView) v.findViewById(R.id.description)).setText(descriptions[position]);
                ((ImageView) v.findViewById(R.id.image)).setImageResource(images.get(position));
                container.addView(v);
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the page view that instantiateItem returned, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Compares identity, since instantiateItem returns the inflated view itself as the
            // page key.
            return v == obj;
        }

    }
}
