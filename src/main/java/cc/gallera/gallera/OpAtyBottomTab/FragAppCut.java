/*
 * Lists the project's APK files for deletion. The user ticks files one at a time or with the
 * select-all box, and the delete button deletes the ticked files and removes their Beans from the
 * list. Selection lives in each Bean's checked flag: the click handlers write it, MyAdapter reads
 * it when binding, and countSelectItem counts it for the selectCount label. delitem is the only
 * step that shrinks the list; it notifies the adapter on each removal, then resets the select-all
 * box and the count. delitem also dismisses the hint dialog, which is created by the delete
 * button's listener, so that press must happen first.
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
import cc.gallera.gallera.Dialogs.HintDialog;
import cc.gallera.gallera.FileOperation.DeleteFilesByThread;
import cc.gallera.gallera.R;
import cc.gallera.gallera.Tips.ToastCus;
import cc.gallera.gallera.Utils.UtilsTools;

import java.util.ArrayList;

/**
 * 删除预置APP
 */
public class FragAppCut extends Fragment {
    private ListView mListView;
    private TextView deleteApp;
    private Context mContext;
    private TextView selectCount;
    private ArrayList<Bean> mList;
    private CheckBox selectAllCB;
    MyAdapter adapter;
    private HintDialog hintDialog;

    /**
     * Both the list and the context are kept by reference. Removals in delitem therefore also
     * change the caller's list.
     */
    public FragAppCut(Context mContext, ArrayList<Bean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_app_cut, null);
        mListView = (ListView) rootView.findViewById(R.id.app_cut_listview);
        deleteApp = (TextView) rootView.findViewById(R.id.delete_app);
        deleteApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog = new HintDialog(mContext, R.style.Theme_Hint_Dialog, R.layout.dialog_hint);
                hintDialog.showDialog();
                delitem();
                ToastCus.centerToast(mContext, getString(R.string.toast_del));
            }
        });

        selectCount = (TextView) rootView.findViewById(R.id.appCut_Count);
        selectAllCB = (CheckBox) rootView.findViewById(R.id.appCut_All);
        selectAllCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets every flag to the box's new state and redraws the rows. The label is set to
                // the list size when the box is ticked, or to 0 when it is not.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setIsChecked(isChecked);
                }
                adapter.notifyDataSetChanged();
                if (isChecked) {
                    selectCount.setText(mList.size() + "");
                } else {
                    selectCount.setText("0");
                }
            }
        });
        adapter = new MyAdapter(mContext);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Toggles the row from its box as currently shown and mirrors the result into the
                // Bean. It then recounts across all flags.
                ViewHolder holder = (ViewHolder) view.getTag();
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
            // A row's views are looked up and its holder stored as the tag only when the row is
            // first inflated. A reused row supplies its holder from the tag instead.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item, null);
                viewHolder.item_img = (ImageView) convertView.findViewById(R.id.list_item_img);
                viewHolder.item_title = (TextView) convertView.findViewById(R.id.list_item_title);
                viewHolder.item_info = (TextView) convertView.findViewById(R.id.list_item_info);
                viewHolder.item_check = (CheckBox) convertView.findViewById(R.id.list_item_check);
                viewHolder.item_check.setId(position);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Bean c = mList.get(position);
            // The tick comes from the Bean before anything else, so a reused row never keeps
            // another row's tick.
            viewHolder.item_check.setChecked(c.getisChecked());
            // Apk预览图
            PackageManager pm = mContext.getPackageManager();
            // 获得该应用程序的信息
            PackageInfo info = pm.getPackageArchiveInfo(c.getFile().getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            // getPackageArchiveInfo gives null for a file that can't be read as a package. Then
            // the title, package name and icon are not set.
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                    /*必须加这两句，不然下面icon获取是default icon而不是应用包的icon*/
                appInfo.sourceDir = c.getFile().getAbsolutePath();
                appInfo.publicSourceDir = c.getFile().getAbsolutePath();

                try {
                    // The title is the app label, then three spaces, then the file size as
                    // formatted by UtilsTools.FormetFileSize. The info line shows the package
                    // name.
                    viewHolder.item_title.setText(appInfo.loadLabel(pm).toString() + "   " + UtilsTools.FormetFileSize(c.getFile().length()));// APP应用名称
                    viewHolder.item_info.setText(appInfo.packageName);// APP应用包名
                    viewHolder.item_img.setImageDrawable(appInfo.loadIcon(pm));
                } catch (OutOfMemoryError e) {
                    // When loading the label or icon runs out of memory, the error is logged.
                    // Fields not yet set keep whatever the row showed before.
                    Log.e("ApkIconLoader", e.toString());
                }
            }
            return convertView;
        }
    }

    /**
     * Walks from the end so that removing index i never shifts an index that is still to be
     * visited. With [a, b, c] and b, c ticked: i=2 removes c, i=1 removes b, and i=0 keeps a. A
     * forward walk would skip the Bean that slides into a removed slot. For each ticked Bean, a
     * delete is started on its file, then the Bean is removed and the adapter is notified.
     */
    public void delitem() {
        for (int i = mList.size() - 1; i >= 0; i--) {
            Bean c = mList.get(i);
            if (c.getisChecked()) {
                DeleteFilesByThread dt = new DeleteFilesByThread(c.getFile());
                dt.start();
                mList.remove(i);
                adapter.notifyDataSetChanged();
            }
        }
        // The removed rows no longer count, and select-all no longer holds.
        selectAllCB.setChecked(false);
        // Every ticked Bean has been removed, so this recount shows 0. If select-all was ticked,
        // setChecked(false) just above also fires its listener, which clears all remaining flags
        // and sets the label to 0 before this recount runs.
        countSelectItem();
        hintDialog.dismissDialog();
    }

    /**
     * Counts the ticked Beans in the current list and writes that number to selectCount.
     */
    private void countSelectItem() {
        int temp = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getisChecked()) {
                temp++;
            }
        }
        selectCount.setText(temp + "");
    }
}
