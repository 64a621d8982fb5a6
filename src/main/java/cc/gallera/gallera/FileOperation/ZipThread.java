/*
 * Background thread that calls ZipByAnt.unZip on a chosen archive into ROM_UNZIP_PATH under a
 * project name, then reports to a Handler. Before start, the caller configures it through the
 * setters for the archive, name, handler, context and position. The handler must be set, or the
 * final send throws; the context is used only for the failure toast. The result Bundle carries 1
 * or 0 under OPTIONS_STATE, together with the name, the archive path and the position.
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

import static cc.gallera.gallera.Config.Constants.OPTIONS_STATE;
import static cc.gallera.gallera.Config.Constants.OPTION_NAME;
import static cc.gallera.gallera.Config.Constants.OPTION_OPTISION;
import static cc.gallera.gallera.Config.Constants.OPTION_PATH;

public class ZipThread extends Thread {
    private Context mContent;
    private String projectName;
    private Handler handler;

    @Override
    public void run() {
        int msgValue;
        try {
            new ZipByAnt().unZip(selectZipFile, Paths.ROM_UNZIP_PATH, projectName);
            msgValue = 1;
        } catch (Exception e) {
            // toasts can only be shown from the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContent, R.string.zip_fail, Toast.LENGTH_SHORT).show();
                }
            });
            msgValue = 0;
        }
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt(OPTIONS_STATE, msgValue);
        bundle.putString(OPTION_NAME, projectName);
        bundle.putString(OPTION_PATH, selectZipFile);
        // position is echoed back unchanged, and it is 0 if setPosition was never called.
        bundle.putInt(OPTION_OPTISION, position);
        msg.setData(bundle);
        // The keys differ from UnZipThread's (OPTIONS_STATE, OPTION_NAME), so one handler can
        // serve both threads and branch on which key is present.
        handler.sendMessage(msg);
    }



    /**
     * Path of the archive to extract, also returned to the handler under OPTION_PATH.
     */
    private String selectZipFile;
    private int position;

    public void setmContent(Context mContent) {
        this.mContent = mContent;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }


    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String getSelectZipFile() {
        return selectZipFile;
    }

    public void setSelectZipFile(String selectZipFile) {
        this.selectZipFile = selectZipFile;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
