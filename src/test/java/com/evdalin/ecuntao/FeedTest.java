package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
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
 * J9 the home feed and J10 reading a post, against the backend stand-in. This class owns the
 * categories 共赢 and 科技 and leaves 生活 empty.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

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
		for (int i = 1; i <= 11; i++) {
			Backend.publishPost(sid, "共赢帖" + i, "共赢", "null");
		}
		Backend.publishPost(sid, "科技帖", "科技", cover);

		FirstActivity4 home = Robolectric.buildActivity(FirstActivity4.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.list_view);
		// The banner comes first; with it the category buttons head the list, then page 1.
		Backend.idleUntil(() -> list.getAdapter() != null && titles(list).size() == 10);
		assertTrue(titles(list).contains("科技帖"));
		View header = list.getAdapter().getView(0, null, list);

		header.findViewById(R.id.btn_zhuanrang).performClick();
		Backend.idleUntil(() -> titles(list).contains("共赢帖11") && !titles(list).contains("科技帖"));
		assertEquals(10, titles(list).size());

		// Load more at the end of the list brings the 11th post of the category.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Backend.idleUntil(() -> titles(list).size() == 11);
		assertTrue(titles(list).contains("共赢帖1"));

		header.findViewById(R.id.btn_shenghuo).performClick();
		Backend.idleUntil(() -> titles(list).isEmpty());

		// J10: a row opens the post; the detail screen loads the post's page.
		header.findViewById(R.id.btn_xueyuan).performClick();
		Backend.idleUntil(() -> titles(list).size() == 1);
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
