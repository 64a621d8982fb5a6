/*
 * Thread that deletes one file off the calling thread; File.delete removes only files and empty
 * directories.
 */
package cc.gallera.gallera.FileOperation;

import java.io.File;

public class DeleteFilesByThread extends Thread {
    private File file;

    public DeleteFilesByThread(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        file.delete();
        super.run();
    }
}
