/*
 * Drives MainActivity's project list under Robolectric. Each test writes project folders and
 * database rows with project, calls start, then feeds item clicks or synthetic touch events to the
 * list. It then checks toasts, the database, the files on disk and the activity the list starts.
 * start must run before any other helper, because main and list are set only there. Rows are
 * addressed by index, so the tests expect the list to show projects in the order they were
 * inserted.
 */
package cc.gallera.gallera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.gallera.gallera.Atys.AtyOperating;
import cc.gallera.gallera.Bean.Bean;
import cc.gallera.gallera.DBHelper.DBImplements;
import cc.gallera.gallera.FilePath.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Projects tab's list: swipe a row to delete it, tap it to open it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest extends AppTestBase {
    /**
     * Set by start; null until then.
     */
    private MainActivity main;
    /**
     * The swipe-menu list of projects; its child index matches the adapter position because all
     * rows fit from position 0.
     */
    private ListView list;

    @Test
    public void swipeLeftThenDeleteRemovesTheProject() throws Exception {
        // Both projects get a file, so the test can see that deleting p1 leaves p2's folder and
        // file in place.
        File p1 = project("p1", true, "system/build.prop");
        File p2 = project("p2", true, "system/build.prop");
        start();

        // Drags row 0 leftwards, from 80% to 20% of the list's width, which reveals the row's
        // delete item.
        swipe(0, 0.8f, 0.2f);
        TextView delete = menuItem(0);
        assertTrue(delete.isShown());
        assertEquals("删除", delete.getText().toString());
        delete.performClick();

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        DBImplements db = new DBImplements(main);
        assertFalse(db.isExists("p1"));
        assertTrue(db.isExists("p2"));
        // Polled rather than asserted at once, so the folder may be removed after the click has
        // returned.
        waitFor("p1's folder to go", () -> !p1.exists());
        assertTrue(new File(p2, "system/build.prop").isFile());
        // The adapter drops to one row, and the row left at position 0 is p2.
        assertEquals(1, list.getCount());
        assertEquals("p2", text(list.getAdapter().getView(0, null, list), R.id.project_name));
    }

    @Test
    public void tappingAnUnpackedProjectOpensItWithTheOggFilesOfEachSoundFolder() throws Exception {
        // Only .ogg files lying directly in each sound folder are expected in the extras: b.mp3 is
        // not .ogg, sub/c.ogg sits in a subfolder, and l.txt is not .ogg. paramsUI therefore holds
        // a.ogg and d.ogg, in that order.
        project("p", true, Paths.Relatively_Bell_UI + "/a.ogg", Paths.Relatively_Bell_UI + "/b.mp3",
                Paths.Relatively_Bell_UI + "/sub/c.ogg", Paths.Relatively_Bell_UI + "/d.ogg",
                Paths.Relatively_Bell_NOTIFICATIONS + "/n.ogg", Paths.Relatively_Bell_RINGTONES + "/r.ogg",
                Paths.Relatively_Bell_ALARMS + "/l.ogg", Paths.Relatively_Bell_ALARMS + "/l.txt");
        // q is registered as not unpacked and has no files; it becomes row 1.
        project("q", false);
        start();

        click(0);
        // The started intent targets AtyOperating and carries one Bean list per sound folder.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AtyOperating.class.getName(), open.getComponent().getClassName());
        assertEquals(Arrays.asList("a.ogg", "d.ogg"), names(open, "paramsUI"));
        assertEquals(Arrays.asList("n.ogg"), names(open, "paramsNO"));
        assertEquals(Arrays.asList("r.ogg"), names(open, "paramsCA"));
        assertEquals(Arrays.asList("l.ogg"), names(open, "paramsCL"));

        // Tapping the project that is not unpacked only shows a toast and starts no activity.
        click(1);
        assertEquals("没有解压完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void swipeRightHidesTheMenuAndAPlainTapStillOpensTheRow() throws Exception {
        project("p", true);
        start();

        swipe(0, 0.8f, 0.2f);
        assertTrue(menuItem(0).isShown());
        // The reverse drag, from 20% to 80%, closes the menu that the first drag opened.
        swipe(0, 0.2f, 0.8f);
        assertFalse(menuItem(0).isShown());

        // The plain tap is sent as raw DOWN and UP events at the row's centre, so it passes
        // through the list's own touch handling rather than performItemClick.
        View row = list.getChildAt(0);
        float x = list.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Advances the main looper's clock by one second, so tasks posted with a delay run before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AtyOperating.class.getName(), open.getComponent().getClassName());
        // The tap opens the row without showing its menu again.
        assertFalse(menuItem(0).isShown());
    }

    /** Writes an unpacked project's files and its database row. */
    private static File project(String name, boolean unpacked, String... files) throws Exception {
        // The folder is named after the project under ROM_UNZIP_PATH; mkdirs runs even with no
        // files, so every project has a folder.
        File dir = new File(Paths.ROM_UNZIP_PATH, name);
        dir.mkdirs();
        for (String f : files) {
            // Each file's content is its own relative path.
            write(new File(dir, f), f);
        }
        // Uses the application context because no activity exists yet. The unpacked flag decides
        // whether tapping the row opens the project or shows a toast.
        new DBImplements(RuntimeEnvironment.getApplication())
                .insertData(name, "/sdcard/" + name + ".zip", dir.getPath(), unpacked);
        return dir;
    }

    private void start() {
        // setup runs the activity through create, start and resume, so the list is laid out.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) main.findViewById(R.id.swipeMenuLivewView);
        // Guards the helpers, which read rows through getChildAt and would otherwise get null.
        assertTrue(list.getChildCount() > 0);
    }

    private void click(int position) {
        // Calls the item click listener directly, bypassing touch handling; idle then runs work
        // posted to the main looper, such as starting an activity.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags across row i from one fraction of the list's width to another. */
    private void swipe(int i, float from, float to) {
        View row = list.getChildAt(i);
        float y = row.getTop() + row.getHeight() / 2f;
        float w = list.getWidth();
        // Example: with a width of 480, swipe(0, 0.8f, 0.2f) sends DOWN at x=384, MOVE at 240,
        // MOVE at 96 and UP at 96, all at the row's vertical centre.
        touch(MotionEvent.ACTION_DOWN, w * from, y);
        touch(MotionEvent.ACTION_MOVE, w * (from + to) / 2, y);
        touch(MotionEvent.ACTION_MOVE, w * to, y);
        touch(MotionEvent.ACTION_UP, w * to, y);
        // Runs anything the gesture posted, such as the menu's open or close, before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; meta state 0 means no modifier keys.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        // Sent to the list rather than the row, so the list's interception of swipes sees the
        // event.
        list.dispatchTouchEvent(e);
        // Returns the event to the pool; it must not be touched after this.
        e.recycle();
    }

    /** The row's single menu item: the text view found in it besides the row's own. */
    private TextView menuItem(int i) {
        // Collects every TextView under the row and returns the one whose text equals the delete
        // label. The row's own name, path and state views never match that label.
        List<TextView> found = new ArrayList<>();
        collect(list.getChildAt(i), found);
        for (TextView t : found) {
            if ("删除".contentEquals(t.getText())) {
                return t;
            }
        }
        throw new AssertionError("no menu item in row " + i);
    }

    /**
     * Depth-first walk. A TextView is collected without looking inside it; any other ViewGroup is
     * searched child by child.
     */
    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * The cast is unchecked because a Serializable extra keeps no generic type.
     */
    @SuppressWarnings("unchecked")
    private static List<String> names(Intent intent, String key) {
        // Reads the extra as a Bean list and reduces it to file names with the inherited overload.
        return names((ArrayList<Bean>) intent.getSerializableExtra(key));
    }
}
