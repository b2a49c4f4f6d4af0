package com.evdalin.ecuntao;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evdalin.ecuntao.activity.AppStartActivity;
import com.evdalin.ecuntao.activity.WelcomeActivity;

/**
 * Starts the program under Robolectric as a first launch against the backend stand-in: the splash
 * screen, its 3 s timer, then every screen it starts in turn, each saved as
 * target/screen-N-Name.png. Run by README's start command; it is no test (its name keeps it out of
 * `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// Another user of the backend stand-in has published two posts, so the feed has something
		// to show; they go through the same endpoints as the app's write-a-post screen.
		String sid = Backend.signIn("13900000002");
		String cover = Backend.uploadCover(sid);
		Backend.publishPost(sid, "康复训练记录", "记录", cover);
		Backend.publishPost(sid, "居家护理小知识", "记录", cover);

		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		for (int n = 1; screen != null; n++) {
			for (int wait = 0; wait < (n == 1 ? 35 : 25); wait++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			save(screen, n);
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null && screen instanceof AppStartActivity) {
				// As a person would: page to the last intro page and tap its start button.
				ViewPager pager = (ViewPager) screen.findViewById(R.id.start_pic);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				shadowOf(Looper.getMainLooper()).idle();
				screen.findViewById(R.id.btn_start).performClick();
				next = shadowOf(screen).getNextStartedActivity();
			}
			screen = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			if (screen == null && n == 1) {
				throw new IllegalStateException("the splash screen started nothing");
			}
		}
	}

	private static void save(Activity screen, int n) throws Exception {
		View root = screen.getWindow().getDecorView();
		if (root.getWidth() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screen-" + n + "-" + screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("saved " + out);
	}
}
