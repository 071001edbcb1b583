/*
 * Shows, on a screen with no title bar, the text passed in the "advice" extra, with a back button
 * that finishes the activity.
 */
package com.priralio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class FixAdviceActivity extends Activity {
	private ImageView fixadviceback;
	private TextView mainText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fixadvice);
		fixadviceback = (ImageView) findViewById(R.id.fixadviceback);
		fixadviceback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The starting intent must carry extras; with none, getExtras returns null and this line
		// throws.
		String advice = (String) this.getIntent().getExtras().get("advice");
		mainText = (TextView) findViewById(R.id.fixtext);
		mainText.setText(advice);

	}

}
