/*
 * Shows the aty_helper layout and reports resume and pause to Umeng analytics so visits to the
 * page are counted.
 */
package cc.gallera.gallera.Atys;

import android.app.Activity;
import android.os.Bundle;

import cc.gallera.gallera.R;

import com.umeng.analytics.MobclickAgent;

/**
 * Says in a few lines how the app is used.
 */
public class AtyHelper extends Activity {

	@Override
	public void onResume(){
	super.onResume();
	// Paired with the onPause report below; together they mark the time spent on this page.
	MobclickAgent.onResume(this);
	}

	@Override
	public void onPause(){
	super.onPause();
	MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_helper);
	}
}
