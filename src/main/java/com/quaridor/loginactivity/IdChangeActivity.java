/*
 * Shows three resident roles, each paired with a "1"/"0" selection flag, and lets the user pick
 * one. When next is pressed, it saves the chosen role's label to shared preferences and opens a
 * follow-up screen chosen from the stored verify_type value. datas and labels must stay the same
 * length and order, because onClick reads the label at the index of the flag that is "1". A skip
 * button either opens a success screen or closes this one.
 */
package com.quaridor.loginactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaridor.adapter.IdChangeAdapter;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import java.util.ArrayList;
import java.util.List;

public class IdChangeActivity extends Activity implements View.OnClickListener {
	/**
	 * Index of the chosen role. If no flag in datas is "1" when next is pressed, it keeps its
	 * previous value, which starts at 1.
	 */
	private int change = 1;
	private Context context = this;
	private ListView listView;
	private Button next;
	private List<String> datas;
	private List<String> labels;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idchange_activity);
		init();
		setListener();
	}

	private void setListener() {
		next.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void init() {
		listView = (ListView) findViewById(R.id.listView);
		// The skip button gets its listener here, without a field, so setListener only wires next
		// and back.
		findViewById(R.id.jump_next_button).setOnClickListener(this);
		next = (Button) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.back);
		// datas holds a "1" or "0" selection flag for each row, matched by index to the labels in
		// labels. Index 0 starts selected.
		datas = new ArrayList<String>();
		labels = new ArrayList<String>();
		datas.add("1");
		datas.add("0");
		datas.add("0");
		labels.add("业主");
		labels.add("业主家属");
		labels.add("租客");
		IdChangeAdapter adapter = new IdChangeAdapter(datas, context, labels);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// the selected entry is the one marked "1"
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).equals("1")) {
					change = i;
				}
			}
			// Saved before routing so the branches below can read it back as the title extra.
			SharedPreUtils.putString("owner_type1",labels.get(change),context);
			if (change == 3 || change ==4) { // 商家
				startActivity(new Intent(context,ShangjiaAudioActivity.class).putExtra("change", change));
			}else if(change == 5){ //物业
				startActivity(new Intent(context,WuyePeopleActivity.class));
			}else if(change == 6){
				startActivity(new Intent(context,ShangPeopleActivity.class));
			}else{
				// A missing key gives the empty default. A verify_type other than empty, "1", "2"
				// or "3" starts nothing and leaves this screen open.
				String verify_type = SharedPreUtils.getString("verify_type","",context);
				if(verify_type==null||verify_type.isEmpty()){
					Intent intent = new Intent(context,YezhuIdActivity.class);
					// Java adds the two numbers before appending the empty string, so index 0
					// gives "1" and index 2 gives "3", not "01" or "21".
					intent.putExtra("owner_type", change + 1 + "");
					startActivity(intent);
					finish();
					
				}else if(verify_type.equals("1")){
					Intent intent = new Intent(context,YezhuIdActivity.class);
					intent.putExtra("owner_type", change + 1 + "");
					intent.putExtra("title",SharedPreUtils.getString("owner_type1",context));
					startActivity(intent);
					finish();
				}else if(verify_type.equals("2")){
					Intent intent = new Intent(context,YezhuIdActivity.class);
					intent.putExtra("title",SharedPreUtils.getString("owner_type1",context));
					intent.putExtra("owner_type", change + 1 + "");
					startActivity(intent);
					finish();
				}else if(verify_type.equals("3")){
					// Only this branch sets the YezhuIdActivity key, to "-1", and it opens the
					// audit screen instead of the id screen.
					SharedPreUtils.putString("YezhuIdActivity", "-1",context);
					Intent intent = new Intent(context,YezhuAuditActivity3.class);
					intent.putExtra("title",SharedPreUtils.getString("owner_type1",context));
					intent.putExtra("owner_type", change + 1 + "");
					startActivity(intent);finish();
				}
			}
			
			break;
		case R.id.back:
			finish();
			break;
		case R.id.jump_next_button:
			// If the community ids are empty or missing, the success screen opens and this screen
			// stays on the back stack. Otherwise this screen just closes.
			if(TextUtils.isEmpty(SharedPreUtils.getString("mycommunity_ids", "",context))){
				startActivity(new Intent(context,AudioSuccessActivity.class));
			}else{
				finish();
			}
			break;
		}
	}

}
