/*
 * Shows stop_layout and, on Back, sets RESULT_OK with an empty Intent before the superclass
 * handles the press. Its base class is the BaseActivity imported from com.models.crvod.base, not
 * the one in this package.
 */
package com.renbevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.models.crvod.base.BaseActivity;

import com.android.eth.ultra.tv.R;

public class StopActivity extends BaseActivity {
	
	@Override
	public void onBackPressed() {
		Intent it = new Intent();
		setResult(Activity.RESULT_OK, it);
		super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stop_layout);
	}

	@Override
	public final void onDestroy() {		
		super.onDestroy();
	}
	

	
}
