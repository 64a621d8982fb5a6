/*
 * Runs a four-page swipe guide whose last page carries the button that finishes first-time setup.
 * initViews inflates each page layout and loads its picture from a raw resource into the page's
 * ImageView. It collects the pages in mList in display order and hands that list to
 * AtyGuideAdapter for the ViewPager. Tapping the button then sets up folders, signature data and
 * the database, opens MainActivity and closes the guide.
 */
package cc.gallera.gallera.Atys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cc.gallera.gallera.Adapters.AtyGuideAdapter;
import cc.gallera.gallera.DBHelper.DbHelper;
import cc.gallera.gallera.FirstRun.CreateFolder;
import cc.gallera.gallera.MainActivity;
import cc.gallera.gallera.R;
import cc.gallera.gallera.Utils.Sigture;
import cc.gallera.gallera.Utils.UtilsTools;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AtyGuide extends Activity {

	private ViewPager vp;
	private AtyGuideAdapter vpAdapter;
	private Button btnComeIn;
	/**
	 * Page views in display order; created in onCreate before initViews fills it, so it is not
	 * null while the pages are built.
	 */
	private List<View> mList = null;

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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_guide);
		mList = new ArrayList<View>();
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
			View view1 = inflater.inflate(R.layout.start1, null);
			ImageView im1=(ImageView) view1.findViewById(R.id.start1_p);
			im1.setImageBitmap(UtilsTools.getBitmapById(getBaseContext(),R.raw.start1_pic));
			mList.add(view1);
			View view2 = inflater.inflate(R.layout.start2, null);
			ImageView im2=(ImageView) view2.findViewById(R.id.start2_p);
			im2.setImageBitmap(UtilsTools.getBitmapById(getBaseContext(),R.raw.start2_pic));
			mList.add(view2);
			View view3 = inflater.inflate(R.layout.start3, null);
			ImageView im3=(ImageView) view3.findViewById(R.id.start3_p);
			im3.setImageBitmap(UtilsTools.getBitmapById(this,R.raw.start3_pic));
			mList.add(view3);
			View view4 = inflater.inflate(R.layout.start4, null);
			ImageView im4=(ImageView) view4.findViewById(R.id.start4_p);
			im4.setImageBitmap(UtilsTools.getBitmapById(this,R.raw.start4_pic));
			mList.add(view4);
			vpAdapter = new AtyGuideAdapter(mList, this);
			vp = (ViewPager) findViewById(R.id.guide_viewpager);
			vp.setAdapter(vpAdapter);
			// The button lives in the last page's layout, index size minus 1, which is 3 here for
			// start4, so it is looked up in that view rather than in the activity layout.
			btnComeIn = (Button) mList.get(mList.size() - 1).findViewById(
					R.id.btn_comein);
			btnComeIn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This setup runs only when the user leaves the guide through this button;
					// leaving with Back skips all of it.
					CreateFolder createFolder=new CreateFolder();
					createFolder.start();
					Sigture.initSignatureKey();
					Sigture.CopySignatureFile(AtyGuide.this);
					DbHelper dbHelper =new DbHelper(AtyGuide.this);
					// Asking for the database here makes DbHelper open it once before MainActivity
					// starts; the returned handle is not kept.
					dbHelper.getReadableDatabase();
					Intent intent=new Intent(AtyGuide.this, MainActivity.class);
					startActivity(intent);
					// Calling finish after starting MainActivity takes the guide off the back
					// stack, so Back from the main screen does not return here.
					finish();
				}
			});		
		
	}
	
}
