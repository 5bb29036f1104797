/*
 * The start launcher (the host's part, not app code): runs the app the way Android would, under
 * Robolectric, with the back-end stand-in (BackendServer) running. It starts the manifest's launcher
 * activity (SplanshActivity), lets its 3 s pass, follows each started activity (LinkPageActivity on
 * a first run: its last page's button; then MainActivity), and for every screen reached prints the
 * visible texts and saves target/screens/<Activity>.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (the name matches no *Test pattern, so normal test runs skip it)
 */
package com.rendavik.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.storeofstreet.LinkPageActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.SplanshActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start();
		try {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(SplanshActivity.class).setup();
			show(screen.get());
			shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
			Intent next;
			for (int n = 0; n < 5 && (next = shadowOf(screen.get()).getNextStartedActivity()) != null; n++) {
				screen.pause().stop();
				if (screen.get().isFinishing()) {
					screen.destroy();
				}
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				screen = Robolectric.buildActivity(cls, next).setup();
				Activity activity = screen.get();
				if (activity instanceof LinkPageActivity) {
					// the guide's last page shows the button that enters the app
					ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
					pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
					show(activity);
					activity.findViewById(R.id.imageViewButton).performClick();
				} else {
					show(activity);
				}
			}
		} finally {
			server.stop();
		}
	}

	/** Lets the back-end's answers (Volley, images) arrive, then prints the texts and saves a PNG. */
	private static void show(Activity activity) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name + " ==");
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screens/" + name + ".png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("   screenshot: " + png);
	}

	/** Prints the texts of the views on screen (not hidden, not scrolled out). */
	private static void printTexts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
			String text = ((TextView) v).getText().toString().trim();
			if (text.length() > 0) {
				System.out.println("   " + text.replace('\n', ' '));
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
