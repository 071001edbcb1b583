/*
 * Holds no state beyond its views: it reads the id extra once in onCreate and hands the page
 * request to the WebView.
 */
package com.priralio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.priralio.net.HttpUtil;

/**
 * Shows the news item named by the String "id" extra. The list rows carry no text and no HttpUtil
 * call takes an id, so the item's page on the server is shown in a WebView.
 */
public class QCNewsActivity extends Activity {
	private ImageView mbackBtn;
	private WebView mweb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qcnews);

		mbackBtn = (ImageView) findViewById(R.id.qcnewsback);
		mweb = (WebView) findViewById(R.id.qcnewsweb);
		mbackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The id string is appended to the query as given. getExtras() is null when no extras were
		// sent, so every caller must put "id".
		mweb.loadUrl(HttpUtil.IP + "/qcms-android/newsdetail?id=" + getIntent().getExtras().getString("id"));
	}
}
