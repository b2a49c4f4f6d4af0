/*
 * Lists team members in a grid, deletes the checked ones, and opens InviteTeamDialog from the
 * titlebar. The list is fetched in onResume, so it reloads on first show and again after returning
 * from the dialog. A successful delete fetches it again too. Checked members are found through the
 * share field of the beans in mList_team, the same list passed to the grid adapter.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.STeamItemAdapter2;
import com.evdalin.ecuntao.bean.Bean_Team;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponseTeamList;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.List;

/**
 * 团队设置：成员列表（勾选后可删除），标题右边“邀请”打开 InviteTeamDialog。
 * 列表在 onResume 里重新拉取，所以邀请框关闭后会刷新。
 */
public class TeamSetActivity extends Activity {

	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private GridView mGridView;
	private TextView mTvt_empty;
	/**
	 * Members from the last successful load; it stays null until one succeeds, and getBids handles
	 * that case.
	 */
	private List<Bean_Team> mList_team;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc_team);
		mActivity = this;
		findView();
		setHead();
	}

	@Override
	protected void onResume() {
		super.onResume();
		reqTeamList();
	}

	private void findView() {
		mGridView = (GridView) findViewById(R.id.gridview);
		mTvt_empty = (TextView) findViewById(R.id.tv_nodata_tips);
		findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty result means nothing is checked or the list has not loaded yet.
				String bids = getBids();
				if (bids.length() == 0) {
					UIHelper.showToast(mActivity, "请选择要删除的成员！");
				} else {
					reqDelete(bids);
				}
			}
		});
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("我的团队", "邀请");
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, InviteTeamDialog.class));
			}
		});
	}

	/** 勾选成员（share == 1）的 E家号（bid），逗号分隔 */
	private String getBids() {
		String bids = "";
		if (mList_team != null) {
			for (Bean_Team bean : mList_team) {
				if (bean.share == 1) {
					// Joins ids without a leading comma: bids 7 then 9 give "7", then "7,9".
					bids += bids.length() == 0 ? bean.bid : "," + bean.bid;
				}
			}
		}
		return bids;
	}

	private void reqTeamList() {
		RequestBean req = new RequestBean();
		req.requestTeamList();
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(req, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseTeamList res = (ResponseTeamList) ResponseTeamList.parse(result);
				if (res.isOk()) {
					// The parsed list comes from a static field of ResponseTeamList, not from res.
					mList_team = ResponseTeamList.list_team;
					mGridView.setAdapter(new STeamItemAdapter2(mActivity, mList_team));
					// Switches between the grid and the empty tip so that just one of them is
					// visible.
					boolean empty = mList_team.isEmpty();
					mGridView.setVisibility(empty ? View.GONE : View.VISIBLE);
					mTvt_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	private void reqDelete(String bids) {
		RequestBean req = new RequestBean();
		req.value0 = bids;
		req.requestDeleteTeam();
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(req, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				UIHelper.showToast(mActivity, res.msg);
				if (res.isOk()) {
					// The list is fetched again instead of edited in place, so the grid shows the
					// server's current members.
					reqTeamList();
				}
			}
		});
	}
}
