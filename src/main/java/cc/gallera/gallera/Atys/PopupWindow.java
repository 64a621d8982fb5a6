/*
 * Shows a full-width popup that browses folders from FileConfig.startPath and lets the user tick
 * files. The item click handler, openFolder and FileAdapter share mFiles, which holds the rows of
 * the current folder, and mSelected, which holds the ticked absolute paths and keeps them across
 * folder changes. OK runs selectFinish. It checks that something is ticked and, when askName is
 * set, that the name is non-empty and not already taken in DBImplements. It then hands a copy of
 * the paths and the name to the listener from setOnSelectFinish and closes the popup.
 */
package cc.gallera.gallera.Atys;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.gallera.gallera.DBHelper.DBImplements;
import cc.gallera.gallera.FileSelector.FileSlectConfig.FileConfig;
import cc.gallera.gallera.R;
import cc.gallera.gallera.Utils.UtilsTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * File popup that adds a project: it lists the folder at FileConfig.startPath, folders first, a
 * tap opens a folder or ticks a file, and OK hands the ticked paths and the project's name on.
 * Every file is listed whatever FileConfig.filterModel says.
 */
public class PopupWindow extends android.widget.PopupWindow {
    /**
     * Protected so that subclasses can reach the activity.
     */
    protected Activity mContext;
    /**
     * When false, the name field is hidden, the name checks are skipped and the listener gets null
     * as the name.
     */
    private boolean askName;
    /**
     * The folder now listed; the up row opens its parent.
     */
    private File mCurrent;
    // The up row is held as null at the head of the list.
    private List<File> mFiles = new ArrayList<>();
    /**
     * Absolute paths of ticked files in tick order; ticks made in other folders stay when the
     * folder changes.
     */
    private ArrayList<String> mSelected = new ArrayList<>();
    private OnSelectFinish onSelectFinish;
    private TextView pathView;
    private EditText nameEdit;
    private FileAdapter adapter;

    public interface OnSelectFinish {
        /**
         * pjname is null when the popup was built without the name field.
         */
        void onSelectFinish(ArrayList<String> paths, String pjname);
    }

    public PopupWindow(Activity context, FileConfig config) {
        this(context, config, true);
    }

    protected PopupWindow(Activity context, FileConfig config, boolean askName) {
        // The last argument makes the popup focusable, which the name field needs to take keyboard
        // input.
        super(LayoutInflater.from(context).inflate(R.layout.popup_file_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mContext = context;
        this.askName = askName;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = getContentView();
        pathView = (TextView) view.findViewById(R.id.popup_path);
        nameEdit = (EditText) view.findViewById(R.id.popup_name);
        if (!askName) {
            nameEdit.setVisibility(View.GONE);
        }
        ListView listView = (ListView) view.findViewById(R.id.popup_list);
        adapter = new FileAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes mFiles directly, since the adapter lists exactly mFiles.
                File f = mFiles.get(position);
                if (f == null) {
                    // null is the up row, which openFolder adds only when the folder has a parent,
                    // so getParentFile is not null here.
                    openFolder(mCurrent.getParentFile());
                } else if (f.isDirectory()) {
                    openFolder(f);
                } else {
                    // Tapping a file toggles it: remove returns false when the path was not
                    // ticked, and then the path is added. For example, the first tap on a.zip
                    // ticks it and a second tap unticks it.
                    if (!mSelected.remove(f.getAbsolutePath())) {
                        mSelected.add(f.getAbsolutePath());
                    }
                    // Only the check boxes change, so the rows are redrawn without listing the
                    // folder again.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        view.findViewById(R.id.popup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFinish();
            }
        });
        view.findViewById(R.id.popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The start folder is listed at once, so the popup opens with content.
        openFolder(new File(FileConfig.startPath));
    }

    public void setOnSelectFinish(OnSelectFinish onSelectFinish) {
        this.onSelectFinish = onSelectFinish;
    }

    private void selectFinish() {
        // trim makes a name of only spaces count as empty.
        String name = askName ? nameEdit.getText().toString().trim() : null;
        // The checks run in order and stop at the first failure, which shows a toast and leaves
        // the popup open.
        if (mSelected.isEmpty()) {
            Toast.makeText(mContext, "请选择文件", Toast.LENGTH_SHORT).show();
        } else if (askName && name.length() == 0) {
            Toast.makeText(mContext, "请输入项目名称", Toast.LENGTH_SHORT).show();
        } else if (askName && new DBImplements(mContext).isExists(name)) {
            Toast.makeText(mContext, "项目名称已存在", Toast.LENGTH_SHORT).show();
        } else {
            if (onSelectFinish != null) {
                // The listener gets a copy, so later ticks in this popup do not change the list it
                // holds.
                onSelectFinish.onSelectFinish(new ArrayList<>(mSelected), name);
            }
            // After a valid OK the popup closes even when no listener is set.
            dismiss();
        }
    }

    /**
     * Lists a folder, folders first and each part by name, with the up row while the folder is
     * below FileConfig.rootPath. Hidden files show only with FileConfig.showHiddenFiles.
     */
    private void openFolder(File folder) {
        mCurrent = folder;
        pathView.setText(folder.getAbsolutePath());
        mFiles.clear();
        // Absolute paths are compared so that a relative rootPath still matches. The parent check
        // keeps the up row off the file system root. Example: with rootPath /sdcard, opening
        // /sdcard/roms adds the up row, but opening /sdcard does not.
        if (!folder.getAbsolutePath().equals(new File(FileConfig.rootPath).getAbsolutePath())
                && folder.getParentFile() != null) {
            mFiles.add(null);
        }
        // listFiles returns null when the folder cannot be read; the list then holds only the up
        // row, if there is one.
        File[] files = folder.listFiles();
        if (files != null) {
            // Folders sort before files, and within each group names compare ignoring case.
            // Example: b.zip, Apps/ and C.apk sort to Apps/, b.zip, C.apk.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File f : files) {
                // Hidden names are dropped after sorting, so the rows keep the sorted order.
                if (FileConfig.showHiddenFiles || !f.getName().startsWith(".")) {
                    mFiles.add(f);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, null);
            }
            File f = mFiles.get(position);
            ImageView img = (ImageView) convertView.findViewById(R.id.list_item_img);
            TextView title = (TextView) convertView.findViewById(R.id.list_item_title);
            TextView info = (TextView) convertView.findViewById(R.id.list_item_info);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.list_item_check);
            // isFile is false for the up row and for folders, so both get the folder icon and no
            // check box.
            boolean isFile = f != null && f.isFile();
            img.setImageResource(isFile ? R.drawable.file : R.drawable.folder);
            title.setText(f == null ? ".." : f.getName());
            info.setText(f == null ? "返回上一级" : isFile ? UtilsTools.FormetFileSize(f.length()) : "文件夹");
            // INVISIBLE, unlike GONE, keeps the box's space, so folder and file rows line up.
            check.setVisibility(isFile ? View.VISIBLE : View.INVISIBLE);
            // The tick is read from mSelected rather than from the recycled box, so a reused row
            // shows the right state.
            check.setChecked(isFile && mSelected.contains(f.getAbsolutePath()));
            return convertView;
        }
    }
}
