/*
 * Only the layout differs from MyWorkOrderFoundActivity; the query, the list and row taps come
 * from the parent unchanged.
 */
package com.priralio.activity;

/**
 * 承接信息：服务站信息员（"type" 3）按日期查询待承接的派工单，点击一行打开承接详情；
 * the list of MyWorkOrderFoundActivity for that type, under its own title.
 */
public class MyWorkOrderFoundInfoActivity extends MyWorkOrderFoundActivity {
	public MyWorkOrderFoundInfoActivity() {
		LAYOUT = R.layout.activity_myworkorderfoundinfo;
	}
}
