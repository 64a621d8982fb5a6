/*
 * Lists APK files from the passed beans with each package's label, name and icon, and lets the
 * user tick one by tapping. On the button, every ticked file is copied into system/app of the
 * current project under the ROM unzip path. Each Bean's checked flag holds the selection and is
 * read by the adapter and by copyRootItem, while prePos tracks the single tapped row. The click
 * hands each file to its own CopyFilesByThread and starts them one after another, then closes the
 * hint dialog and shows a toast.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.gallera.gallera.Bean.Bean;
import cc.gallera.gallera.Config.ProcessProject;
import cc.gallera.gallera.Dialogs.HintDialog;
import cc.gallera.gallera.FileOperation.CopyFilesByThread;
import cc.gallera.gallera.FilePath.Paths;
import cc.gallera.gallera.R;
import cc.gallera.gallera.Tips.ToastCus;

import java.util.ArrayList;

/**
 * 底部分栏的ROOT界面，显示ROOT应用列表，并把选中的应用拷贝到当前项目的system/app目录
 */
public class FragRootGet extends Fragment {
    private Context mContext;
    private ListView mListView;
    private MyAdapter adapter;
    private TextView rootRep, nullRootFile;
    private ArrayList<Bean> mList;
    /**
     * -1 when no row is picked by tapping; otherwise the list index of that row.
     */
    private int prePos = -1;
    HintDialog hintDialog;
    private boolean isAddRoot = false;

    /**
     * 构造参数，传入上下文信息
     *
     * @param context
     * @param list
     */
    public FragRootGet(Context context, ArrayList<Bean> list) {
        mContext = context;
        this.mList = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_root_get, null);
        nullRootFile = (TextView) view.findViewById(R.id.null_root_file);
        //显示ROOT文件的ListView
        mListView = (ListView) view.findViewById(R.id.rootshow);
        //TextView初始化及单击事件
        rootRep = (TextView) view.findViewById(R.id.operate_rootAPP);
        rootRep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog = new HintDialog(mContext, R.style.Theme_Hint_Dialog,
                        R.layout.dialog_hint);
                hintDialog.showDialog();
                // The toast below shows as soon as this returns; no result from the copies is
                // checked.
                copyRootItem();
                ToastCus.centerToast(mContext, getString(R.string.toast_add));
            }
        });
        // The no-file notice is hidden only when there is at least one bean.
        if (mList.size() > 0) {
            nullRootFile.setVisibility(View.GONE);
        }
        adapter = new MyAdapter(mContext);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewHolder holder = (ViewHolder) view.getTag();
                // Same single-pick rule as the font tab: the first tap ticks the row in place,
                // tapping another row moves the tick and redraws, and tapping the ticked row
                // clears it.
                if (prePos == -1) {
                    holder.item_check.setChecked(true);
                    mList.get(position).setIsChecked(true);
                    prePos = position;
                } else if (prePos != position) {
                    mList.get(prePos).setIsChecked(false);
                    mList.get(position).setIsChecked(true);
                    prePos = position;

                    adapter.notifyDataSetChanged();
                } else if (prePos == position) {
                    holder.item_check.setChecked(false);
                    mList.get(position).setIsChecked(false);
                    prePos = -1;
                }
            }
        });

        return view;
    }

    /**
     * 拷贝Root文件到目录下system/app即可
     */
    public void copyRootItem() {
        Bean c = null;
        // Runs from last to first, giving each ticked file its own copier aimed at the same
        // system/app directory.
        for (int i = mList.size() - 1; i >= 0; i--) {
            c = mList.get(i);
            if (c.getisChecked()) {
                CopyFilesByThread ct = new CopyFilesByThread(c.getFile(), Paths.ROM_UNZIP_PATH + "/" + ProcessProject.mProjectName + "/system/app");
                // copyRootItem only calls start on each copier and then closes the dialog; it does
                // not wait on them.
                ct.start();
            }
        }
        // The click handler must create hintDialog before this method is called.
        hintDialog.dismissDialog();
    }

    /**
     * 列表项的适配器
     */
    public class MyAdapter extends BaseAdapter {
        // 填充器 作用：把一个布局文件解析成一个view对象；
        private LayoutInflater mInflater;
        public ViewHolder viewHolder = null;

        public MyAdapter(Context context) {

            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mList.size();// 返回数组的长度
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        // 得到ID
        public long getItemId(int position) {

            return position;
        }

        // 重写获得VIEW的方法
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // 获得视图v这里是list_item布局文件
                convertView = mInflater.inflate(R.layout.list_item, null);
                viewHolder.item_img = (ImageView) convertView.findViewById(R.id.list_item_img);
                viewHolder.item_title = (TextView) convertView.findViewById(R.id.list_item_title);
                viewHolder.item_info = (TextView) convertView.findViewById(R.id.list_item_info);
                viewHolder.item_check = (CheckBox) convertView.findViewById(R.id.list_item_check);
                convertView.setTag(viewHolder);//关联  绑定  ，即由视图关联到数据
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Bean c = mList.get(position);
            // The tick comes from the Bean first, so a reused row never keeps another row's tick.
            viewHolder.item_check.setChecked(c.getisChecked());

            PackageManager pm = mContext.getPackageManager();
            // Parses the APK file without installing it. The result is null when the file can't be
            // read as a package, and then the title, info and icon are left as they were.
            PackageInfo info = pm.getPackageArchiveInfo(c.getFile().getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                //获取apk包的绝对路径
                appInfo.sourceDir = c.getFile().getAbsolutePath();
                appInfo.publicSourceDir = c.getFile().getAbsolutePath();
                try {
                    //此处需要捕获内存溢出异常
                    String name = appInfo.loadLabel(pm).toString();
                    viewHolder.item_title.setText(name);
                    //获取apk包的包名
                    String pack = appInfo.packageName;
                    viewHolder.item_info.setText(pack);
                    viewHolder.item_img.setImageDrawable(appInfo.loadIcon(pm));
                    // Gives the checkbox the row position as its view id.
                    viewHolder.item_check.setId(position);
                } catch (OutOfMemoryError e) {
                    // An out-of-memory error while loading the label or icon is only logged.
                    Log.e("ApkIconLoader", e.toString());
                }
            }
            return convertView;
        }
    }

    public final class ViewHolder {
        public ImageView item_img;
        public TextView item_title;
        public TextView item_info;
        public CheckBox item_check;
    }
}
