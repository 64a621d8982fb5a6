/*
 * Background thread that removes a project's unpacked folder under Paths.ROM_UNZIP_PATH.
 * setmProjectName must be called before start, or the path ends in "null".
 */
package cc.gallera.gallera.FileOperation;

import cc.gallera.gallera.FilePath.Paths;

import java.io.File;

public class DeleteProjectFiles extends Thread {
    private String mProjectName;

    @Override
    public void run() {
        deleteAll(new File(Paths.ROM_UNZIP_PATH + "/" + mProjectName));
        // deleteAll empties a non-empty folder but does not delete it, so the root is removed
        // here.
        new File(Paths.ROM_UNZIP_PATH + "/" + mProjectName).delete();
        super.run();
    }

    public static void deleteAll(File file) {
        try {
            // For a missing path, list() returns null and the NullPointerException is swallowed by
            // the catch below.
            if (file.isFile() || file.list().length == 0) {
                file.delete();
            } else {
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteAll(f);
                    // A child that is a non-empty folder is deleted right after its recursive call
                    // empties it.
                    f.delete();
                }
            }

        } catch (Exception e) {
            // unreadable entries are skipped
        }
    }

    public String getmProjectName() {
        return mProjectName;
    }

    public void setmProjectName(String mProjectName) {
        this.mProjectName = mProjectName;
    }
}
