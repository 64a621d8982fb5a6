/*
 * Checks the two bottom tabs of MainActivity: the projects tab, with its swipe list, and the tools
 * tab, with its sign control. After each click the main looper is drained so the fragment
 * transaction commits. The test then checks that exactly one fragment is visible and that the two
 * tab icons swapped, with black marking the current tab and white the other.
 */
package cc.gallera.gallera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ImageView;

import cc.gallera.gallera.MainAty.MainFragmentHis;
import cc.gallera.gallera.MainAty.MainFragmentTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void tabsSwitchBetweenProjectsAndToolsAndTheirIcons() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ImageView a = (ImageView) main.findViewById(R.id.mainA);
        ImageView b = (ImageView) main.findViewById(R.id.mainB);
        assertShown(main, MainFragmentHis.class);
        assertIcons(a, R.drawable.ic_widgets_black_48dp, b, R.drawable.ic_build_white_48dp);

        // Drains the looper so that the fragment transaction queued by the click actually runs
        // before the checks.
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, MainFragmentTool.class);
        assertTrue(main.findViewById(R.id.id_romSign).isShown());
        assertFalse(main.findViewById(R.id.swipeMenuLivewView).isShown());
        assertIcons(a, R.drawable.ic_widgets_white_48dp, b, R.drawable.ic_build_black_48dp);

        a.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, MainFragmentHis.class);
        assertTrue(main.findViewById(R.id.swipeMenuLivewView).isShown());
        assertFalse(main.findViewById(R.id.id_romSign).isShown());
        assertIcons(a, R.drawable.ic_widgets_black_48dp, b, R.drawable.ic_build_white_48dp);

        // The tools tab is left selected before recreating, so the check shows that the selection
        // is not kept across a rotation.
        b.performClick(); // a rotation builds the tabs again, projects first
        assertShown(controller.recreate().get(), MainFragmentHis.class);
    }

    /** Exactly one fragment is visible, and it is of the given class. */
    private static void assertShown(MainActivity main, Class<?> expected) {
        // Counting the visible fragments catches two fragments shown at once, which the class
        // check alone would miss.
        int visible = 0;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                visible++;
                assertEquals(expected, f.getClass());
            }
        }
        assertEquals(1, visible);
    }

    private static void assertIcons(ImageView a, int aRes, ImageView b, int bRes) {
        // Shadow drawables remember the resource they were created from, and that is how the icons
        // are told apart here.
        assertEquals(aRes, shadowOf(a.getDrawable()).getCreatedFromResId());
        assertEquals(bRes, shadowOf(b.getDrawable()).getCreatedFromResId());
    }
}
