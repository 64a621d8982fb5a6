/*
 * Exercises the signing buttons of MainActivity's Tools tab. toolsTab goes through the guide's
 * last page and enter button, starts MainActivity and opens the tab. signFromToolsTab presses a
 * signing button, picks the input file in the popup, confirms, and waits for the result toast. The
 * output sits next to the input with _sign before the extension. assertSigned reopens it as a
 * verifying JarFile and checks that each entry carries signers. Keys live in Paths.SignaturePath;
 * one test removes a key and then the whole folder, and signing still succeeds.
 */
package cc.gallera.gallera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;

import cc.gallera.gallera.Atys.AtyGuide;
import cc.gallera.gallera.FileOperation.DeleteProjectFiles;
import cc.gallera.gallera.FilePath.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends AppTestBase {

    @Test
    public void signARomFromTheToolsTab() throws Exception {
        // The ROM lives in ROM_SAVE_PATH, and the signed copy is expected beside it.
        File rom = zip(new File(Paths.ROM_SAVE_PATH, "myrom.zip"),
                "system/build.prop", "ro.x=1", "system/app/A/A.apk", "apk");
        File signed = signFromToolsTab(toolsTab(), R.id.id_romSign, rom, "签名成功");
        assertEquals(new File(Paths.ROM_SAVE_PATH, "myrom_sign.zip"), signed);
        assertSigned(signed, "system/build.prop");
    }

    @Test
    public void signAnApkFromTheToolsTab() throws Exception {
        // The APK sits in the storage root; its signed copy is expected there too.
        File apk = zip(new File(storage, "app.apk"), "AndroidManifest.xml", "manifest", "classes.dex", "dex");
        File signed = signFromToolsTab(toolsTab(), R.id.id_apkSign, apk, "签名成功");
        assertEquals(new File(storage, "app_sign.apk"), signed);
        assertSigned(signed, "classes.dex");
    }

    @Test
    public void aStrayFileInTheKeyFolderMakesSigningCopyTheKeysAgain() throws Exception {
        MainActivity main = toolsTab();
        File key = new File(Paths.SignaturePath, "platform.pk8");
        // The key file must exist after the tab opens; deleting it, plus the stray file below,
        // leaves the key folder incomplete.
        assertTrue(key.delete());
        File rom = zip(new File(Paths.ROM_SAVE_PATH, "r.zip"), "a", "a");
        write(new File(Paths.SignaturePath, "stray.txt"), "x");
        assertSigned(signFromToolsTab(main, R.id.id_romSign, rom, "签名成功"), "a");
        // Signing wrote the key back with content.
        assertTrue(key.length() > 0);

        // The second round removes the key folder's contents and then the folder itself.
        DeleteProjectFiles.deleteAll(new File(Paths.SignaturePath)); // no key folder at all
        assertTrue(new File(Paths.SignaturePath).delete());
        assertSigned(signFromToolsTab(main, R.id.id_romSign, rom, "签名成功"), "a");
    }

    @Test
    public void aFileThatIsNoZipFailsToSign() throws Exception {
        File bad = write(new File(Paths.ROM_SAVE_PATH, "bad.zip"), "not a zip");
        signFromToolsTab(toolsTab(), R.id.id_romSign, bad, "签名失败");
        // A failed signing also closes the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** First run, then the Tools tab. */
    private static MainActivity toolsTab() {
        // setCurrentItem(3) moves the guide to the page whose enter button is clicked next.
        AtyGuide guide = Robolectric.buildActivity(AtyGuide.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(3);
        guide.findViewById(R.id.btn_comein).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // mainB switches to the Tools tab; idle lets the switch finish.
        main.findViewById(R.id.mainB).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** The button, the popup's row of the file, and OK; then waits for the given toast. */
    private File signFromToolsTab(MainActivity main, int button, File input, String toast) throws Exception {
        // Clears earlier toasts, so the wait below cannot match a toast from a previous call in
        // the same test.
        ShadowToast.reset();
        main.findViewById(button).performClick();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.popup_list);
        int row = -1;
        // Matches the adapter item against the File by equality; if several rows match, the last
        // one wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object file = list.getAdapter().getItem(i);
            if (input.equals(file)) {
                row = i;
            }
        }
        assertTrue("the file is listed", row >= 0);
        // Clicks with an inflated view of the row and passes the row as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        popup.getContentView().findViewById(R.id.popup_ok).performClick();
        assertFalse(popup.isShowing());

        String name = input.getName();
        // Example: "myrom.zip" gives "myrom_sign.zip". The name must contain a dot, because
        // lastIndexOf returning -1 makes substring throw.
        File out = new File(input.getParent(), name.substring(0, name.lastIndexOf('.')) + "_sign"
                + name.substring(name.lastIndexOf('.')));
        // Signing runs on its own thread, so the expected toast is polled.
        waitFor("the signing thread", () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return out;
    }

    /** What jarsigner -verify checks: every entry is signed and its digest matches. */
    private static void assertSigned(File file, String entryName) throws Exception {
        // A verifying JarFile knows an entry's signers only after the entry has been read to the
        // end, hence readAllBytes. A digest mismatch throws during that read.
        try (JarFile jar = new JarFile(file, true)) {
            assertNotNull(jar.getEntry(entryName));
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                try (InputStream in = jar.getInputStream(entry)) {
                    in.readAllBytes();
                }
                // Directories and entries under META-INF are not signed themselves, so they are
                // skipped.
                if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
                    assertNotNull(entry.getName() + " is signed", entry.getCodeSigners());
                }
            }
        }
    }
}
