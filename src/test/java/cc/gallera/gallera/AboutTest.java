/*
 * Drives the About screen under Robolectric, reaching it the way a user does: by clicking the
 * about button on MainActivity and launching the intent that click recorded. Each test then clicks
 * one control and checks what that click produces, which may be a dialog, a started intent, the
 * finish animations or a log entry. No storage set-up is needed, so the class does not extend
 * AppTestBase.
 */
package cc.gallera.gallera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cc.gallera.gallera.Atys.AtyAbout;
import cc.gallera.gallera.Atys.AtyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Robolectric does not start the next activity itself; the shadow only records the intent. The
     * helper therefore asserts the intent's target class and then builds AtyAbout from that same
     * intent, so any extras the main screen added are kept.
     */
    private AtyAbout openAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.top_about).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AtyAbout.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AtyAbout.class, intent).setup().get();
    }

    @Test
    public void aboutShowsVersionFeedbackWebsiteAndGoesBack() {
        AtyAbout about = openAbout();
        // The app-about control only has to show a dialog; the dialog's content is not checked.
        about.findViewById(R.id.ab_appabout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        about.findViewById(R.id.ab_feedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        // Clicking the QR code in the feedback dialog must both dismiss the dialog and start a
        // VIEW intent, which is checked by its URL prefix.
        feedback.findViewById(R.id.aboutQRCodeComm).performClick();
        assertFalse(feedback.isShowing());
        Intent group = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, group.getAction());
        assertTrue(group.getDataString().startsWith("http://jq.qq.com/"));

        about.findViewById(R.id.ab_offwebsite).performClick();
        assertEquals("http://app-home.example", shadowOf(about).getNextStartedActivity().getDataString());

        // Going back must finish the activity with the slide animations. The resource ids are read
        // from the shadow because Robolectric plays no transition.
        about.findViewById(R.id.top_comeback).performClick();
        assertTrue(about.isFinishing());
        assertEquals(R.anim.in_from_right, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.out_to_left, shadowOf(about).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void checkForUpdatesReachesTheUpdateAgent() {
        AtyAbout about = openAbout();
        about.findViewById(R.id.ab_update).performClick();
        // The update check is observed only through the update agent's log tag, and exactly one
        // entry is expected for one click.
        assertEquals(1, ShadowLog.getLogsForTag("UmengUpdateAgent").size());
        // Every screen reports its resume to the analytics agent.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(log -> log.msg.startsWith("onResume(" + about)));
    }

    @Test
    public void helpSaysHowToUseTheApp() {
        AtyAbout about = openAbout();
        // Help opens AtyHelper, whose text must name both the apk and romok folders under gallera.
        about.findViewById(R.id.app_helper).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(AtyHelper.class.getName(), intent.getComponent().getClassName());
        AtyHelper helper = Robolectric.buildActivity(AtyHelper.class, intent).setup().get();
        String text = ((TextView) helper.findViewById(R.id.helper_text)).getText().toString();
        assertTrue(text.contains("gallera/apk"));
        assertTrue(text.contains("gallera/romok"));
    }
}
