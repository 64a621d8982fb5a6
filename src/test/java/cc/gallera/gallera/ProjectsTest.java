/*
 * Tests adding a project through the file popup that MainActivity's add button opens, and the
 * popup's own listing rules. openPopupIn starts the activity, opens the popup and enters a folder
 * of the storage root; tick picks a row, and ok types a name and presses OK. Each test gets an
 * empty "in" folder. The static FileConfig fields are reset afterwards, because tests change them
 * and the changes would otherwise carry into later tests. The checks cover the progress dialog,
 * toasts, unpacked files, database rows, the notification of a background unpack and the popup's
 * ordering.
 */
package cc.gallera.gallera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.gallera.gallera.Atys.PopupWindow;
import cc.gallera.gallera.Bean.ProjectBean;
import cc.gallera.gallera.DBHelper.DBImplements;
import cc.gallera.gallera.FileOperation.DeleteProjectFiles;
import cc.gallera.gallera.FilePath.Paths;
import cc.gallera.gallera.FileSelector.FileSlectConfig.FileConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Adding a project through the file popup of the Projects tab, and the popup's own rules. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest extends AppTestBase {
    /**
     * The test's input folder inside the shared storage root, recreated empty before each test.
     */
    private File in;
    /**
     * Set by openPopupIn.
     */
    private MainActivity main;

    @Before
    public void freshFolder() {
        in = new File(storage, "in");
        // The old contents are cleared first, then the folder is recreated, so files left by
        // earlier tests cannot show up in the popup.
        DeleteProjectFiles.deleteAll(in);
        in.mkdirs();
    }

    @After
    public void resetFileConfig() {
        // Restores the defaults that the listing test overrides.
        FileConfig.showHiddenFiles = false;
        FileConfig.rootPath = "/";
    }

    @Test
    public void okUnpacksTheTickedZipIntoANewProject() throws Exception {
        // The arguments after the target file pair an entry name with its content.
        File rom = zip(new File(in, "rom.zip"), "system/media/audio/ui/a.ogg", "ogg",
                "system/app/X/X.apk", "apk");
        PopupWindow popup = openPopupIn("in");
        tick(popup, "rom.zip");
        // A valid file and a free name close the popup and bring up a progress dialog.
        ok(popup, "rom1");

        assertFalse(popup.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The unpack finishes off the main thread, so the dialog's closing is polled.
        waitFor("the unpack", () -> !progress.isShowing());
        assertEquals("解压成功", ShadowToast.getTextOfLatestToast());
        // The project folder takes the typed name, not the zip's name.
        File project = new File(Paths.ROM_UNZIP_PATH, "rom1");
        assertEquals("ogg", read(new File(project, "system/media/audio/ui/a.ogg")));
        assertEquals("apk", read(new File(project, "system/app/X/X.apk")));

        ListView list = (ListView) main.findViewById(R.id.swipeMenuLivewView);
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("rom1", text(row, R.id.project_name));
        // The row shows the zip's absolute path and the unpacked state label.
        assertEquals(rom.getAbsolutePath(), text(row, R.id.project_path));
        assertEquals("已解压", text(row, R.id.project_state));
        List<ProjectBean> rows = new DBImplements(main).selectAllData();
        assertEquals(1, rows.size());
        assertEquals("rom1", rows.get(0).getProjectName());
        assertEquals(rom.getAbsolutePath(), rows.get(0).getRomPath());
        // A successful unpack marks the row's compressed flag true.
        assertTrue(rows.get(0).getIsCompressed());
    }

    @Test
    public void aFileThatIsNoZipFailsToUnpack() throws Exception {
        // A plain text file with a .zip name.
        write(new File(in, "bad.zip"), "not a zip");
        PopupWindow popup = openPopupIn("in");
        tick(popup, "bad.zip");
        ok(popup, "bad");

        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the unpack", () -> !progress.isShowing());
        assertEquals("解压失败", ShadowToast.getTextOfLatestToast());
        // A failed unpack leaves no database row.
        assertFalse(new DBImplements(main).isExists("bad"));
    }

    @Test
    public void okIsRefusedWithoutAFileANameOrWithATakenName() throws Exception {
        // Pre-inserted so that the third OK meets the taken-name check.
        new DBImplements(RuntimeEnvironment.getApplication()).insertData("dup", "/x.zip", "/x", true);
        zip(new File(in, "rom.zip"), "a", "a");
        PopupWindow popup = openPopupIn("in");

        // The checks run in a fixed order: no ticked file first, then a blank name (only spaces
        // counts as blank), then a taken name.
        ok(popup, "new");
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        tick(popup, "rom.zip");
        ok(popup, "  ");
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());
        ok(popup, "dup");
        assertEquals("项目名称已存在", ShadowToast.getTextOfLatestToast());

        // After the refusals the popup stays open and no progress dialog exists. The list shows
        // only the dup row, and ROM_UNZIP_PATH was never created.
        assertTrue(popup.isShowing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ((ListView) main.findViewById(R.id.swipeMenuLivewView)).getCount());
        assertFalse(new File(Paths.ROM_UNZIP_PATH).exists());
    }

    @Test
    public void backgroundUnpackShowsAnOngoingNotificationThenARemovableOne() throws Exception {
        // The unpack blocks on writing "hold" (a named pipe) until the test reads it, so the
        // button is pressed while the unpack is still running.
        File hold = new File(Paths.ROM_UNZIP_PATH, "bg/hold");
        hold.getParentFile().mkdirs();
        // Creates the named pipe with the system mkfifo command; exit status 0 means it exists.
        assertEquals(0, new ProcessBuilder("mkfifo", hold.getPath()).start().waitFor());
        // The entry "hold" holds "x"; writing it into the pipe blocks until a reader opens the
        // pipe.
        zip(new File(in, "bg.zip"), "hold", "x");
        PopupWindow popup = openPopupIn("in");
        tick(popup, "bg.zip");
        ok(popup, "bg");

        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("后台解压", progress.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Pressed while the unpack is still blocked on the pipe.
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the unpack is blocked, the notification under id 1020 must be flagged ongoing.
        Notification n = shadowOf(nm).getNotification(1020);
        assertNotNull(n);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Opening the pipe for reading releases the writer; readAllBytes returns once the writer
        // closes, yielding the entry's content "x".
        try (InputStream pipe = new BufferedInputStream(new FileInputStream(hold))) {
            assertEquals("x", new String(pipe.readAllBytes(), "UTF-8"));
        }
        waitFor("the unpack", () -> "解压成功".equals(ShadowToast.getTextOfLatestToast()));
        n = shadowOf(nm).getNotification(1020);
        // Once finished, the same id carries an auto-cancel notification with the ongoing flag
        // cleared, and it replaces the first one, so only one notification exists.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void popupListsFoldersFirstThenFilesByNameAndTicksFiles() throws Exception {
        // The layout is two folders (b and A), two files (c.zip and B.txt) and a hidden .hidden.
        File dir = new File(in, "pick");
        new File(dir, "b").mkdirs();
        new File(dir, "A").mkdirs();
        write(new File(dir, "c.zip"), "c");
        write(new File(dir, "B.txt"), "b");
        write(new File(dir, ".hidden"), "h");
        // With the root set to in, the popup offers no ".." entry there.
        FileConfig.rootPath = in.getPath();
        PopupWindow popup = openPopupIn("in");
        assertEquals(in.getAbsolutePath(), text(popup.getContentView(), R.id.popup_path));
        assertFalse(names(popup).contains(".."));

        tap(popup, "pick");
        assertEquals(dir.getAbsolutePath(), text(popup.getContentView(), R.id.popup_path));
        // ".." comes first, then folders, then files, each group by name; .hidden is left out
        // while hidden files are off.
        assertEquals(Arrays.asList("..", "A", "b", "B.txt", "c.zip"), names(popup));
        tick(popup, "c.zip");
        // Ticking a file checks only its row; ticking it again clears it.
        assertEquals(Arrays.asList(false, false, false, false, true), ticks(popup));
        tick(popup, "c.zip");
        assertEquals(Arrays.asList(false, false, false, false, false), ticks(popup));

        // ".." moves back up to the root.
        tap(popup, "..");
        assertEquals(in.getAbsolutePath(), text(popup.getContentView(), R.id.popup_path));
        assertFalse(names(popup).contains(".."));

        // The setting takes effect at the next listing; .hidden then sorts among the files, ahead
        // of B.txt.
        FileConfig.showHiddenFiles = true;
        tap(popup, "pick");
        assertEquals(Arrays.asList("..", "A", "b", ".hidden", "B.txt", "c.zip"), names(popup));
    }

    /** Starts MainActivity, taps the add button and opens the given folder of the storage root. */
    private PopupWindow openPopupIn(String folder) {
        // Also sets main, which the tests later read for the list, toasts and notifications.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.top_addprojects).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cast to the app's own PopupWindow type, which the tests hand to the helpers below.
        PopupWindow popup = (PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup starts at the storage root; the tap then enters the requested folder.
        assertEquals(storage.getAbsolutePath(), text(popup.getContentView(), R.id.popup_path));
        tap(popup, folder);
        return popup;
    }

    private static ListView list(PopupWindow popup) {
        return (ListView) popup.getContentView().findViewById(R.id.popup_list);
    }

    private static List<String> names(PopupWindow popup) {
        ListView list = list(popup);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is inflated fresh through the adapter, so rows outside the visible area are
            // counted too.
            names.add(text(list.getAdapter().getView(i, null, list), R.id.list_item_title));
        }
        return names;
    }

    private static List<Boolean> ticks(PopupWindow popup) {
        ListView list = list(popup);
        List<Boolean> ticks = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Reads each row's checkbox the same way names reads titles, so the two lists line up
            // by position.
            ticks.add(((CheckBox) row.findViewById(R.id.list_item_check)).isChecked());
        }
        return ticks;
    }

    private static void tap(PopupWindow popup, String name) {
        ListView list = list(popup);
        // Finds the row by its displayed name and fails if it is absent. The child index is the
        // position minus the first visible position.
        int position = names(popup).indexOf(name);
        assertTrue(name + " listed", position >= 0);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tick(PopupWindow popup, String name) {
        // Ticking is the same item click as tapping: a file row toggles its check, a folder row
        // opens it.
        tap(popup, name);
    }

    private static void ok(PopupWindow popup, String name) {
        ((EditText) popup.getContentView().findViewById(R.id.popup_name)).setText(name);
        popup.getContentView().findViewById(R.id.popup_ok).performClick();
    }
}
