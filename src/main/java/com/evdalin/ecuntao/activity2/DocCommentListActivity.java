/*
 * Lists comments handed over in the intent's com_list extra, without any network request. After
 * the title bar is set up with a back action, the list is shown through ComItemAdapter. When the
 * list has no entries, an empty-state image is shown instead.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.ComItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Comment;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DocCommentListActivity extends Activity {
	private Activity mActivity;
	private ListView mLv_com;
	
	private TitlebarHelper titleHelper;
	
	private int productId;
	
	private ImageView no_comment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_list);
		mActivity = this;
		
		init();
	}
	
	private void init(){
		productId = getIntent().getIntExtra("productId", 0);
		findView();
		setHead();
		getData();
	}
	
	private void findView(){
		mLv_com = (ListView) findViewById(R.id.list_com);
		no_comment = (ImageView) findViewById(R.id.no_comment);
	}
	
	private void setHead(){
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("宝贝评价", "");
		titleHelper.setBack();
	}
	
	private void getData(){
		// The caller must put com_list in the intent as a serializable List<Bean_Comment>, because
		// setComAdapter calls size() on it.
		List<Bean_Comment> com_list = (List<Bean_Comment>)getIntent().getSerializableExtra("com_list");
		setComAdapter(com_list);
	}
	
	private void setComAdapter(List<Bean_Comment> list) {
		if(list.size() > 0){
			ComItemAdapter adapter=new ComItemAdapter(mActivity, list);
			mLv_com.setAdapter(adapter);
		}else{
			no_comment.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
		
	}
}
