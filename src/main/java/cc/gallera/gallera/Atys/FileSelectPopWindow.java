package cc.gallera.gallera.Atys;

import android.app.Activity;

import cc.gallera.gallera.FileSelector.FileSlectConfig.FileConfig;

/**
 * The file popup without the name field, for signing: OK hands on the ticked paths alone.
 */
public class FileSelectPopWindow extends PopupWindow {

    public FileSelectPopWindow(Activity context, FileConfig config) {
        super(context, config, false);
    }
}
