/*
 * Displays a system message passed as the Serializable msg_obj extra and tells the server the
 * message has been read.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Msg;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;

/**
 * 系统消息详情：显示 "msg_obj"，并标记为已读
 */
public class MsgDetalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		new TitlebarHelper(this).setTitle_Left("消息详情");
		// The caller must supply msg_obj; every field shown below is read from it.
		Bean_Msg msg = (Bean_Msg) getIntent().getSerializableExtra("msg_obj");
		((TextView) findViewById(R.id.msg_title)).setText(msg.msTitle);
		((TextView) findViewById(R.id.msg_time)).setText(msg.publishDate);
		((TextView) findViewById(R.id.msg_tip)).setText(msg.msgContent);

		// The read mark is sent without a progress dialog and its reply is ignored, so a failure
		// leaves the screen unchanged.
		RequestBean req = new RequestBean();
		req.value0 = msg.msgId;
		req.requestMsgRead();
		Request request = new Request(this);
		request.setProgressShow(false);
		request.load(req, new ICallback() {
			@Override
			public void callback(String result) {
			}
		});
	}
}
