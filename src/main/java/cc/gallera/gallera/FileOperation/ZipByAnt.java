/*
 * unZip writes each entry of a zip under unzipRoot/projectName and creates folders as needed.
 * recZip walks a folder tree depth-first through addChildren and writes it back as
 * saveDir/projectName.zip. Both copy bytes through copy with an 8 KB buffer, and both use UTF-8
 * entry names so that non-ASCII names survive the round trip. Any read or write failure is thrown
 * to the caller as IOException.
 */
package cc.gallera.gallera.FileOperation;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * Unpacks and packs ROM zips with Ant's zip classes. Entry names are UTF-8 with "/" separators.
 */
public class ZipByAnt {
    private static final String ENCODING = "UTF-8";
    private static final int BUFFER_SIZE = 8192;

    /**
     * Unpacks every entry of zipFile, folders included, into unzipRoot/projectName.
     */
    public void unZip(String zipFile, String unzipRoot, String projectName) throws IOException {
        File root = new File(unzipRoot, projectName);
        // try-with-resources closes the ZipFile even when an entry fails partway.
        try (ZipFile zip = new ZipFile(new File(zipFile), ENCODING)) {
            Enumeration<ZipEntry> entries = zip.getEntries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(root, entry.getName());
                // Folder entries only create folders, which keeps empty folders from the zip.
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made even without a folder entry, since a zip need not list a
                // file's folders before the file.
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        }
    }

    /**
     * Packs the contents of srcDir, with paths relative to it, into saveDir/projectName.zip.
     */
    public void recZip(String saveDir, String srcDir, String projectName) throws IOException {
        File src = new File(srcDir);
        // Checked first, so a missing source fails before any save folder or zip is created.
        if (!src.isDirectory()) {
            throw new FileNotFoundException("No such folder: " + srcDir);
        }
        File save = new File(saveDir);
        if (!save.exists()) {
            save.mkdirs();
        }
        // Example: recZip("/sdcard/out", "/sdcard/proj/x", "x") writes /sdcard/out/x.zip with
        // entries that start at x's contents, not at x/. An existing zip of that name is
        // overwritten.
        try (ZipOutputStream out = new ZipOutputStream(new File(save, projectName + ".zip"))) {
            // Set before the first entry is added, so that every name is written in UTF-8.
            out.setEncoding(ENCODING);
            // The empty prefix keeps entry names relative to srcDir.
            addChildren(out, src, "");
        }
    }

    /**
     * Adds the files and folders inside dir, their names prefixed by prefix.
     */
    private void addChildren(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        // null means the folder cannot be read; throwing stops the pack instead of leaving out
        // part of the tree without notice.
        if (children == null) {
            throw new IOException("Cannot list folder: " + dir);
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                // A trailing / marks a folder entry, which keeps empty folders. Example: the
                // folder sys/app with a.apk inside gives the entries sys/, sys/app/ and
                // sys/app/a.apk, in that order.
                ZipEntry entry = new ZipEntry(name + "/");
                entry.setTime(child.lastModified());
                out.putNextEntry(entry);
                out.closeEntry();
                addChildren(out, child, name + "/");
            } else {
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(child.lastModified());
                out.putNextEntry(entry);
                try (InputStream in = new FileInputStream(child)) {
                    copy(in, out);
                }
                // Closing the entry finishes its data before the next entry starts.
                out.closeEntry();
            }
        }
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }
}
