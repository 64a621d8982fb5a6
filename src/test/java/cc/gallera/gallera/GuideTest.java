/*
 * Walks the first-run guide to its last page and taps enter. It then waits for the set-up that tap
 * starts: the gallera folders, the bundled signing keys and the app database, followed by the
 * switch to MainActivity.
 */
package cc.gallera.gallera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import cc.gallera.gallera.Atys.AtyGuide;
import cc.gallera.gallera.FilePath.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppTestBase {

    @Test
    public void enterOnTheLastPageSetsUpTheAppAndOpensMain() throws Exception {
        AtyGuide guide = Robolectric.buildActivity(AtyGuide.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages, where the enter button is reached.
        pager.setCurrentItem(3);

        guide.findViewById(R.id.btn_comein).performClick();

        // The folders are created off the main thread, so the test polls until the apk replacement
        // folder exists and then expects the others at once.
        waitFor("the gallera folders", () -> new File(Paths.APK_REAPLACE).isDirectory());
        for (String dir : new String[]{Paths.ROM_SAVE_PATH, Paths.ROM_UNZIP_PATH, Paths.FONT_SAVE,
                Paths.ANiMATION_SAVE, Paths.ROOT_SAVE}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        for (String key : new String[]{"media", "platform", "shared", "testkey"}) {
            // Every one of the four key names must have both its pk8 and pem file written, and
            // neither may be empty.
            assertTrue(new File(Paths.SignaturePath, key + ".pk8").length() > 0);
            assertTrue(new File(Paths.SignaturePath, key + ".x509.pem").length() > 0);
        }
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("zbDB4.db").exists());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
