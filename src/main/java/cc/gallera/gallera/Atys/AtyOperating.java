/*
 * Builds six page fragments when created, shows one at a time in op_content under a row of tab
 * labels, and starts packing from the top bar. The four bean lists in the intent extras go to the
 * bell page. The other pages get files scanned from fixed folders, and the app page gets apks
 * gathered from each folder in MainFragmentHis.appPath. A page is added to the fragment manager
 * only when first selected, which mAdded records. Packing shows a TipDialog and runs UnZipThread,
 * whose reply reaches packHandler.
 */
package cc.gallera.gallera.Atys;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.gallera.gallera.Bean.Bean;
import cc.gallera.gallera.Config.ProcessProject;
import cc.gallera.gallera.Dialogs.Dialog_Fragment;
import cc.gallera.gallera.Dialogs.TipDialog;
import cc.gallera.gallera.FileOperation.UnZipThread;
import cc.gallera.gallera.FilePath.Paths;
import cc.gallera.gallera.MainAty.MainFragmentHis;
import cc.gallera.gallera.OpAtyBottomTab.FragAnimRep;
import cc.gallera.gallera.OpAtyBottomTab.FragApkOp;
import cc.gallera.gallera.OpAtyBottomTab.FragAppCut;
import cc.gallera.gallera.OpAtyBottomTab.FragBellCut;
import cc.gallera.gallera.OpAtyBottomTab.FragFontRep;
import cc.gallera.gallera.OpAtyBottomTab.FragRootGet;
import cc.gallera.gallera.R;
import cc.gallera.gallera.newFile.FilesGet;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import static cc.gallera.gallera.Config.Constants.BunldeParamsCA;
import static cc.gallera.gallera.Config.Constants.BunldeParamsCL;
import static cc.gallera.gallera.Config.Constants.BunldeParamsNO;
import static cc.gallera.gallera.Config.Constants.BunldeParamsUI;
import static cc.gallera.gallera.Config.Constants.OPTIONS_STATE2;
import static cc.gallera.gallera.Config.Constants.OPTION_Com;
import static cc.gallera.gallera.Config.FileType.APK_FILE_TYPE;
import static cc.gallera.gallera.Config.FileType.TTF_FIlE_TYPE;
import static cc.gallera.gallera.Config.FileType.ZIP_FILE_TYPE;

/**
 * Edits the open project (ProcessProject.mProjectName): the bottom tabs hold the bell, apk, app,
 * animation, font and root pages; the top bar chooses the app folder and packs the ROM.
 */
public class AtyOperating extends FragmentActivity implements View.OnClickListener {
    /**
     * Index i here is the tab of mFragments[i] and of mAdded[i], so all three must keep the same
     * order and length.
     */
    private static final int[] TAB_IDS = {R.id.op_tab_bell, R.id.op_tab_apk, R.id.op_tab_app,
            R.id.op_tab_anim, R.id.op_tab_font, R.id.op_tab_root};
    private Fragment[] mFragments;
    /**
     * True once the page at that index has been added to op_content; only setSelect sets it.
     */
    private boolean[] mAdded = new boolean[TAB_IDS.length];
    /**
     * Kept from the pack click so packHandler can dismiss it when UnZipThread replies.
     */
    private TipDialog tipDialog;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built again below rather than restored from the saved state: they take
        // their context and lists in their constructors and have no empty one.
        super.onCreate(null);
        setContentView(R.layout.aty_operating);
        // A folder chosen for another project must not take this one's apks.
        Dialog_Fragment.appOpPath = null;
        ((TextView) findViewById(R.id.op_title)).setText(ProcessProject.mProjectName);
        Bundle bundle = getIntent().getExtras();
        // The bell page gets the four lists in this order: UI, NO, CA, CL. A key missing from the
        // extras puts null in its slot.
        ArrayList<ArrayList<Bean>> beanList = new ArrayList<ArrayList<Bean>>();
        beanList.add((ArrayList<Bean>) bundle.getSerializable(BunldeParamsUI));
        beanList.add((ArrayList<Bean>) bundle.getSerializable(BunldeParamsNO));
        beanList.add((ArrayList<Bean>) bundle.getSerializable(BunldeParamsCA));
        beanList.add((ArrayList<Bean>) bundle.getSerializable(BunldeParamsCL));
        // The ROM's apks are gathered from every app folder into one list.
        FilesGet appGet = new FilesGet();
        appGet.setFileType(APK_FILE_TYPE);
        for (String path : MainFragmentHis.appPath) {
            appGet.getAllOggFiles(new File(path));
        }
        // Order must match TAB_IDS: bell, apk, app, animation, font, root.
        mFragments = new Fragment[]{new FragBellCut(beanList, this),
                new FragApkOp(this, getFiles(Paths.APK_REAPLACE, APK_FILE_TYPE)),
                new FragAppCut(this, appGet.getBeans()),
                new FragAnimRep(this, getFiles(Paths.ANiMATION_SAVE, ZIP_FILE_TYPE)),
                new FragFontRep(this, getFiles(Paths.FONT_SAVE, TTF_FIlE_TYPE)),
                new FragRootGet(this, getFiles(Paths.ROOT_SAVE, APK_FILE_TYPE))};
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.op_folder).setOnClickListener(this);
        findViewById(R.id.op_pack).setOnClickListener(this);
        // Only the bell page is added at start; the others are added on their first tap.
        setSelect(0);
    }

    /**
     * Scans dir for files of the given type with its own FilesGet and returns what it found.
     */
    private ArrayList<Bean> getFiles(String dir, String type) {
        FilesGet filesGet = new FilesGet();
        filesGet.setFileType(type);
        return filesGet.getAllOggFiles(new File(dir));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.op_folder:
                // The dialog sets Dialog_Fragment.appOpPath when a folder is tapped; nothing comes
                // back to this activity.
                new Dialog_Fragment().show(getSupportFragmentManager(), "appPath");
                break;
            case R.id.op_pack:
                tipDialog = new TipDialog(this, R.style.Theme_Tip_Dialog, R.layout.dialog_hint);
                tipDialog.showDialog();
                // UnZipThread packs the project named ProcessProject.mProjectName and replies
                // through packHandler, which was created on the main thread and so runs there.
                new UnZipThread(this, ProcessProject.mProjectName, packHandler).start();
                break;
            default:
                // Any other click is a tab. Its index in TAB_IDS picks the page; an id not in
                // TAB_IDS does nothing.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == v.getId()) {
                        setSelect(i);
                    }
                }
                break;
        }
    }

    /**
     * Hides the pages added so far, then adds the chosen one on first use or shows it again.
     */
    private void setSelect(int index) {
        // Example: after tabs 0 and 2 have been used, selecting 4 hides 0 and 2, then adds 4 and
        // marks mAdded[4]. Selecting 2 later hides 0, 2 and 4, then shows 2; since the show comes
        // after the hide in the same transaction, page 2 ends up visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (mAdded[i]) {
                transaction.hide(mFragments[i]);
            }
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(i == index ? Color.rgb(51, 179, 77) : Color.WHITE);
        }
        if (mAdded[index]) {
            transaction.show(mFragments[index]);
        } else {
            transaction.add(R.id.op_content, mFragments[index]);
            mAdded[index] = true;
        }
        // commit schedules the hides, shows and add on the main thread; they do not run at once.
        transaction.commit();
    }

    // UnZipThread toasts its own failure; success is told here.
    private Handler packHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed on every reply, success or failure.
            tipDialog.dismissDialog();
            // A value of 1 under OPTIONS_STATE2 means success, and the toast builds the zip path
            // from ROM_SAVE_PATH and the name under OPTION_Com. Any other value shows nothing
            // here.
            if (msg.getData().getInt(OPTIONS_STATE2) == 1) {
                Toast.makeText(AtyOperating.this, "打包成功：" + Paths.ROM_SAVE_PATH + "/"
                        + msg.getData().getString(OPTION_Com) + ".zip", Toast.LENGTH_LONG).show();
            }
        }
    };
}
