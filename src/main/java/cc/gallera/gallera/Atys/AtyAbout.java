/*
 * Shows an About screen whose rows each open something: an update check through the Umeng update
 * agent, a version dialog, a feedback dialog, a help screen or the project web page in a browser.
 * initViews runs from onCreate after the layout is set, and binds every row to this activity as
 * its click listener. onClick then routes each tap by view id to one private action. Each inner
 * dialog class builds a new themed Dialog on every showDialog call. They are inner, not static, so
 * the feedback link can call the activity's startActivity.
 */
package cc.gallera.gallera.Atys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.gallera.gallera.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class AtyAbout extends Activity implements View.OnClickListener {

	private TextView checkUpdate;
	private TextView appAbout;
	private TextView feedBack;
	private TextView offWebSite;
	private ImageView btnComeBack;
	private TextView appHelper;

	@Override
	public void onResume(){
	super.onResume();
	// Paired with the call in onPause so Umeng analytics can time each visit to this screen.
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
		setContentView(R.layout.aty_about);
		initViews();
	}

	/**
	 * Must run after setContentView, because findViewById searches the layout set in onCreate; an
	 * id missing from aty_about would give null and fail at setOnClickListener.
	 */
	private void initViews() {
		btnComeBack = (ImageView) findViewById(R.id.top_comeback);
		checkUpdate = (TextView) findViewById(R.id.ab_update);
		appAbout = (TextView) findViewById(R.id.ab_appabout);
		feedBack = (TextView) findViewById(R.id.ab_feedback);
		offWebSite = (TextView) findViewById(R.id.ab_offwebsite);
		appHelper= (TextView) findViewById(R.id.app_helper);
		btnComeBack.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);
		appAbout.setOnClickListener(this);
		feedBack.setOnClickListener(this);
		offWebSite.setOnClickListener(this);
		appHelper.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_update:
			checkUpdate();
			break;
		case R.id.ab_appabout:
			editionShow();
			break;
		case R.id.ab_feedback:
			feekBackSuggest();
			break;
		case R.id.app_helper:
			helper();
			break;
		case R.id.ab_offwebsite:
			jumpOffWebSite();
			break;
		// The back arrow closes the screen with a slide instead of the default exit animation;
		// overridePendingTransition has to follow finish to apply to this exit.
		case R.id.top_comeback:
			finish();
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		default:
			break;
		}
	}

	private void helper() {
		Intent intent = new Intent(this, AtyHelper.class);
		startActivity(intent);
	}

	private void checkUpdate() {
		// Runs the Umeng update check on demand when the row is tapped.
		UmengUpdateAgent.forceUpdate(this);
	}

	private void jumpOffWebSite() {
		Intent intent = new Intent();
		// startActivity throws ActivityNotFoundException if no app can open the URL.
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse("http://app-home.example");
		intent.setData(content_url);
		startActivity(intent);
	}

	private void feekBackSuggest() {
		FeekBackDialog myDialog = new FeekBackDialog(AtyAbout.this);
		myDialog.showDialog();
	}

	private void editionShow() {
		EditionShow editionShow = new EditionShow(this);
		editionShow.showDialog();
	}

	public class EditionShow {
		private Context mContext;
		private Dialog mDialog;

		public EditionShow(Context context) {
			mContext = context;
		}

		/**
		 * Each call builds a fresh Dialog and keeps it in mDialog; a tap outside the dialog closes
		 * it.
		 */
		public void showDialog() {
			mDialog = new Dialog(mContext, R.style.Theme_myDialgo_edition);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_about_edition, null);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
		}

	}

	public class FeekBackDialog {
		private Context mContext;
		private Dialog mDialog;

		public FeekBackDialog(Context context) {
			mContext = context;
		}

		public void showDialog() {
			mDialog = new Dialog(mContext, R.style.Theme_myDialgo_feekback);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_about_feekback, null);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(true);
			// The link is found through the dialog window, which works only after setContentView
			// has attached the inflated layout.
			mDialog.getWindow().findViewById(R.id.aboutQRCodeComm)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog is closed first, then the fixed web address is opened
							// with the enclosing AtyAbout's startActivity.
							mDialog.dismiss();
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri
									.parse("http://jq.qq.com/?_wv=1027&k=GROUP_KEY");
							intent.setData(content_url);
							startActivity(intent);
						}
					});
			mDialog.show();
		}

	}

}
