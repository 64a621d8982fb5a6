package cc.gallera.gallera.FileOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one file on its own thread. A dest that is an existing folder, or whose name has no dot,
 * is a folder that receives the file under its own name (made if missing); any other dest is the
 * target path itself, overwritten if present.
 */
public class CopyFilesByThread extends Thread {
    private File file;
    private String dest;

    public CopyFilesByThread(File file, String dest) {
        this.file = file;
        this.dest = dest;
    }

    @Override
    public void run() {
        File target = new File(dest);
        if (target.isDirectory() || !target.getName().contains(".")) {
            target = new File(target, file.getName());
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.run();
    }
}
