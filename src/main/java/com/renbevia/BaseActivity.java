/*
 * Base Activity that turns onStop and onDestroy into the hooks onExecStop and onExecDestroy, each
 * guarded by a public flag. onStart clears the stop flag, so every later stop fires its hook
 * again, while this class never clears the destroy flag. It also wraps the base context with
 * LocaleViewUtils and passes each Resources object to e_2.b before returning it.
 */
package com.renbevia;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import app.focus.LocaleViewUtils;
import com.bumptech.glide.e_2;

public class BaseActivity extends Activity {
	
	private boolean actRestarted;
	public boolean execDestroyed,execStoped;
	/**
	 * If this is called before onDestroy, the flag is already set, so the later call from
	 * onDestroy does nothing.
	 */
	public final void markDestroyed(){
		if(execDestroyed)return;
		execDestroyed=true;
		onExecDestroy();		
	}
	public final void markStopped(){
		if(execStoped)return;
		execStoped=true;
		onExecStop();
	}	
	@Override
	public void onDestroy() {		
		super.onDestroy();
		markDestroyed();
	}
	public void onExecDestroy(){
		
	}
	public void onExecStop(){
		
	}
	@Override
	public void onStart() {
		super.onStart();
		execStoped=false;
	}
	@Override
	public final void onStop() {
		super.onStop();
		markStopped();
	}
	@Override
	public final void attachBaseContext(Context base) {	    
	    super.attachBaseContext(LocaleViewUtils.wrapWithAppLocale(base));
	}
	@Override
	public Resources getResources() {
		Resources res= super.getResources();
		e_2.b(res);
		return res;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {		
		super.onPause();
	}
	@Override
	public void onResume() {		
		super.onResume();
	}
	public boolean isActRestarted() {
		return actRestarted;
	}
	public void setActRestarted(boolean actRestarted) {
		this.actRestarted = actRestarted;
	}
}
