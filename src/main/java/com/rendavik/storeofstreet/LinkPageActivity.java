/*
 * Full-screen three-page intro pager. Its button, shown only while the last page is selected,
 * opens MainActivity and closes this screen. Page selections reach selected through a
 * MyPageChangeListener registered in initViews.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.viewpager.MyPageChangeListener;
import com.rendavik.app.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LinkPageActivity extends BaseActivity implements
		MyPageChangeListener.PageSelectedListener {
	private ViewPager viewPager;
	private TextView imageViewButton;

	@Override
	public void onCreateThisActivity() {
		// The full-screen flag is set before setContentView so the layout is shown without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_link_page);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		imageViewButton = (TextView) findViewById(R.id.imageViewButton);
		imageViewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Finishing after the start keeps the intro out of the back stack.
				startActivity(new Intent(LinkPageActivity.this,
						MainActivity.class));
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		// Pages are added in this order, and that order fixes the indexes handled by selected:
		// linkpage1 is 0, linkpage2 is 1 and linkpage3 is 2.
		List<View> listImgs = new ArrayList<View>();
		ImageView imageView1 = new ImageView(this);
		ImageView imageView2 = new ImageView(this);
		ImageView imageView3 = new ImageView(this);
		imageView1.setImageBitmap(Tools.readBitMap(this, R.drawable.linkpage1));
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView2.setImageBitmap(Tools.readBitMap(this, R.drawable.linkpage2));
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView3.setImageBitmap(Tools.readBitMap(this, R.drawable.linkpage3));
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		listImgs.add(imageView1);
		listImgs.add(imageView2);
		listImgs.add(imageView3);

		viewPager.setAdapter(new ViewPagerAdapter(listImgs));
		MyPageChangeListener listener = new MyPageChangeListener();
		viewPager.setOnPageChangeListener(listener);
		listener.setOnPageSelectedListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void afterViewCreated() {

	}

	@Override
	public void selected(int index) {
		// Only index 2 shows the button and indexes 0 and 1 hide it. Any other index leaves it as
		// it was, and before the first selection it keeps its layout visibility.
		switch (index) {
		case 0:
			imageViewButton.setVisibility(View.GONE);
			break;
		case 1:
			imageViewButton.setVisibility(View.GONE);
			break;
		case 2:
			imageViewButton.setVisibility(View.VISIBLE);
			break;
		}
	}

}
