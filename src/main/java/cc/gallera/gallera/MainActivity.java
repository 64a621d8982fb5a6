/*
 * Hosts two fragment tabs in id_content, switched by two icon buttons. setSelect builds each
 * fragment the first time it is selected and adds it. After that it only hides and shows the two,
 * so a tab keeps its views and state while the other one is visible. onCreate opens the first tab,
 * which receives the launching intent's extras.
 */
package cc.gallera.gallera;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import cc.gallera.gallera.MainAty.MainFragmentHis;
import cc.gallera.gallera.MainAty.MainFragmentTool;

import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity implements View.OnClickListener {

	private ImageView mainA;
	private ImageView mainB;

	/**
	 * Null until first shown; once created, each is kept for the activity's life and reused by
	 * setSelect.
	 */
	private Fragment His;
	private Fragment Tool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments are built again by setSelect, with this activity, rather than restored from
		// the saved state: they have no empty constructor for the framework to call.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		mainA = (ImageView) findViewById(R.id.mainA);
		mainB = (ImageView) findViewById(R.id.mainB);
		mainA.setOnClickListener(this);
		mainB.setOnClickListener(this);
		setSelect(0);
		MobclickAgent.updateOnlineConfig(this);
	}

	/**
	 * Converts density-independent pixels to screen pixels, truncating the result; at a density of
	 * 2.0, dp2px(10) gives 20.
	 */
	public int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainA:
			setSelect(0);
			// The black icon marks the selected tab and the white icon the other.
			mainA.setImageResource(R.drawable.ic_widgets_black_48dp);
			mainB.setImageResource(R.drawable.ic_build_white_48dp);
			break;
		case R.id.mainB:
			setSelect(1);
			mainB.setImageResource(R.drawable.ic_build_black_48dp);
			mainA.setImageResource(R.drawable.ic_widgets_white_48dp);
			break;
		default:
			break;
		}
	}

	private void setSelect(int i) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Hiding both fragments first, then showing or adding one, leaves one visible. Example:
		// the first tap on mainB hides His, finds Tool null, and creates and adds it; a later tap
		// on mainA hides both and shows His again.
		hideFragment(transaction);
		switch (i) {
		case 0:
			if (His == null) {
				His = new MainFragmentHis(this,getIntent().getExtras());
				transaction.add(R.id.id_content, His);
			} else {
				transaction.show(His);
			}
			break;
		case 1:
			if (Tool == null) {
				Tool = new MainFragmentTool(this);
				transaction.add(R.id.id_content, Tool);
			} else {
				transaction.show(Tool);
			}
			break;
		default:
			break;
		}
		// All the hide, add and show steps take effect together when the transaction runs.
		transaction.commit();
	}

	private void hideFragment(FragmentTransaction transaction) {
		if (His != null) {
			transaction.hide(His);
		}
		if (Tool != null) {
			transaction.hide(Tool);
		}
	}
	@Override
	public void onResume(){
	super.onResume();	
	MobclickAgent.onResume(this);	
	}
	
	@Override
	public void onPause(){
	super.onPause();	
	MobclickAgent.onPause(this);	
	}

}
