/*
 * Opens the shared post editor with the category extra paramE fixed to 知识.
 */
package com.evdalin.ecuntao.activity4;

import android.os.Bundle;

/**
 * 发布“知识”：与其他分类同一个编辑页，分类固定为“知识”
 */
public class AddZhishiActivity extends AddTieActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("paramE", "知识");
		super.onCreate(savedInstanceState);
	}
}
