/*
 * Lists APK files, lets the user tick any number of them one at a time or all at once, and copies
 * the ticked files into the unpacked ROM project. Each Bean's checked flag is the selection state.
 * The row click and the select-all box write it, MyAdapter reads it when binding, countSelectItem
 * counts it for the apkCount label, and copyItem reads it to choose which files to copy. Each row
 * shows the app label, file size, package name and icon, all read from the APK file through
 * PackageManager. copyItem dismisses the hint dialog created by the operate button's listener, so
 * it relies on that press having happened.
 */
package cc.gallera.gallera.OpAtyBottomTab;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.gallera.gallera.Bean.Bean;
import cc.gallera.gallera.Config.ProcessProject;
import cc.gallera.gallera.Dialogs.Dialog_Fragment;
import cc.gallera.gallera.Dialogs.HintDialog;
import cc.gallera.gallera.FileOperation.CopyFilesByThread;
import cc.gallera.gallera.FilePath.Paths;
import cc.gallera.gallera.R;
import cc.gallera.gallera.Tips.ToastCus;
import cc.gallera.gallera.Utils.UtilsTools;

import java.util.ArrayList;

/**
 * 添加预置APP
 */
public class FragApkOp extends Fragment {
    private ListView mListView;
    private MyAdapter adapter;
    private Context mContext;
    private ArrayList<Bean> mList;
    private String srcPath;
    private TextView operateApp;
    private TextView apkCount;
    private CheckBox apkSelectAll;
    private TextView nullFile;
    private HintDialog hintDialog;

    /**
     * The caller's list is kept by reference. Checked flags are written into the caller's own Bean
     * objects.
     */
    public FragApkOp(Context c, ArrayList<Bean> list) {
        this.mContext = c;
        this.mList = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_apk_op, null);
        mListView = (ListView) rootView.findViewById(R.id.apkadd);
        operateApp = (TextView) rootView.findViewById(R.id.operate_app);
        operateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog = new HintDialog(mContext, R.style.Theme_Hint_Dialog, R.layout.dialog_hint);
                hintDialog.showDialog();
                copyItem();
                ToastCus.centerToast(mContext, getString(R.string.toast_add));
            }
        });
        nullFile = (TextView) rootView.findViewById(R.id.null_file);
        // The empty-list notice is hidden when at least one APK is listed. Otherwise it keeps the
        // layout's visibility.
        if (mList.size() > 0) {
            nullFile.setVisibility(View.GONE);
        }
        apkCount = (TextView) rootView.findViewById(R.id.apkOp_Count);
        apkSelectAll = (CheckBox) rootView.findViewById(R.id.apkOp_All);
        apkSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets every flag to the box's new state and redraws all rows. The count is set
                // directly rather than recounted: the list size when the box is ticked, 0 when it
                // is not. For example, 7 APKs with the box ticked shows 7.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setIsChecked(isChecked);
                }
                adapter.notifyDataSetChanged();
                if (isChecked) {
                    apkCount.setText(mList.size() + "");
                } else {
                    apkCount.setText("0");
                }
            }
        });
        adapter = new MyAdapter(mContext);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewHolder holder = (ViewHolder) view.getTag();

                // Toggles the row based on its box as currently shown and keeps the Bean flag in
                // step. It then recounts across all flags instead of adjusting the label by one.
                if (holder.item_check.isChecked()) {
                    holder.item_check.setChecked(false);
                    mList.get(position).setIsChecked(false);
                } else {
                    holder.item_check.setChecked(true);
                    mList.get(position).setIsChecked(true);
                }
                countSelectItem();
            }
        });
        return rootView;
    }

    /**
     * Caches a row's child views. The holder is stored as the row's tag, and the click handler
     * reads it back from there.
     */
    public final class ViewHolder {
        public ImageView item_img;
        public TextView item_title;
        public TextView item_info;
        public CheckBox item_check;
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public ViewHolder viewHolder = null;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and its holder attached only when there is no view to reuse.
            // Otherwise the holder is read back from the reused view's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item, null);
                viewHolder.item_img = (ImageView) convertView.findViewById(R.id.list_item_img);
                viewHolder.item_title = (TextView) convertView.findViewById(R.id.list_item_title);
                viewHolder.item_info = (TextView) convertView.findViewById(R.id.list_item_info);
                viewHolder.item_check = (CheckBox) convertView.findViewById(R.id.list_item_check);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Bean c = mList.get(position);
            // 复用的列表项需同步选中状态
            viewHolder.item_check.setChecked(c.getisChecked());
            // Apk预览图
            PackageManager pm = mContext.getPackageManager();
            // 获得该应用程序的信息
            PackageInfo info = pm.getPackageArchiveInfo(c.getFile().getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            // The title, package name and icon are set only when the file parses as a package. The
            // title is the app label, then three spaces, then the file size as formatted by
            // UtilsTools.FormetFileSize.
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                /*必须加这两句，不然下面icon获取是default icon而不是应用包的icon*/
                appInfo.sourceDir = c.getFile().getAbsolutePath();
                appInfo.publicSourceDir = c.getFile().getAbsolutePath();
                try {
                    viewHolder.item_title.setText(appInfo.loadLabel(pm).toString() + "   " + UtilsTools.FormetFileSize(c.getFile().length()));// APP应用名称
                    viewHolder.item_info.setText(appInfo.packageName);// APP应用包名
                    viewHolder.item_img.setImageDrawable(appInfo.loadIcon(pm));// APP图标
                } catch (OutOfMemoryError e) {
                    // Loading a label or icon can run out of memory. The error is logged, and the
                    // row is returned with the fields that were not reached left as they were.
                    Log.e("ApkIconLoader", e.toString());
                }
            }
            return convertView;
        }
    }

    /**
     * Walks from the last Bean to the first and starts a copy for each ticked file. If
     * Dialog_Fragment.appOpPath is non-null and non-empty, it is the target for every file.
     * Otherwise each file goes to system/priv-app of the current project under
     * Paths.ROM_UNZIP_PATH. The list and its flags are left unchanged.
     */
    public void copyItem() {
        for (int i = mList.size() - 1; i >= 0; i--) {
            Bean c = mList.get(i);
            if (c.getisChecked()) {
                CopyFilesByThread ct;
                if (Dialog_Fragment.appOpPath != null && !Dialog_Fragment.appOpPath.equals("")) {
                    ct = new CopyFilesByThread(c.getFile(), Dialog_Fragment.appOpPath); // 传入自定义路径
                } else {// 默认复制到priv-app目录
                    ct = new CopyFilesByThread(c.getFile(), Paths.ROM_UNZIP_PATH + "/" + ProcessProject.mProjectName + "/system/priv-app");
                }
                ct.start();
            }
        }
        hintDialog.dismissDialog();
    }

    /**
     * Counts the ticked Beans across the whole list and shows that number. For example, 3 ticked
     * out of 10 shows 3.
     */
    private void countSelectItem() {
        int temp = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getisChecked()) {
                temp++;
            }
        }
        apkCount.setText(temp + "");
    }
}
