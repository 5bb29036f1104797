// Stand-in for PhotoView's sample screen uk.co.senab.photoview.sample.ViewPagerActivity (not in any
// published artifact): a full-screen pager of the images it is started with — extras "list"
// (image paths as the app's JSON gives them, or full URLs) and int "position" (the page shown first).
package uk.co.senab.photoview.sample;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewPagerActivity extends Activity {
	/** Image host for relative paths, as the callers use; every image host is the one server. */
	private static final String IMAGE_HOST = "http://img.shop.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> list = getIntent().getStringArrayListExtra("list");
		final ArrayList<String> urls = new ArrayList<String>();
		if (list != null) {
			for (String img : list) {
				urls.add(img.startsWith("http://") || img.startsWith("https://") ? img
						: IMAGE_HOST + (img.startsWith("/") ? img.substring(1) : img));
			}
		}
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// This is a plain ImageView with no pinch zoom, unlike the PhotoView sample
				// screen.
				ImageView iv = new ImageView(container.getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ImageLoader.getInstance().displayImage(urls.get(position), iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		setContentView(pager);
	}
}
