/*
 * Shows the changeerror_activity layout: back finishes the activity, while taps on textView1 reach
 * onClick but select a case that does nothing.
 */
package com.quaridor.loginactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quaridor.yab.R;

public class ChangeErrorActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeerror_activity);
		init();
		setListener();
	}

	private void setListener() {
		back.setOnClickListener(this);
	}

	private void init() {
		// Both views send their taps to onClick, which tells them apart by view id.
		findViewById(R.id.textView1).setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
			break;
		case R.id.back:
			finish();
			break;
		}
	
	}
}
