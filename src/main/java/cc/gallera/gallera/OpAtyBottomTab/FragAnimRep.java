/*
 * Shows a list of candidate boot-animation files, lets the user select one by tapping rows, and
 * copies the selected file into the current project's system/media folder as bootanimation.zip.
 * The caller's Bean list holds the selection state: the row click handler writes each Bean's
 * checked flag, MyAdapter reads it when drawing rows, and replaceItem reads it when the start
 * button is pressed. prePos holds the index of the one selected row, or -1 when no row is
 * selected. replaceItem dismisses the hint dialog, and that dialog is created by the start
 * button's listener, so a button press must come before replaceItem runs.
 */
package cc.gallera.gallera.OpAtyBottomTab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import cc.gallera.gallera.Utils.UtilsTools;

import java.util.ArrayList;

/**
 * 开机动画替换
 */
public class FragAnimRep extends Fragment {
    private ListView mListView;
    private MyAdapter adapter;
    private Context mContext;
    private ArrayList<Bean> mList;
    private TextView animRepStart;
    private TextView nullFile;
    /**
     * A new dialog is created on each press of the start button, and replaceItem dismisses it at
     * its end.
     */
    private HintDialog hintDialog;

    /**
     * 存储选中状态的位置
     */
    private int prePos = -1;

    /**
     * The caller's list is kept by reference. The checked flags set by this fragment are written
     * into those same Bean objects.
     */
    public FragAnimRep(Context c, ArrayList<Bean> list) {
        this.mContext = c;
        this.mList = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_animate_rep, null);
        mListView = (ListView) rootView.findViewById(R.id.anim_rep);
        animRepStart = (TextView) rootView.findViewById(R.id.rep_anim_start);
        animRepStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog = new HintDialog(mContext, R.style.Theme_Hint_Dialog, R.layout.dialog_hint);
                hintDialog.showDialog();
                replaceItem();
                ToastCus.centerToast(mContext, getString(R.string.toast_rep));
            }
        });

        nullFile = (TextView) rootView.findViewById(R.id.null_aimn_file);
        // When there is at least one file, the empty-list notice is hidden. When there are no
        // files, the notice keeps the visibility the layout gives it.
        if (mList.size() > 0) {
            nullFile.setVisibility(View.GONE);
        }
        adapter = new MyAdapter(mContext);

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's holder comes from the tag that getView set. There are three
                // cases. When no row is selected, this row is ticked. When a different row is
                // selected, the tick moves: with prePos 2 and a tap on row 5, Bean 2 is cleared,
                // Bean 5 is set, prePos becomes 5, and a redraw clears row 2's box. When the
                // selected row is tapped again, it is unticked and prePos goes back to -1. Only
                // the middle case needs a redraw, because the other two cases change only the
                // tapped row's own box.
                ViewHolder holder = (ViewHolder) view.getTag();

                if (prePos == -1) { // 当前未有选中
                    holder.item_check.setChecked(true);
                    mList.get(position).setIsChecked(true);
                    prePos = position;
                } else if (prePos != position) { // 更新position 位置的选择状态
                    mList.get(prePos).setIsChecked(false);
                    mList.get(position).setIsChecked(true);
                    prePos = position;
                    adapter.notifyDataSetChanged();
                } else { // 点击的是当前已被选中的item
                    holder.item_check.setChecked(false);
                    mList.get(position).setIsChecked(false);
                    prePos = -1;
                }
            }
        });
        return rootView;
    }

    /**
     * Caches a row's four child views. getView stores the holder as the row's tag, and the click
     * handler reads it back.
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

        /**
         * getView reuses convertView when one is given. It binds every field from the Bean at this
         * position, including the tick, so a recycled row shows the current Bean's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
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
            //设置本地开机动画不显示
            viewHolder.item_img.setImageResource(R.drawable.animationreplace);
            viewHolder.item_title.setText(c.getFile().getName());
            viewHolder.item_info.setText("文件大小:" + UtilsTools.FormetFileSize(c.getFile().length()));// 文件大小

            viewHolder.item_check.setChecked(c.getisChecked());
            return convertView;
        }
    }

    /**
     * Walks the list from end to start and starts a copy for each Bean whose flag is set. Every
     * copy targets the same path: Paths.ROM_UNZIP_PATH, then the current
     * ProcessProject.mProjectName, then system/media/bootanimation.zip. The dialog is dismissed
     * after the loop has started every copy.
     */
    public void replaceItem(){
        for (int i = mList.size() - 1; i >= 0; i--) {
            Bean c = mList.get(i);
            if (c.getisChecked()) {
                //将自选动画复制到system/media目录下
                CopyFilesByThread ct = new CopyFilesByThread(c.getFile(), Paths.ROM_UNZIP_PATH + "/" + ProcessProject.mProjectName + "/system/media/bootanimation.zip");
                ct.start();
            }
        }
        hintDialog.dismissDialog();
    }

}
