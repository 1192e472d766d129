/*
 * Shows the xinxizixun2 layout; back finishes the activity, and a select_cummon click reaches
 * onClick's default branch.
 */
package com.quaridor.wuye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaridor.yab.R;

public class Xinxinzixun2Activity extends Activity implements View.OnClickListener{
	private Context context;
	private ImageView back;
	private RelativeLayout addr_relativelayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinxizixun2_activity);		
		init();		
		// Must run after init, since it attaches the listener to the back view that init looks up.
		setListener();
	}

	private void setListener() {
		back.setOnClickListener(this);
		findViewById(R.id.select_cummon).setOnClickListener(this);
	}

	private void init() {
		context = this;
		back = (ImageView) findViewById(R.id.back);		
	}

	@Override
	public void onClick(View v) {
			// Only the back id has a case; every other registered view does nothing.
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			default:
				break;
			}
	}
}
