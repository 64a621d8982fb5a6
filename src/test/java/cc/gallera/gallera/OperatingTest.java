/*
 * Exercises AtyOperating on a fake unpacked ROM that makeRom builds before each test under
 * ROM_UNZIP_PATH/myrom. open reproduces what MainFragmentHis does: it sets the static project name
 * and app-folder list, builds the four sound lists with FilesGet and passes them as intent extras.
 * Tests then switch tab, tick rows through tap, start the operation and wait for the file change
 * and the toast, since copies, deletes and packing run on threads. resetStatics clears those
 * statics afterwards so that no test sees another test's project.
 */
package cc.gallera.gallera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cc.gallera.gallera.Atys.AtyOperating;
import cc.gallera.gallera.Bean.Bean;
import cc.gallera.gallera.Config.Constants;
import cc.gallera.gallera.Config.ProcessProject;
import cc.gallera.gallera.Dialogs.Dialog_Fragment;
import cc.gallera.gallera.FileOperation.DeleteProjectFiles;
import cc.gallera.gallera.FileOperation.FindAppPath;
import cc.gallera.gallera.FilePath.Paths;
import cc.gallera.gallera.MainAty.MainFragmentHis;
import cc.gallera.gallera.OpAtyBottomTab.FragAppCut;
import cc.gallera.gallera.newFile.FilesGet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipFile;

/** The AtyOperating screen, opened on an unpacked ROM as MainFragmentHis opens it. */
@RunWith(RobolectricTestRunner.class)
public class OperatingTest extends AppTestBase {
    /**
     * The project folder name, which is also the base name of the packed zip.
     */
    private static final String NAME = "myrom";
    /**
     * The order matches the bundle keys in open and the pages in
     * everyBellPageDeletesAllItsFilesWhenAllAreTicked, so index i lines up in all three.
     */
    private static final String[] BELL_DIRS = {Paths.Relatively_Bell_UI, Paths.Relatively_Bell_NOTIFICATIONS,
            Paths.Relatively_Bell_RINGTONES, Paths.Relatively_Bell_ALARMS};
    private File rom;
    private AtyOperating aty;
    /**
     * Kept so that rotation can be simulated with recreate.
     */
    private ActivityController<AtyOperating> controller;

    @Before
    public void makeRom() throws Exception {
        rom = new File(Paths.ROM_UNZIP_PATH, NAME);
        // Creates two UI sounds and one sound in each other folder, three apks across two app
        // folders, and placeholder font and animation files that the replace tests overwrite.
        write(new File(rom, Paths.Relatively_Bell_UI + "/Click.ogg"), "click");
        write(new File(rom, Paths.Relatively_Bell_UI + "/Lock.ogg"), "lock");
        write(new File(rom, Paths.Relatively_Bell_NOTIFICATIONS + "/Ding.ogg"), "ding");
        write(new File(rom, Paths.Relatively_Bell_RINGTONES + "/Ring.ogg"), "ring");
        write(new File(rom, Paths.Relatively_Bell_ALARMS + "/Wake.ogg"), "wake");
        write(new File(rom, "system/app/Calc.apk"), "calc");
        write(new File(rom, "system/app/Notes.apk"), "notes");
        write(new File(rom, "system/priv-app/Phone.apk"), "phone");
        write(new File(rom, Paths.Relatively_Font_Rep), "old font");
        write(new File(rom, Paths.Relatively_Animation), "old animation");
    }

    @After
    public void resetStatics() {
        // These fields are static and would otherwise carry the chosen folder and project into the
        // next test.
        Dialog_Fragment.appOpPath = null;
        MainFragmentHis.appPath = new ArrayList<>();
        ProcessProject.mProjectName = null;
    }

    @Test
    public void bellRowPlaysAndOnlyTheTickedRowIsDeleted() throws Exception {
        File click = new File(rom, Paths.Relatively_Bell_UI + "/Click.ogg");
        // Registers a 1000 ms duration for Click.ogg so that the shadow player can prepare the
        // file and later reach its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(click.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A call in a state the player doesn't allow throws, as on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        open();
        ListView list = list(R.id.bc_Ui);
        assertEquals(2, list.getCount());

        // The row's image plays the file in a dialog, while a tap elsewhere on the row ticks the
        // row instead.
        rowView(list, "Click.ogg").findViewById(R.id.list_item_img).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertEquals("Click.ogg", text(player.findViewById(R.id.oggfileName)));
        assertEquals(0, ShadowToast.shownToastCount()); // no "file not found": it prepared and played
        // The dialog's own control closes it. The second play is then left to run past its 1000
        // ms, so that completion closes the dialog.
        player.findViewById(R.id.dialog_ogg).performClick();
        assertFalse(player.isShowing());
        rowView(list, "Click.ogg").findViewById(R.id.list_item_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // played to the end
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Ticking Click and Lock gives a count of 2. Tapping Lock again unticks it and gives 1, so
        // only Click.ogg is deleted.
        tap(list, "Click.ogg");
        tap(list, "Lock.ogg");
        assertEquals("2", text(aty.findViewById(R.id.bell_count_ui)));
        tap(list, "Lock.ogg");
        assertEquals("1", text(aty.findViewById(R.id.bell_count_ui)));
        click(R.id.delete_bell_ui);

        // The row leaves the list at once, but the file is removed on another thread, hence the
        // wait.
        assertEquals(Arrays.asList("Lock.ogg"), names(list));
        waitFor("Click.ogg deleted", () -> !click.exists());
        assertTrue(new File(click.getParentFile(), "Lock.ogg").exists());
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyBellPageDeletesAllItsFilesWhenAllAreTicked() throws Exception {
        open();
        // Each entry holds the tab button, list, select-all, count label and delete button, in the
        // same order as BELL_DIRS.
        int[][] pages = {
                {R.id.bell_ui, R.id.bc_Ui, R.id.bell_select_all_ui, R.id.bell_count_ui, R.id.delete_bell_ui},
                {R.id.bell_notification, R.id.bc_NO, R.id.bell_select_all_no, R.id.bell_count_no, R.id.delete_bell_no},
                {R.id.bell_call, R.id.ba_CA, R.id.bell_select_all_ca, R.id.bell_count_ca, R.id.delete_bell_ca},
                {R.id.bell_clock, R.id.bc_CL, R.id.bell_select_all_cl, R.id.bell_count_cl, R.id.delete_bell_cl}};
        for (int i = 0; i < 4; i++) {
            int[] page = pages[i];
            click(page[0]);
            ListView list = list(page[1]);
            File dir = new File(rom, BELL_DIRS[i]);
            // The expected count comes from the folder itself: 2 for the UI folder and 1 for each
            // of the others.
            int n = dir.list().length;
            assertEquals(BELL_DIRS[i], n, list.getCount());
            // Select-all must tick every row, so the count label shows n.
            click(page[2]);
            assertEquals(BELL_DIRS[i], String.valueOf(n), text(aty.findViewById(page[3])));
            click(page[4]);
            assertEquals(BELL_DIRS[i], 0, list.getCount());
            // The list empties at once, and the folder is polled because deletion runs off the
            // main thread.
            waitFor(BELL_DIRS[i] + " emptied", () -> dir.list().length == 0);
        }
    }

    @Test
    public void tickedApkIsCopiedToPrivApp() throws Exception {
        // Other.apk is left unticked and must not be copied, which shows that only ticked apks are
        // moved.
        File extra = write(new File(Paths.APK_REAPLACE, "Extra.apk"), "extra apk");
        write(new File(Paths.APK_REAPLACE, "Other.apk"), "other apk");
        open();
        click(R.id.op_tab_apk);
        tap(list(R.id.apkadd), "Extra.apk");
        assertEquals("1", text(aty.findViewById(R.id.apkOp_Count)));
        // With no folder chosen in the dialog (appOpPath is null), priv-app is the target.
        click(R.id.operate_app);

        File copy = new File(rom, "system/priv-app/Extra.apk");
        waitFor("Extra.apk copied", () -> sameBytes(extra, copy));
        assertFalse(new File(rom, "system/priv-app/Other.apk").exists());
        assertEquals("添加完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkGoesToTheAppFolderChosenInTheDialog() throws Exception {
        File extra = write(new File(Paths.APK_REAPLACE, "Extra.apk"), "extra apk");
        open();
        click(R.id.op_folder);
        // The folder chooser is a dialog fragment found by its tag. Its rows come from
        // MainFragmentHis.appPath, which open filled with the two ROM app folders.
        Dialog_Fragment chooser = (Dialog_Fragment) aty.getSupportFragmentManager().findFragmentByTag("appPath");
        ListView folders = (ListView) chooser.getDialog().findViewById(R.id.app_path_list);
        String appDir = new File(rom, "system/app").getPath();
        assertEquals(2, folders.getCount());
        assertTrue(MainFragmentHis.appPath.contains(new File(rom, "system/priv-app").getPath()));
        // The order of appPath is not fixed, so the position of system/app is looked up rather
        // than assumed.
        int p = MainFragmentHis.appPath.indexOf(appDir);
        assertEquals(appDir, text(folders.getChildAt(p)));
        // Choosing a row must store that folder in the static appOpPath and dismiss the chooser;
        // both are checked after the looper drains.
        folders.performItemClick(folders.getChildAt(p), p, p);
        idle();
        assertEquals(appDir, Dialog_Fragment.appOpPath);
        assertTrue(chooser.isRemoving() || !chooser.isAdded());

        click(R.id.op_tab_apk);
        tap(list(R.id.apkadd), "Extra.apk");
        click(R.id.operate_app);
        waitFor("Extra.apk copied", () -> sameBytes(extra, new File(appDir, "Extra.apk")));
        // The chosen folder takes the place of the priv-app default.
        assertFalse(new File(rom, "system/priv-app/Extra.apk").exists());
    }

    @Test
    public void tickedRomAppIsDeleted() throws Exception {
        open();
        click(R.id.op_tab_app);
        ListView list = list(R.id.app_cut_listview);
        // Three apks across system/app and system/priv-app all appear in one list.
        assertEquals(3, list.getCount());
        tap(list, "Calc.apk");
        // Pressing select-all twice must leave Calc.apk unticked even though it was ticked just
        // before. The state is read through the row's ViewHolder.
        click(R.id.appCut_All);
        click(R.id.appCut_All); // all off: an apk that can't be parsed is unticked too
        assertFalse(((FragAppCut.ViewHolder) rowView(list, "Calc.apk").getTag()).item_check.isChecked());
        tap(list, "Calc.apk");
        assertEquals("1", text(aty.findViewById(R.id.appCut_Count)));
        click(R.id.delete_app);

        // The list drops the row at once, and the other two apks must stay on disk.
        assertEquals(2, list.getCount());
        assertFalse(names(list).contains("Calc.apk"));
        File calc = new File(rom, "system/app/Calc.apk");
        waitFor("Calc.apk deleted", () -> !calc.exists());
        assertTrue(new File(rom, "system/app/Notes.apk").exists());
        assertTrue(new File(rom, "system/priv-app/Phone.apk").exists());
    }

    /** Also the single-choice rule: tapping another row unticks the first, so one zip is copied. */
    @Test
    public void chosenBootAnimationReplacesTheRomOne() throws Exception {
        // Both zips hold a desc.txt but their bytes differ, so sameBytes can tell which one
        // replaced the ROM's animation file.
        zip(new File(Paths.ANiMATION_SAVE, "Blue.zip"), "desc.txt", "blue");
        File red = zip(new File(Paths.ANiMATION_SAVE, "Red.zip"), "desc.txt", "red", "part0/1.png", "x");
        open();
        click(R.id.op_tab_anim);
        ListView list = list(R.id.anim_rep);
        View blue = tap(list, "Blue.zip");
        assertTrue(box(blue).isChecked());
        tap(list, "Red.zip");
        assertFalse(box(rowView(list, "Blue.zip")).isChecked());
        assertTrue(box(rowView(list, "Red.zip")).isChecked());
        // Only Red.zip is ticked at this point, so its bytes must end up at Relatively_Animation.
        click(R.id.rep_anim_start);

        waitFor("bootanimation.zip replaced", () -> sameBytes(red, new File(rom, Paths.Relatively_Animation)));
        assertEquals("替换完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontIsPreviewedAndReplacesTheRomFont() throws Exception {
        File font = new File(Paths.FONT_SAVE, "DejaVuSans.ttf");
        font.getParentFile().mkdirs();
        // A real TrueType font from the host system is copied in, because the preview builds
        // Typefaces from it.
        Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), font.toPath());
        open();
        click(R.id.op_tab_font);
        TextView zh = (TextView) aty.findViewById(R.id.showFont_zh);
        TextView en = (TextView) aty.findViewById(R.id.showFont_en);
        Typeface zhBefore = zh.getTypeface();
        Typeface enBefore = en.getTypeface();
        ListView list = list(R.id.font_replace);
        // The row's image previews the font, so both sample texts must get a new typeface.
        rowView(list, "DejaVuSans.ttf").findViewById(R.id.list_item_img).performClick();
        assertNotNull(zh.getTypeface());
        assertNotEquals(zhBefore, zh.getTypeface());
        assertNotEquals(enBefore, en.getTypeface());

        tap(list, "DejaVuSans.ttf");
        assertEquals("1", text(aty.findViewById(R.id.font_Count)));
        click(R.id.font_rep_start);
        // This replace is complete as soon as the click returns, so it is checked directly without
        // waitFor.
        assertTrue(sameBytes(font, new File(rom, Paths.Relatively_Font_Rep)));
        assertEquals("替换完成", ShadowToast.getTextOfLatestToast());

        // With system/fonts gone, the target folder is missing, so a second replace must report
        // failure.
        DeleteProjectFiles.deleteAll(new File(rom, "system/fonts"));
        new File(rom, "system/fonts").delete();
        click(R.id.font_rep_start);
        assertEquals("替换失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenRootApkIsCopiedToSystemApp() throws Exception {
        File su = write(new File(Paths.ROOT_SAVE, "SuperSU.apk"), "su apk");
        write(new File(Paths.ROOT_SAVE, "Other.apk"), "other apk");
        open();
        click(R.id.op_tab_root);
        ListView list = list(R.id.rootshow);
        // Ticking and then unticking Other.apk leaves only SuperSU.apk chosen when the copy
        // starts.
        tap(list, "Other.apk");
        tap(list, "Other.apk"); // a second tap on the chosen row unticks it
        tap(list, "SuperSU.apk");
        click(R.id.operate_rootAPP);
        // The root apk must go to system/app, not to priv-app as the apk tab's default does.
        waitFor("SuperSU.apk copied", () -> sameBytes(su, new File(rom, "system/app/SuperSU.apk")));
        assertFalse(new File(rom, "system/app/Other.apk").exists());
        assertEquals("添加完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packWritesTheEditedRomToRomok() throws Exception {
        // The font replaced here must show up in the packed zip, which shows that packing reads
        // the edited tree.
        write(new File(Paths.FONT_SAVE, "New.ttf"), "new font");
        open();
        click(R.id.op_tab_font);
        tap(list(R.id.font_replace), "New.ttf");
        click(R.id.font_rep_start);
        click(R.id.op_pack);
        ArrayList<View> wait = new ArrayList<>(); // packing's wait text, not signing's
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(wait, "正在处理...", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, wait.size());

        // The success toast names the zip path under ROM_SAVE_PATH, so waiting for it also checks
        // where the zip went.
        String done = "打包成功：" + Paths.ROM_SAVE_PATH + "/" + NAME + ".zip";
        waitFor("the pack toast", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The zip must hold the new font bytes, along with untouched apk and sound entries, at
        // their relative ROM paths.
        try (ZipFile zip = new ZipFile(new File(Paths.ROM_SAVE_PATH, NAME + ".zip"))) {
            assertEquals("new font", new String(zip.getInputStream(zip.getEntry(Paths.Relatively_Font_Rep))
                    .readAllBytes(), "UTF-8"));
            assertNotNull(zip.getEntry("system/app/Calc.apk"));
            assertNotNull(zip.getEntry(Paths.Relatively_Bell_UI + "/Click.ogg"));
        }
    }

    @Test
    public void packWithoutTheProjectFolderToastsFailure() throws Exception {
        open();
        // Removing the project after the screen has opened makes packing fail. The toast must then
        // be the app's unzip_fail string, and no zip may be written.
        DeleteProjectFiles.deleteAll(rom);
        assertTrue(rom.delete());
        click(R.id.op_pack);
        String fail = RuntimeEnvironment.getApplication().getString(R.string.unzip_fail);
        waitFor("the failure toast", () -> fail.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(Paths.ROM_SAVE_PATH, NAME + ".zip").exists());
    }

    @Test
    public void rotationBuildsThePagesAgain() throws Exception {
        open();
        click(R.id.op_tab_app);
        // After recreate, the UI sound list must be filled again from the intent extras, with only
        // one fragment attached.
        aty = controller.recreate().get();
        assertEquals(2, list(R.id.bc_Ui).getCount());
        assertEquals(1, aty.getSupportFragmentManager().getFragments().size());
    }

    // --- helpers ---

    /** As MainFragmentHis does on a tap of an unpacked project. */
    private void open() {
        // These are set before the activity is built, in the same way MainFragmentHis sets them
        // before starting it.
        ProcessProject.mProjectName = NAME;
        MainFragmentHis.appPath = new FindAppPath(Paths.ROM_UNZIP_PATH + "/" + NAME).getAppPath();
        String[] keys = {Constants.BunldeParamsUI, Constants.BunldeParamsNO, Constants.BunldeParamsCA,
                Constants.BunldeParamsCL};
        Bundle extras = new Bundle();
        // The keys and BELL_DIRS share their order, so each sound list goes under its own key.
        for (int i = 0; i < 4; i++) {
            FilesGet get = new FilesGet();
            get.setFileType("ogg");
            extras.putSerializable(keys[i], get.getAllOggFiles(new File(rom, BELL_DIRS[i])));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyOperating.class).putExtras(extras);
        controller = Robolectric.buildActivity(AtyOperating.class, intent).setup();
        aty = controller.get();
        // Drains posted work so that the first tab's lists are filled before any test reads them.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        aty.findViewById(id).performClick();
        idle();
    }

    private ListView list(int id) {
        return (ListView) aty.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static CheckBox box(View row) {
        return (CheckBox) row.findViewById(R.id.list_item_check);
    }

    private static ArrayList<String> names(ListView list) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((Bean) list.getItemAtPosition(i)).getFile().getName());
        }
        return names;
    }

    private static View rowView(ListView list, String name) {
        int p = names(list).indexOf(name);
        if (p < 0) {
            fail(name + " not listed");
        }
        // A ListView's children are only the laid-out rows, so the adapter position is shifted by
        // the first visible position. A row that is not laid out gives null, and the test fails on
        // it.
        View row = list.getChildAt(p - list.getFirstVisiblePosition());
        assertNotNull(name + " row not laid out", row);
        return row;
    }

    /** A tap on the row of the named file. */
    private static View tap(ListView list, String name) {
        View row = rowView(list, name);
        // The position is looked up again so that the row's adapter id can be passed, as a real
        // item click would pass it.
        int p = names(list).indexOf(name);
        list.performItemClick(row, p, list.getItemIdAtPosition(p));
        idle();
        return row;
    }

    private static boolean sameBytes(File a, File b) throws Exception {
        // The isFile check comes first, so a missing target returns false and lets waitFor keep
        // polling instead of failing on the read.
        return b.isFile() && Arrays.equals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
    }
}
