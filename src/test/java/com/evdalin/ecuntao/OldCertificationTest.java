/*
 * Drives the certification screen through its chain of pickers. Each tap on the screen starts a
 * picker for a result. picker() takes that intent, checks which class it targets, and builds the
 * picker from it. tap() waits for a list to fill and clicks the row showing a given text. back()
 * hands a finished picker's result code and intent to the screen that opened it. Results must be
 * handed back innermost first, so the hospital reaches the city picker before the city picker's
 * result reaches the screen.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.DocRenzActivity;
import com.evdalin.ecuntao.activity.HospitalListActivity;
import com.evdalin.ecuntao.activity.KeShiListActivity;
import com.evdalin.ecuntao.activity.ZhiChengListActivity;
import com.evdalin.ecuntao.activity2.CityofProvinceActivity;
import com.evdalin.ecuntao.activity2.ProvinceActivity;
import com.evdalin.ecuntao.cityselect.CitySelect2Activity;

/**
 * The old practitioner certification (activity.DocRenzActivity) with its pickers, started as
 * the host would: nothing in the app opens it. The pick lists are the backend's seeded lookups.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCertificationTest extends FreshInstall {

	/** The screen the activity started for a result, started with that intent. */
	private static <T extends Activity> T picker(Activity from, Class<T> type) {
		// Takes the next intent the screen started for a result. The class check makes a wrong
		// screen fail here rather than later on a missing view.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the list to fill, taps the row showing this text, and returns the screen. */
	private static <T extends Activity> T tap(T screen, int listId, String row) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// shown ends every text with "|", and a "|" is prefixed, so only whole texts match: a
			// row "|杭州市|" matches 杭州市 but not 杭州. The clicked position is also passed as the item
			// id.
			if (("|" + shown(list.getAdapter().getView(i, null, list))).contains("|" + row + "|")) {
				list.performItemClick(null, i, i);
				return screen;
			}
		}
		throw new AssertionError("no row " + row);
	}

	/** The texts a row shows. */
	private static String shown(View view) {
		// Any TextView, including its subclasses, contributes its text. A ViewGroup concatenates
		// its children in order, and every other view adds nothing.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		String all = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all += shown(((ViewGroup) view).getChildAt(i));
		}
		return all;
	}

	/** Hands the finished picker's result back to the screen that opened it. */
	private static void back(Activity from, Activity picker) {
		// The result is delivered against the picker's own intent, the one the opener started, so
		// the opener treats it as the reply to that request.
		assertTrue(picker.isFinishing());
		shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void certifiesWithHospitalDepartmentAndTitlePicked() throws Exception {
		String sid = Backend.signInApp("13716000001").userPassword;
		DocRenzActivity renz = Robolectric.buildActivity(DocRenzActivity.class).setup().get();
		((EditText) renz.findViewById(R.id.edt_doc_nicheng)).setText("老张");
		((EditText) renz.findViewById(R.id.edt_doc_name)).setText("张伟");

		renz.findViewById(R.id.tvt_hospital).performClick();
		CitySelect2Activity cities = picker(renz, CitySelect2Activity.class);
		// Tapping a province reloads the same list with its cities. The wait on rb_city showing
		// 杭州市 ensures the city rows are there before the second tap, which opens the hospital
		// list.
		tap(cities, R.id.lv_city, "浙江省");
		Backend.idleUntil(() -> text(cities, R.id.rb_city).equals("杭州市"));
		tap(cities, R.id.lv_city, "杭州市");
		HospitalListActivity hospitals = tap(picker(cities, HospitalListActivity.class), R.id.list_com, "杭州市第一人民医院");
		back(cities, hospitals);
		back(renz, cities);
		assertEquals("杭州市第一人民医院", text(renz, R.id.tvt_hospital));

		renz.findViewById(R.id.edt_doc_keshi).performClick();
		back(renz, tap(picker(renz, KeShiListActivity.class), R.id.list_com, "骨科"));
		renz.findViewById(R.id.edt_doc_zhicheng).performClick();
		back(renz, tap(picker(renz, ZhiChengListActivity.class), R.id.list_com, "主治医师"));
		assertEquals("骨科", text(renz, R.id.edt_doc_keshi));
		assertEquals("主治医师", text(renz, R.id.edt_doc_zhicheng));

		// Submitting finishes the screen only after the backend call. The saved doctor info must
		// then hold every typed and picked value.
		renz.findViewById(R.id.btn_sure).performClick();
		Backend.idleUntil(renz::isFinishing);
		assertEquals("提交成功，请上传照片", ShadowToast.getTextOfLatestToast());
		JSONObject doc = Backend.post("http://shop.example/ejia/getadoctorinfo", "sid", sid).getJSONObject("data");
		assertEquals("老张 张伟 杭州市第一人民医院 骨科 主治医师", doc.getString("doctorNickName") + " " + doc.getString("realName")
				+ " " + doc.getString("hospitalAddr") + " " + doc.getString("keshi") + " " + doc.getString("doctorTitle"));
	}

	@Test
	public void provinceAndCityPickersReturnAHospital() throws Exception {
		Backend.signInApp("13716000002");
		ProvinceActivity provinces = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
		// Province, city and hospital are each a separate screen. The picked hospital ends up in
		// the hospital extra of the province screen's result, and that screen finishes.
		tap(provinces, R.id.list_com, "江苏");
		CityofProvinceActivity cities = tap(picker(provinces, CityofProvinceActivity.class), R.id.list_com, "无锡");
		HospitalListActivity hospitals = tap(picker(cities, HospitalListActivity.class), R.id.list_com, "无锡市人民医院");
		back(cities, hospitals);
		back(provinces, cities);
		assertTrue(provinces.isFinishing());
		assertEquals("无锡市人民医院", shadowOf(provinces).getResultIntent().getStringExtra("hospital"));
	}

	@Test
	public void certificationNeedsAHospitalFirst() throws Exception {
		Backend.signInApp("13716000003");
		DocRenzActivity renz = Robolectric.buildActivity(DocRenzActivity.class).setup().get();
		((EditText) renz.findViewById(R.id.edt_doc_nicheng)).setText("老张");
		// Checks run in order: the name is required before the hospital. With the name set, a
		// missing hospital still keeps the screen open.
		renz.findViewById(R.id.btn_sure).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) renz.findViewById(R.id.edt_doc_name)).setText("张伟");
		renz.findViewById(R.id.btn_sure).performClick();
		assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());
		assertTrue(!renz.isFinishing());
	}
}
