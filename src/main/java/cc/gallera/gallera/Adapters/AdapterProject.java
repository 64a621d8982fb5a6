/*
 * Builds one list row per ProjectBean, showing the project name, the ROM path and a status text
 * chosen from the bean's flag. The list given to the constructor is held by reference, so changes
 * to it show after notifyDataSetChanged.
 */
package cc.gallera.gallera.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.gallera.gallera.Bean.ProjectBean;
import cc.gallera.gallera.R;

import java.util.List;

/**
 * The project list's rows: the name, the ROM path and whether the unpack finished.
 */
public class AdapterProject extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ProjectBean> mList;

    public AdapterProject(Context context, List<ProjectBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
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
        // The id is the position, so a row's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; all three texts are set again below, so nothing from
        // the row's previous position stays.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_project, null);
        }
        ProjectBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.project_name)).setText(bean.getProjectName());
        ((TextView) convertView.findViewById(R.id.project_path)).setText(bean.getRomPath());
        ((TextView) convertView.findViewById(R.id.project_state)).setText(bean.getIsCompressed() ? "已解压" : "未解压");
        return convertView;
    }
}
