/*
 * Creates the app's six working folders under external storage on a background thread. mkdirs
 * leaves a folder that already exists as it is, so the thread can run again on later starts.
 */
package cc.gallera.gallera.FirstRun;

import cc.gallera.gallera.FilePath.Paths;

import java.io.File;

public class CreateFolder extends Thread {

    File file;
    @Override
    public void run() {
        file = new File(Paths.ROM_SAVE_PATH);
        file.mkdirs();
        file=new File(Paths.ROM_UNZIP_PATH);
        file.mkdirs();
        file=new File(Paths.FONT_SAVE);
        file.mkdirs();
        file=new File(Paths.ANiMATION_SAVE);
        file.mkdirs();
        file=new File(Paths.ROOT_SAVE);
        file.mkdirs();
        file=new File(Paths.APK_REAPLACE);
        file.mkdirs();
        super.run();
    }
}
