/*
 * Checks the file operations that the app's features build on, without any screens. These are a
 * zip round trip through ZipByAnt, copies made by CopyFilesByThread, extension filtering in
 * FilesGet and app-folder discovery in FindAppPath. Each test lays out files under the storage
 * root that AppTestBase empties, runs the operation, and compares names or contents.
 */
package cc.gallera.gallera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.gallera.gallera.FileOperation.CopyFilesByThread;
import cc.gallera.gallera.FileOperation.FindAppPath;
import cc.gallera.gallera.FileOperation.ZipByAnt;
import cc.gallera.gallera.FilePath.Paths;
import cc.gallera.gallera.newFile.FilesGet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Stream;

/** The file rules that unpack, pack, the tabs' lists and the copies rest on. */
@RunWith(RobolectricTestRunner.class)
public class FileRulesTest extends AppTestBase {

    @Test
    public void packThenUnpackGivesBackTheSameTree() throws Exception {
        File src = new File(Paths.ROM_UNZIP_PATH, "a");
        write(new File(src, "system/fonts/Droid Sans.ttf"), "font");
        write(new File(src, "system/app/A.apk"), "apk");
        // An empty file and an empty folder are included, so the round trip must keep both and not
        // only files that have content.
        write(new File(src, "build.prop"), "");
        new File(src, "system/empty").mkdirs();

        // The zip is written as ROM_SAVE_PATH/a.zip, which the next line unpacks into folder b.
        new ZipByAnt().recZip(Paths.ROM_SAVE_PATH, src.getPath(), "a");
        new ZipByAnt().unZip(Paths.ROM_SAVE_PATH + "/a.zip", Paths.ROM_UNZIP_PATH, "b");

        // tree maps each relative path to its content, so one equality covers names, contents and
        // empty folders together.
        assertEquals(tree(src), tree(new File(Paths.ROM_UNZIP_PATH, "b")));
    }

    @Test
    public void copyGoesIntoAFolderUnderItsOwnNameOrOverAPath() throws Exception {
        File apk = write(new File(storage, "in/A.apk"), "new");
        File folder = new File(storage, "out");
        folder.mkdirs();
        // An existing folder receives the file under the file's own name.
        copy(apk, folder.getPath());
        assertEquals("new", read(new File(folder, "A.apk")));
        // A folder path that does not exist yet also ends up holding priv-app/A.apk.
        copy(apk, new File(storage, "system/priv-app").getPath());
        assertEquals("new", read(new File(storage, "system/priv-app/A.apk")));

        File old = write(new File(storage, "fonts/Old.ttf"), "a longer old text");
        // An existing longer file is overwritten completely, so any leftover old bytes would break
        // the equality.
        copy(apk, old.getPath());
        assertEquals("new", read(old));

        File deep = new File(storage, "x/y/B.zip");
        // A missing path that names its own file is written at exactly that path, with x/y created
        // along the way.
        copy(apk, deep.getPath());
        assertEquals("new", read(deep));
    }

    @Test
    public void listsTakeFilesWhoseTextAfterTheLastDotIsTheTypeAndAppend() throws Exception {
        File dir = new File(storage, "sounds");
        for (String name : new String[]{"a.ogg", "b.OGG", "c.ogg.bak", "d.mp3.ogg", "ogg", "sub.ogg/e.ogg"}) {
            write(new File(dir, name), name);
        }
        FilesGet get = new FilesGet();
        get.setFileType("ogg");
        // Only the text after the last dot counts, and case matters. So b.OGG and c.ogg.bak are
        // left out, d.mp3.ogg is kept, and a bare name ogg matches. The sub.ogg folder is neither
        // listed nor entered.
        assertEquals(Arrays.asList("a.ogg", "d.mp3.ogg", "ogg"), names(get.getAllOggFiles(dir)));

        get.getAllOggFiles(new File(dir, "sub.ogg"));
        // A second call on the same FilesGet appends to its beans, so e.ogg joins the earlier
        // three.
        assertEquals(Arrays.asList("a.ogg", "d.mp3.ogg", "e.ogg", "ogg"), names(get.getBeans()));
        // A missing folder gives an empty list rather than an exception.
        assertTrue(new FilesGet().getAllOggFiles(new File(storage, "missing")).isEmpty());
    }

    @Test
    public void appFoldersAreEachFolderHoldingAnApkOnce() throws Exception {
        File rom = new File(storage, "rom");
        for (String name : new String[]{"system/app/A.apk", "system/app/B.apk", "system/app/C/C.apk",
                "system/priv-app/P.apk", "system/framework/f.jar", "data/apk.txt"}) {
            write(new File(rom, name), name);
        }
        List<String> paths = new ArrayList<>(new FindAppPath(rom.getPath()).getAppPath());
        paths.sort(null);
        // A folder holding several apks appears once, and the nested C folder counts on its own. A
        // folder with only a jar is skipped, as is a file whose name merely contains apk.
        assertEquals(Arrays.asList(rom + "/system/app", rom + "/system/app/C", rom + "/system/priv-app"), paths);
    }

    private static void copy(File file, String dest) throws InterruptedException {
        CopyFilesByThread thread = new CopyFilesByThread(file, dest);
        thread.start();
        // join makes the copy synchronous, so the caller can read the result at once.
        thread.join();
    }

    /** Relative path to content, folders as "/". */
    private static TreeMap<String, String> tree(File root) throws Exception {
        TreeMap<String, String> tree = new TreeMap<>();
        try (Stream<Path> paths = Files.walk(root.toPath())) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                tree.put(root.toPath().relativize(p).toString(), Files.isDirectory(p) ? "/" : read(p.toFile()));
            }
        }
        return tree;
    }
}
