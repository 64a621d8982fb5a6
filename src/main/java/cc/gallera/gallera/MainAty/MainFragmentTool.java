/*
 * Signs a ROM zip or an APK picked by the user with platform key files. Each button opens a file
 * picker with its own start path, filter mode and mark; once a file is picked a tip dialog shows
 * and a worker thread makes sure the signature files exist, calls SignApk.main, then posts 0x121
 * on success or 0x122 on an exception. mHandler closes the dialog and shows the result, and
 * tranlateName derives the output file name from the input path and the mark.
 */
package cc.gallera.gallera.MainAty;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cc.gallera.gallera.Atys.FileSelectPopWindow;
import cc.gallera.gallera.Dialogs.TipDialog;
import cc.gallera.gallera.FilePath.Paths;
import cc.gallera.gallera.FileSelector.FileSlectConfig.FileConfig;
import cc.gallera.gallera.R;
import cc.gallera.gallera.Utils.SignApk;
import cc.gallera.gallera.Utils.Sigture;

import java.util.ArrayList;

public class MainFragmentTool extends Fragment implements View.OnClickListener{
    private Activity mContext;
    private TextView RomSign;
    private TextView ApkSign;
    private FileSelectPopWindow window;
    private TipDialog hintDialog;
    public MainFragmentTool(Activity c){
        this.mContext=c;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.activity_main_tool, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RomSign=(TextView)view.findViewById(R.id.id_romSign);
        RomSign.setOnClickListener(this);
        ApkSign=(TextView)view.findViewById(R.id.id_apkSign);
        ApkSign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_romSign:
                 // Any mark other than 90, here 91, makes tranlateName give a "_sign.zip" output.
                 showSignature(Paths.ROM_SAVE_PATH,16,91);
                break;
            case R.id.id_apkSign:
                // Mark 90 makes tranlateName give a "_sign.apk" output.
                showSignature(Environment.getExternalStorageDirectory().getAbsolutePath(),111,90);
                break;
            default:
                break;
        }
    }
    private void showSignature(String startPath,int filter, final int mark){
        final FileConfig config=new FileConfig(startPath,filter);
        window=new FileSelectPopWindow(mContext,config);
        window.showAtLocation((View) mContext.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        window.setOnSelectFinish(new FileSelectPopWindow.OnSelectFinish() {
            @Override
            public void onSelectFinish(final ArrayList<String> paths, String pjname) {
                // A new dialog replaces the field on each pick, and mHandler dismisses the one
                // stored last.
                hintDialog = new TipDialog(mContext,R.style.Theme_Tip_Dialog,R.layout.tip_dialog);
                hintDialog.showDialog();
                new Thread(){
                @Override
               public void run() {
                    // Must run before the key paths below are used, so that both files exist in
                    // SignaturePath when signing starts.
                    if(!Sigture.checkSignatureFile()){//判断有时有签名文件夹并有无文件，若没有，新建并复制到目录
                          Sigture.CopySignatureFile(mContext);
                    }

                    final String certificatePath = Paths.SignaturePath + "/" + "platform.x509.pem";
                    final String privateKeyPath =  Paths.SignaturePath + "/" + "platform.pk8";
                    // Array order is certificate, private key, input file, output file; the output
                    // sits next to the input.
                    String[] s={certificatePath,privateKeyPath,paths.get(0),tranlateName(paths.get(0),mark)};
                    try {
                        SignApk.main(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(0x122);
                        // Returning here keeps the success message from also being sent after a
                        // failure.
                        return;
                    }

                    Message msg = Message.obtain();
                    msg.what = 0x121;
                    mHandler.sendMessage(msg);
                }

               }.start();
           }
        });
    }
    /**
     * Built on the fragment's thread, so the dialog and toast calls run there rather than on the
     * signing thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0x121:
                    hintDialog.dismissDialog();
                    Toast.makeText(mContext,"签名成功",Toast.LENGTH_SHORT).show();
                    break;
                case 0x122:
                    hintDialog.dismissDialog();
                    Toast.makeText(mContext,"签名失败",Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cuts the path at its last dot and appends the suffix; e.g. "/sdcard/app.apk" with mark 90
     * becomes "/sdcard/app_sign.apk", and "/x/rom.zip" with mark 91 becomes "/x/rom_sign.zip".
     */
    private String tranlateName(String name,int mark){//转换名字，分割出文件名的路径
        String temp;
        int i=name.lastIndexOf(".");
        temp = name.substring(0, i);
        if(mark==90){
            temp=temp+"_sign.apk";
        }else{
            temp=temp+"_sign.zip";
        }
        return temp;
    }
}
