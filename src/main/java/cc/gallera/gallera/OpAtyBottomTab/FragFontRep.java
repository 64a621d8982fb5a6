/*
 * Lists font files from the passed beans, lets the user tick them and preview one, and copies the
 * ticked file over system/fonts/DroidSansFallback.ttf of the current project under the ROM unzip
 * path. Selection state lives in each Bean's checked flag, which the row click handler, the
 * select-all box, the adapter and the copy loop all share; prePos remembers the single row picked
 * by tapping. The start button shows a hint dialog, runs replaceFontItem on the same click, and
 * shows a success or failure toast from its result. Tapping a row's image fills both preview views
 * from that row's file.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.gallera.gallera.Bean.Bean;
import cc.gallera.gallera.Config.ProcessProject;
import cc.gallera.gallera.CustomView.FontShowTextView;
import cc.gallera.gallera.Dialogs.HintDialog;
import cc.gallera.gallera.FilePath.Paths;
import cc.gallera.gallera.R;
import cc.gallera.gallera.Tips.ToastCus;
import cc.gallera.gallera.Utils.UtilsTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 底部分栏的字体替换界面，使用选中的字体文件替换当前rom的内置字体
 */
public class FragFontRep extends Fragment {
    //显示字体文件的列表
    private ListView mListView;
    //显示当前选中的字体数量
    private TextView fontCount;
    //开始操作，替换选中的字体；若没有字体文件则显示该信息
    private TextView fontRep, nullFontFile;
    //全选
    private CheckBox fontAlls;
    private HintDialog hintDialog;
    //字体文件信息列表
    private ArrayList<Bean> mList;
    private MyAdapter adapter;
    //上一次单击的项
    private int prePos = -1;
    private Context mContext;
    /******自定义字体显示控件******/
    private FontShowTextView fontShow_Zh, fontShow_En;

    /**
     * 构造参数，传入上下文和信息列表
     * @param context
     * @param list
     */
    public FragFontRep(Context context, ArrayList<Bean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_font_rep, null);
        /***初始化字体显示View***/
        //显示中文字体样例的自定义控件
        fontShow_Zh = (FontShowTextView) view.findViewById(R.id.showFont_zh);
        //显示英文字体样例的控件
        fontShow_En = (FontShowTextView) view.findViewById(R.id.showFont_en);

        mListView = (ListView) view.findViewById(R.id.font_replace);
        fontRep = (TextView) view.findViewById(R.id.font_rep_start);
        fontRep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replaceFontItem dismisses hintDialog at the end, so the dialog has to be created
                // before it runs. The copy runs on this click, and the toast tells whether it
                // failed.
                hintDialog = new HintDialog(mContext, R.style.Theme_Hint_Dialog,
                        R.layout.dialog_hint);
                hintDialog.showDialog();
                if (replaceFontItem()) {
                    ToastCus.centerToast(mContext, getString(R.string.toast_rep));
                } else {
                    ToastCus.centerToast(mContext, "替换失败");
                }
            }
        });
        nullFontFile = (TextView) view.findViewById(R.id.null_file_font);
        // With an empty list the no-file notice is left as the layout set it, and the start button
        // still works but copies nothing.
        if (mList.size() > 0) {
            nullFontFile.setVisibility(View.GONE);
        }
        fontCount = (TextView) view.findViewById(R.id.font_Count);
        fontAlls = (CheckBox) view.findViewById(R.id.font_All);
        fontAlls.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Select-all writes every bean and then redraws, so each row reads its tick from
                // the bean in getView. It does not change prePos.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setIsChecked(isChecked);
                }
                adapter.notifyDataSetChanged();
                if (isChecked) {
                    // The count comes straight from the list size or zero rather than from a
                    // recount, since every bean was just set the same way.
                    fontCount.setText(mList.size() + "");
                } else {
                    fontCount.setText("0");
                }

            }
        });

        adapter = new MyAdapter(mContext);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ViewHolder holder = (ViewHolder) view.getTag();
                // Three cases keep at most one tapped row. If nothing is picked yet, this row is
                // ticked in place. If a different row is tapped, the old bean is unticked and the
                // list redraws so both rows refresh. If the same row is tapped again, it is
                // unticked and prePos is cleared.
                if (prePos == -1) {
                    // The tapped row's own checkbox is set directly, so no full redraw is needed
                    // here.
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
                // Recounts from the beans, so ticks made by select-all are counted too.
                countSelectItem();
            }
        });
        return view;
    }

    /**
     * 替换字体的方法
     * @return false if a checked font could not be copied
     */
    private boolean replaceFontItem() {
        boolean ok = true;
        Bean c = null;
        // Walks from the last item to the first. Every ticked font goes to the same destination,
        // so when several are ticked the lowest-index one is written last and is the one that
        // remains; for example, ticks at 1 and 3 copy 3 and then 1.
        for (int i = mList.size() - 1; i >= 0; i--) {
            c = mList.get(i);
            if (c.getisChecked()) {
                // An exception on one item is printed and recorded, and the loop moves on to the
                // next checked font.
                try {
                    // The destination is fixed: the project named in ProcessProject under the ROM
                    // unzip path.
                    String srcPath = Paths.ROM_UNZIP_PATH + "/" + ProcessProject.mProjectName + "/system/fonts/DroidSansFallback.ttf";
                    // 先删除原来的字体文件
                    File f = new File(srcPath);
                    if (f.exists()) {
                        f.delete();
                    }
                    int bytesum = 0;
                    int byteread = 0;
                    // 新建一个文件，然后设置路径
                    File oldfile = new File(srcPath);
                    oldfile.createNewFile();
                    InputStream inStream = new FileInputStream(c.getFile()); // 读入原文件
                    FileOutputStream fs = new FileOutputStream(srcPath);
                    byte[] buffer = new byte[1024];

                    // Copies in 1024-byte chunks until read returns -1 at end of file, and writes
                    // only the bytes read in each pass.
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; // 字节数 文件大小
                        fs.write(buffer, 0, byteread);
                    }

                    fs.close();
                    inStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // One failure makes the whole call return false, even if other ticked fonts
                    // were copied.
                    ok = false;
                }
            }
        }
        // The dialog is dismissed after the loop whether or not a copy failed, since the
        // exceptions are caught inside the loop.
        hintDialog.dismissDialog();
        return ok;
    }

    private void countSelectItem() {
        // Counts every bean whose flag is set, whichever control set it.
        int temp = 0;
        for (int i = 0; i < mList.size(); i++) {
            Bean c = mList.get(i);
            if (c.getisChecked())
                temp++;
        }
        fontCount.setText(temp + "");
    }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when ListView has no recycled view to offer; a recycled view
            // carries its ViewHolder in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // 获得视图view
                convertView = mInflater.inflate(R.layout.list_item, null);
                viewHolder.item_img = (ImageView) convertView.findViewById(R.id.list_item_img);
                viewHolder.item_title = (TextView) convertView.findViewById(R.id.list_item_title);
                viewHolder.item_info = (TextView) convertView.findViewById(R.id.list_item_info);
                viewHolder.item_check = (CheckBox) convertView.findViewById(R.id.list_item_check);
                convertView.setTag(viewHolder);//关联  绑定  ，即由视图关联到数据
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Bean c = mList.get(position);
            viewHolder.item_img.setImageResource(R.drawable.fontreplace);
            // The listener is attached again on every bind so that it uses the bean at the row's
            // current position, not the one the recycled view showed before.
            viewHolder.item_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fontShow_Zh.initView(c.getFile());
                    fontShow_En.initView(c.getFile());
                }
            });
            //项目名称的显示
            viewHolder.item_title.setText(c.getFile().getName());
            //项目文件大小的显示
            viewHolder.item_info.setText("文件大小:" + UtilsTools.FormetFileSize(c.getFile().length()));
            // The tick comes from the bean, so a recycled row shows this item's state rather than
            // the previous item's.
            viewHolder.item_check.setChecked(c.getisChecked());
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
