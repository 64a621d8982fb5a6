/*
 * Lists the ROM projects stored in the database in a swipe list and drives unpacking and opening
 * them. The add button opens a picker; the chosen file becomes a new, not-yet-unpacked row, a
 * spinner dialog appears, and a ZipThread reports back through zipHandler, which records the
 * project in the database and flags the row. Tapping an unpacked row collects its app paths and
 * four ogg sound lists and hands them to AtyOperating. Swiping a row deletes its database entry
 * and its files. mList is the list the adapter was given, so every change to it is followed by
 * notifyDataSetChanged.
 */
package cc.gallera.gallera.MainAty;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cc.gallera.gallera.Adapters.AdapterProject;
import cc.gallera.gallera.Atys.AtyAbout;
import cc.gallera.gallera.Atys.AtyOperating;
import cc.gallera.gallera.Atys.PopupWindow;
import cc.gallera.gallera.Bean.Bean;
import cc.gallera.gallera.Bean.ProjectBean;
import cc.gallera.gallera.Config.ProcessProject;
import cc.gallera.gallera.DBHelper.DBImplements;
import cc.gallera.gallera.FileOperation.DeleteProjectFiles;
import cc.gallera.gallera.FileOperation.FindAppPath;
import cc.gallera.gallera.FileOperation.ZipThread;
import cc.gallera.gallera.FilePath.Paths;
import cc.gallera.gallera.FileSelector.FileSlectConfig.FileConfig;
import cc.gallera.gallera.MainActivity;
import cc.gallera.gallera.R;
import cc.gallera.gallera.Tips.Notifications;
import cc.gallera.gallera.mySwipeListView.SwipeMenu;
import cc.gallera.gallera.mySwipeListView.SwipeMenuCreator;
import cc.gallera.gallera.mySwipeListView.SwipeMenuItem;
import cc.gallera.gallera.mySwipeListView.SwipeMenuListView;
import cc.gallera.gallera.newFile.FilesGet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static cc.gallera.gallera.Config.Constants.BunldeParamsCA;
import static cc.gallera.gallera.Config.Constants.BunldeParamsCL;
import static cc.gallera.gallera.Config.Constants.BunldeParamsNO;
import static cc.gallera.gallera.Config.Constants.BunldeParamsUI;
import static cc.gallera.gallera.Config.Constants.Notification_ID;
import static cc.gallera.gallera.Config.Constants.OPTIONS_STATE;
import static cc.gallera.gallera.Config.Constants.OPTION_NAME;
import static cc.gallera.gallera.Config.Constants.OPTION_PATH;
import static cc.gallera.gallera.Config.FileType.OGG_FILE_TYPE;

public class MainFragmentHis extends Fragment implements View.OnClickListener {
    private Activity mContext;
    private Bundle bundle;
    private AdapterProject mAdapter;
    private List<ProjectBean> mList;
    private SwipeMenuListView mListView;
    private ImageView addPrlject;
    private ImageView topAbout;

    //弹出窗口
    private PopupWindow menuWindow;
    private PopupWindow.OnSelectFinish onSelectFinish;

    private ProgressDialog pbDialog;
    private boolean isCompressOK;
    /**
     * Created only in the progress dialog's background button and never set back to null, so once
     * set, later unpack results also call cancleNotification.
     */
    private Notifications notifications;

    //存放apk路径
    public static List<String> appPath = new ArrayList<>();


    /**
     * mContext is used for every dialog, toast, database call and intent here, and its R.id.main
     * view anchors the picker popup.
     */
    public MainFragmentHis(Activity c, Bundle b) {
        this.mContext = c;
        this.bundle = b;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.activity_main_his, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mList = new ArrayList<>();
        DBImplements dbImplements = new DBImplements(mContext);
        // The database is read only here; after that, mList and the database are changed
        // separately. A picked project goes into mList at once but into the database only when
        // zipHandler reports success, so after a failed unpack its row exists only until the list
        // is loaded again.
        mList = dbImplements.selectAllData();

        mListView = (SwipeMenuListView) view.findViewById(R.id.swipeMenuLivewView);
        addPrlject = (ImageView) view.findViewById(R.id.top_addprojects);
        topAbout = (ImageView) view.findViewById(R.id.top_about);

        addPrlject.setOnClickListener(this);
        topAbout.setOnClickListener(this);


        mAdapter = new AdapterProject(mContext, mList);
        mListView.setAdapter(mAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        mContext);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));

                // set item width
                openItem.setWidth(dp2px(90));

                // set item title
                openItem.setTitle(R.string.delete_file);

                // set item title fontsize
                openItem.setTitleSize(18);

                // set item title font color
                openItem.setTitleColor(Color.WHITE);

                // add to menu
                menu.addMenuItem(openItem);

            }
        };

        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                switch (index) {
                    // Index 0 is the only item the creator adds, the delete item.
                    case 0:
                        DBImplements dbImplements = new DBImplements(mContext);
                        // The project name acts as the key for both the database row and the
                        // files; it is read before mList.remove below, since removing shifts the
                        // later positions.
                        dbImplements.deleteData(mList.get(position).getProjectName());

                        DeleteProjectFiles deleteProjectFiles = new DeleteProjectFiles();
                        deleteProjectFiles.setmProjectName(mList.get(position).getProjectName());
                        // File deletion runs on its own thread, so the row disappears and the
                        // toast shows without waiting for the files to go.
                        deleteProjectFiles.start();

                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(mContext, R.string.delete_ok, Toast.LENGTH_SHORT).show();
                        break;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A row added by the picker stays uncompressed until zipHandler flips it, so taps
                // during an unpack end in the toast below.
                if (mList.get(position).getIsCompressed()) {

                    List<String> PhotoPath = new ArrayList<>();
                    List<String> VideoPath = new ArrayList<>();
                    List<String> AudioPath = new ArrayList<>();
                    List<String> ApkPath = new ArrayList<>();
                    // Set first because every path built below is read from this static field.
                    ProcessProject.mProjectName = mList.get(position).getProjectName();


                    // Scans the project's unpack folder, e.g. ROM_UNZIP_PATH + "/myrom".
                    FindAppPath findAppPath = new FindAppPath(Paths.ROM_UNZIP_PATH + "/" + ProcessProject.mProjectName);
                    appPath = findAppPath.getAppPath();


                    FilesGet filesGet=new FilesGet();
                    filesGet.setFileType(OGG_FILE_TYPE);


                    // Each sound folder is scanned separately, in the order UI, notifications,
                    // ringtones, alarms. FilesGet appends to its own list, so each folder gets a
                    // new one.
                    ArrayList<Bean> oggUI=filesGet.getAllOggFiles(new File(Paths.ROM_UNZIP_PATH+"/"+ProcessProject.mProjectName+"/"+Paths.Relatively_Bell_UI));
                    filesGet=new FilesGet();
                    filesGet.setFileType(OGG_FILE_TYPE);
                    ArrayList<Bean> oggNO=filesGet.getAllOggFiles(new File(Paths.ROM_UNZIP_PATH+"/"+ProcessProject.mProjectName+"/"+Paths.Relatively_Bell_NOTIFICATIONS));
                    filesGet=new FilesGet();
                    filesGet.setFileType(OGG_FILE_TYPE);
                    ArrayList<Bean> oggCA=filesGet.getAllOggFiles(new File(Paths.ROM_UNZIP_PATH+"/"+ProcessProject.mProjectName+"/"+Paths.Relatively_Bell_RINGTONES));
                    filesGet=new FilesGet();
                    filesGet.setFileType(OGG_FILE_TYPE);
                    ArrayList<Bean> oggCL=filesGet.getAllOggFiles(new File(Paths.ROM_UNZIP_PATH+"/"+ProcessProject.mProjectName+"/"+Paths.Relatively_Bell_ALARMS));





                    Log.e("porjecdt", "大小" + oggUI.size() + Paths.ROM_UNZIP_PATH + "/" + ProcessProject.mProjectName + "/" + Paths.Relatively_Bell_UI);

                    ArrayList<ArrayList<Bean>> beanList = new ArrayList<ArrayList<Bean>>();
                    beanList.add(oggUI);
                    beanList.add(oggNO);
                    beanList.add(oggCA);
                    beanList.add(oggCL);

                    Bundle bundle = new Bundle();
                    // The four lists go under separate keys in the same order as scanned;
                    // ArrayList is Serializable, so each fits putSerializable.
                    bundle.putSerializable(BunldeParamsUI, oggUI);
                    bundle.putSerializable(BunldeParamsNO, oggNO);
                    bundle.putSerializable(BunldeParamsCA, oggCA);
                    bundle.putSerializable(BunldeParamsCL, oggCL);

                    Intent intent = new Intent(mContext, AtyOperating.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "没有解压完成", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_addprojects:
                // Overwrites the static FileConfig values, starting the picker at the external
                // storage root.
                FileConfig ff = new FileConfig(Environment.getExternalStorageDirectory().getAbsolutePath(), 16);
                menuWindow = new PopupWindow(mContext, ff);
                menuWindow.showAtLocation((View) mContext
                        .findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                menuWindow.setOnSelectFinish(new PopupWindow.OnSelectFinish() {
                    @Override
                    public void onSelectFinish(ArrayList<String> paths, String pjname) {
                        // Only the first picked path is used; the row starts with the compressed
                        // flag false.
                        mList.add(new ProjectBean(pjname, paths.get(0), false));
                        mAdapter.notifyDataSetChanged();
                        // The dialog is created before the thread starts, so pbDialog is set by
                        // the time zipHandler dismisses it.
                        showComSpeed();


                        ZipThread zipThread = new ZipThread();
                        zipThread.setProjectName(pjname);
                        zipThread.setSelectZipFile(paths.get(0));
                        // zipHandler was made with the no-argument Handler constructor, so its
                        // messages run on the thread that built this fragment, where touching
                        // views and dialogs is allowed.
                        zipThread.setHandler(zipHandler);
                        zipThread.setmContent(mContext);
                        zipThread.start();

                    }
                });
                break;

            case R.id.top_about:
                Intent intent = new Intent(mContext, AtyAbout.class);
                intent.setClass(mContext, AtyAbout.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    //显示解压提示对话框
    private void showComSpeed() {
        pbDialog = new ProgressDialog(mContext);
        pbDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pbDialog.setTitle("解压提示");
        pbDialog.setMessage("正在解压中...");
        pbDialog.setIcon(android.R.drawable.ic_dialog_map);
        // Pressing this button only hides the dialog and posts a notification; the unpack goes on,
        // and zipHandler still reports the result.
        pbDialog.setButton("后台解压", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                notifications = new Notifications(mContext, MainActivity.class);

                notifications.sendNotification(Notification_ID, "正在解压ROM包中...", "正在解压ROM包", "正在解压ROM包,请等待.", false);
            }
        });
        pbDialog.setIndeterminate(false);
        // Not cancelable, so the back key cannot close it; only the button or zipHandler does.
        pbDialog.setCancelable(false);
        pbDialog.show();
    }

    /**
     * Converts dp to pixels with the current display metrics, truncating; e.g. 90 dp at density
     * 1.5 gives 135.
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    //解压后的操作
    private Handler zipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle cBundle = msg.getData();
            // 1 means success and any other value failure; a missing key reads as 0 and so counts
            // as failure.
            int msgValue = cBundle.getInt(OPTIONS_STATE);
            // Dismissed in both branches, whether or not the user already hid it with the
            // background button.
            pbDialog.dismiss();
            if (msgValue == 1) {

                String pname = cBundle.getString(OPTION_NAME);
                String pPath = cBundle.getString(OPTION_PATH);
                DBImplements dbImplements = new DBImplements(mContext);
                // Stores the picked file's path and its unpack folder ROM_UNZIP_PATH/pname, marked
                // as compressed.
                dbImplements.insertData(pname, pPath, Paths.ROM_UNZIP_PATH + "/" + pname, true);
                // The row is found by name, as other rows may have been added or deleted while the
                // unpack ran.
                for (ProjectBean bean : mList) {
                    if (bean.getProjectName().equals(pname)) {
                        // Every row with that name is flagged, so duplicate names are all marked.
                        bean.setIsCompressed(true);
                    }
                }
                mAdapter.notifyDataSetChanged();

                Toast toast = Toast.makeText(mContext, "解压成功", Toast.LENGTH_LONG);
                // Set only if the user pressed the background button, which posted notification
                // Notification_ID; the same id is cancelled here.
                if (notifications != null) {
                    notifications.cancleNotification(Notification_ID, "ROM包解压完成", "解压完成", "ROM包解压完成");
                }


                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(mContext, "解压失败", Toast.LENGTH_LONG);
                if (notifications != null) {
                    notifications.cancleNotification(Notification_ID, "ROM包解压失败", "解压失败", "ROM包解压失败");
                }
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
            }


        }

    };

}
