package wisdom.quotes.base.ac;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import wisdom.quotes.base.adpter.AdapterPrayer;
import wisdom.quotes.debug.R;

/**
 * Shows the prayer picture at the extra "selected_pos" of DailyPrayerImageActivity.listPrayerData,
 * paging to the others.
 */
public class ActivityImageDisplayPrayer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display_prayer);
        final RequestQueue queue = Volley.newRequestQueue(this);
        ViewPager pager = findViewById(R.id.pagerPrayer);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return DailyPrayerImageActivity.listPrayerData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(ActivityImageDisplayPrayer.this);
                page.setScaleType(ImageView.ScaleType.FIT_CENTER);
                AdapterPrayer.loadPicture(queue, DailyPrayerImageActivity.listPrayerData.get(position), page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("selected_pos", 0));
    }
}
