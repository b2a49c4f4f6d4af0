package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evdalin.ecuntao.activity4.DetailJiao4Activity;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.bean2.BeanTiezi;

/**
 * The home feed and reading a post, against the backend stand-in. This class owns the
 * categories 共赢 and 科技 and leaves 生活 empty.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends FreshInstall {

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof BeanTiezi.DataBean.TieBean) {
				titles.add(((BeanTiezi.DataBean.TieBean) item).getProductName());
			}
		}
		return titles;
	}

	@Test
	public void feedShowsPostsFiltersPagesAndOpensAPost() throws Exception {
		String sid = Backend.signIn("13900000901");
		String cover = Backend.uploadCover(sid);
		// Titles unique to this run, so a backend that has served an earlier run changes nothing.
		final String run = "-" + System.nanoTime();
		for (int i = 1; i <= 11; i++) {
			Backend.publishPost(sid, "共赢帖" + i + run, "共赢", "null");
		}
		Backend.publishPost(sid, "科技帖" + run, "科技", cover);

		FirstActivity4 home = Robolectric.buildActivity(FirstActivity4.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.list_view);
		// The banner comes first; with it the category buttons head the list, then page 1.
		Backend.idleUntil(() -> list.getAdapter() != null && titles(list).contains("科技帖" + run));
		assertEquals(10, titles(list).size());
		View header = list.getAdapter().getView(0, null, list);

		header.findViewById(R.id.btn_zhuanrang).performClick();
		Backend.idleUntil(() -> titles(list).contains("共赢帖11" + run) && !titles(list).contains("科技帖" + run));
		assertEquals(10, titles(list).size());
		assertFalse(titles(list).contains("共赢帖1" + run));

		// Load more at the end of the list brings the next page, with the first post of the category.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Backend.idleUntil(() -> titles(list).contains("共赢帖1" + run));
		assertTrue(titles(list).size() > 10);

		header.findViewById(R.id.btn_shenghuo).performClick();
		Backend.idleUntil(() -> titles(list).isEmpty());

		// A row opens the post; the detail screen loads the post's page.
		header.findViewById(R.id.btn_xueyuan).performClick();
		Backend.idleUntil(() -> !titles(list).isEmpty() && titles(list).get(0).equals("科技帖" + run));
		int row = list.getHeaderViewsCount();
		list.getAdapter().getView(row, null, list).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailJiao4Activity.class.getName(), open.getComponent().getClassName());
		String id = open.getStringExtra("jiao_id");

		DetailJiao4Activity detail = Robolectric.buildActivity(DetailJiao4Activity.class, open).setup().get();
		final android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.web_view);
		Backend.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("pids=" + id));
	}
}
