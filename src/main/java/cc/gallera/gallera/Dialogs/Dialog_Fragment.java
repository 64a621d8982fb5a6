/*
 * Shows the folders in MainFragmentHis.appPath as a list without a title, and stores the tapped
 * folder in the static appOpPath before closing.
 */
package cc.gallera.gallera.Dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.gallera.gallera.MainAty.MainFragmentHis;
import cc.gallera.gallera.R;

/**
 * Lists the app folders of the open ROM (MainFragmentHis.appPath); the tapped one becomes
 * appOpPath, where FragApkOp copies the ticked apks.
 */
public class Dialog_Fragment extends DialogFragment {
    /**
     * Static, so the choice outlives the dialog and can be read without a reference to it. It is
     * null until a folder is tapped, and AtyOperating clears it when it is created.
     */
    public static String appOpPath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_app_path, container, false);
        ListView listView = (ListView) view.findViewById(R.id.app_path_list);
        // The ArrayAdapter shows appPath in its own order, so a row's position is its index in
        // appPath, which the click handler relies on.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                MainFragmentHis.appPath));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                appOpPath = MainFragmentHis.appPath.get(position);
                // Closing right after the tap allows one choice per opening; backing out leaves
                // appOpPath as it was.
                dismiss();
            }
        });
        return view;
    }
}
