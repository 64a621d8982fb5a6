/*
 * Lists audio files as checkable rows and deletes the checked ones. Each Bean's checked flag in
 * the list handed to the constructor is the shared state: the select-all box sets it for all rows,
 * a row tap toggles it for one, and getView copies it into each checkbox. Pressing delete shows a
 * hint dialog, then delitem removes checked Beans, starts a DeleteFilesByThread for each file,
 * unchecks select-all and recounts. onCreateView must run first, since delitem uses the views and
 * adapter it creates.
 */
package cc.gallera.gallera.OpAtyBottomTab.TabBell;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import cc.gallera.gallera.Dialogs.PlayDialog;
import cc.gallera.gallera.FileOperation.DeleteFilesByThread;
import cc.gallera.gallera.R;
import cc.gallera.gallera.Tips.ToastCus;
import cc.gallera.gallera.Utils.UtilsTools;

import java.io.File;
import java.util.ArrayList;

public class FragBellCut_CL extends Fragment {

    private ListView mListView;
    private Context mContext;
    /**
     * Stored by reference, so delitem's removals show up in the list the caller passed in.
     */
    private ArrayList<Bean> mList;
    private MyAdapter adapter;
    /**
     * Displays the number of checked Beans.
     */
    private TextView cl_showCount;
    private CheckBox cl_allSelect;
    private TextView deleteBellCL;
    private HintDialog hintDialog;

    /**
     * Keeps both arguments as given; nothing is read from them until onCreateView.
     */
    public FragBellCut_CL(ArrayList<Bean> list, Context context) {
        mContext = context;
        mList = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bell_cut_clock, null);
        mListView = (ListView) view.findViewById(R.id.bc_CL);
        deleteBellCL = (TextView) view.findViewById(R.id.delete_bell_cl);
        deleteBellCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned before delitem because delitem dismisses this dialog when it finishes.
                hintDialog = new HintDialog(mContext, R.style.Theme_Hint_Dialog, R.layout.dialog_hint);
                hintDialog.showDialog();
                // Deletion runs on the click, before the toast is shown.
                delitem();
                ToastCus.centerToast(mContext, getString(R.string.toast_del));
            }
        });
        cl_showCount = (TextView) view.findViewById(R.id.bell_count_cl);
        cl_allSelect = (CheckBox) view.findViewById(R.id.bell_select_all_cl);
        cl_allSelect.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets every Bean to the box's state, including rows the user checked
                // individually.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setIsChecked(isChecked);
                }
                // Redraws visible rows so their checkboxes pick up the new flags in getView.
                adapter.notifyDataSetChanged();
                if (isChecked) {
                    // The count is the list size when everything is checked, e.g. 4 rows give "4",
                    // and "0" when cleared.
                    cl_showCount.setText(mList.size() + "");
                } else {
                    cl_showCount.setText("0");
                }
            }
        });
        //创建适配器兵设置适配器给listView
        adapter = new MyAdapter(mContext);
        mListView.setAdapter(adapter);                  //设置适配器
        //为ListView注册点击事件处理器
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getView stored this ViewHolder as the row's tag.
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                // The box and the Bean are flipped together so a later rebind of this row matches;
                // select-all is not touched here.
                if (viewHolder.item_check.isChecked()) {
                    viewHolder.item_check.setChecked(false);
                    mList.get(position).setIsChecked(false);
                } else {
                    viewHolder.item_check.setChecked(true);
                    mList.get(position).setIsChecked(true);
                }
                countSelectItem();
            }
        });
        return view;
    }

    //正式开始删除文件
    public void delitem() {
        // Iterating backwards keeps the remaining indices valid after each remove: for [x checked,
        // y, z checked], z goes at 2, y stays at 1, x goes at 0.
        for (int i = mList.size() - 1; i >= 0; i--) {
            Bean c = mList.get(i);
            if (c.getisChecked()) {
                // Started without waiting; the Bean leaves the list whatever the thread later
                // does.
                new DeleteFilesByThread(c.getFile()).start();
                mList.remove(i);
                adapter.notifyDataSetChanged();
            }
        }
        // The removed rows no longer count, and select-all no longer holds.
        cl_allSelect.setChecked(false);
        // Shows "0" here, because each checked Bean was removed above.
        countSelectItem();
        // hintDialog comes from the delete click; calling delitem before one happens finds it
        // null.
        hintDialog.dismissDialog();
    }

    /**
     * A full recount of checked Beans; 2 checked out of 6 shows "2".
     */
    private void countSelectItem() {
        int temp = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getisChecked()) {
                temp++;
            }
        }
        cl_showCount.setText(temp + "");
    }

    //删除指定路径的文件
    class removeBCLFiles extends Thread {
        private String path;

        public removeBCLFiles(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            final File f = new File(path);
            f.delete();
            super.run();
        }
    }

    /**
     * Holds one row's child views so recycled rows skip the lookups.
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
            // Uses the position as id, so ids shift when earlier rows are removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and tags a new row when nothing is recycled; a recycled row brings its
            // holder in the tag.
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
            // Reads the Bean once for the title, size and checkbox; the icon listener looks up the
            // position again when clicked.
            Bean c = mList.get(position);

            // All fields are rebound on each call since a recycled row still holds another row's
            // content.
            viewHolder.item_img.setImageResource(R.drawable.music);
            // Rebinding the listener makes the icon play the file now at this position.
            viewHolder.item_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayDialog playDialog = new PlayDialog(mContext, mList.get(position).getFile());
                    playDialog.showDialog();
                }
            });
            viewHolder.item_title.setText(c.getFile().getName()); //从数据集合中提取数据
            // The byte count from File.length(), 0 for a missing file, is formatted by UtilsTools.
            viewHolder.item_info.setText("文件大小:" + UtilsTools.FormetFileSize(c.getFile().length()));
            // Restores the box from the Bean so a recycled row does not keep an old check.
            viewHolder.item_check.setChecked(c.getisChecked());
            return convertView;
        }
    }

}
