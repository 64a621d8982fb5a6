/*
 * Background thread that calls ZipByAnt.recZip with the ROM save path, the project's folder under
 * ROM_UNZIP_PATH and the project name, then reports to the given Handler. On an exception it posts
 * a toast to the main thread. In both cases it sends one message whose Bundle holds 1 or 0 under
 * OPTIONS_STATE2 and the project name under OPTION_Com.
 */
package cc.gallera.gallera.FileOperation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cc.gallera.gallera.FilePath.Paths;
import cc.gallera.gallera.R;

import static cc.gallera.gallera.Config.Constants.OPTIONS_STATE2;
import static cc.gallera.gallera.Config.Constants.OPTION_Com;

public class UnZipThread extends Thread {
    private Context mContent;
    private String projectName;
    private Handler handler;

    public UnZipThread(Context content, String projectName, Handler handler) {
        this.mContent = content;
        this.projectName = projectName;
        this.handler = handler;
    }

    @Override
    public void run() {
        // 1 means recZip returned normally, 0 means it threw.
        int msgValue;
        try {
            new ZipByAnt().recZip(Paths.ROM_SAVE_PATH, Paths.ROM_UNZIP_PATH + "/" + projectName,projectName);
            msgValue = 1;
        } catch (Exception e) {
            // toasts can only be shown from the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContent, R.string.unzip_fail, Toast.LENGTH_SHORT).show();
                }
            });
            msgValue = 0;
        }
        // The message has no what code, so the receiver tells this report apart by its
        // OPTIONS_STATE2 key.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt(OPTIONS_STATE2, msgValue);
        bundle.putString(OPTION_Com,projectName);
        msg.setData(bundle);
        handler.sendMessage(msg);
        super.run();
    }
}
