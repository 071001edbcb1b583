/*
 * The constructor overrides the two protected fields of QCNewsListActivity, and it runs before
 * onCreate reads them, so type "4" and this layout are used.
 */
package com.priralio.activity;

/**
 * 油机保养: no call of its own, so it lists the news of type "4" as QCNewsListActivity lists type
 * "2". Tapping a row opens QCNewsActivity with that row's id as a String.
 */
public class OilEngineMaintainedActivity extends QCNewsListActivity{
	public OilEngineMaintainedActivity() {
		NEWS_TYPE = "4";
		LAYOUT = R.layout.activity_oilenginemaintained;
	}
}
