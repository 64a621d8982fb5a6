/*
 * Collects, without duplicates, each directory under a root path that directly holds a file ending
 * in .apk. The scan runs synchronously in the constructor on the caller's thread, not in run, so
 * getAppPath is ready as soon as construction returns.
 */
package cc.gallera.gallera.FileOperation;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static cc.gallera.gallera.Config.FileType.APK_FILE_TYPE;

public class FindAppPath extends Thread {
    private List<String> appPath;

    public FindAppPath(String path) {
        Log.e("pathfff", path);
        appPath = new ArrayList<>();
        traenlateAllPathHaveApp(new File(path));
    }

    public void traenlateAllPathHaveApp(File file) {
        if (file.isDirectory()) {
            File[] ss = file.listFiles();
            for (int i = 0; i < ss.length; i++) {
                traenlateAllPathHaveApp(ss[i]);
            }
        }
        if (file.isFile()) {
            String name = file.getName();
            // With no dot, index is -1 and the whole name is compared, so a file named just apk
            // also matches; the match is case-sensitive, so .APK does not.
            int index = name.lastIndexOf(".");
            // contains keeps each parent once: two apks in /a/app add /a/app a single time.
            if (name.substring(index + 1, name.length()).equals(APK_FILE_TYPE) && !appPath.contains(file.getParent())) {
                appPath.add(file.getParent());
            }
        }
    }

    public List<String> getAppPath() {
        return appPath;
    }
}
