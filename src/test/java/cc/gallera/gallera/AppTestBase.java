/*
 * Gives every Robolectric test the same storage starting point, plus small helpers for files and
 * polling. resetStorage runs before each test: it derives the storage root from Paths, points the
 * shadow Environment at that root and deletes any gallera folder left behind. The helpers then
 * write text files and zips under that root, read them back and wait for work that the app runs on
 * its own threads.
 */
package cc.gallera.gallera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cc.gallera.gallera.Bean.Bean;
import cc.gallera.gallera.FileOperation.DeleteProjectFiles;
import cc.gallera.gallera.FilePath.Paths;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared set-up: Paths keeps the external storage folder of the first test that loaded it, so
 * every test points Environment there too and starts with no gallera/ folder.
 */
public abstract class AppTestBase {
    protected File storage;

    @Before
    public void resetStorage() {
        // ROM_UNZIP_PATH sits two levels below the storage root, so two getParentFile calls
        // recover the root that Paths captured.
        storage = new File(Paths.ROM_UNZIP_PATH).getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        DeleteProjectFiles.deleteAll(new File(storage, "gallera"));
    }

    /** Runs the main looper until the condition holds, for work done on the app's own threads. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 20 seconds. Each pass first drains the main looper, so that
        // callbacks posted from worker threads (toasts, list updates) run before the condition is
        // checked.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    protected static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The files' names, sorted. */
    protected static List<String> names(List<Bean> beans) {
        List<String> names = new ArrayList<>();
        for (Bean bean : beans) {
            names.add(bean.getFile().getName());
        }
        // Sorting makes the result independent of the order in which the files were found.
        names.sort(null);
        return names;
    }

    /** Writes a zip of name/content pairs. */
    protected static File zip(File file, String... namesAndContents) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(file)) {
            // The arguments must come as name, content pairs; each content is written as UTF-8
            // bytes.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }
}
