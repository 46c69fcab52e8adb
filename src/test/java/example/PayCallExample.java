/*
 * A Robolectric test that runs one scenario and prints the results instead of asserting. It reads
 * the contact from the contact system property, either as inline JSON or as a file path, signs in
 * a fixed user through preferences, builds ExampleChatActivity and polls until onDataLoaded is
 * recorded. If the chip is visible, it taps the chip and waits three seconds. It then prints the
 * latest toast, the texts of the dialogs shown, and the StatsReporter and VoipManager log lines.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmen.lianxiaoxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

// Runs the chat screen for -Dcontact (JSON text or a file) against the running server stand-in, taps the chip
// and prints what followed.
@RunWith(RobolectricTestRunner.class)
public class PayCallExample {

    @Test
    public void run() throws Exception {
        String contact = System.getProperty("contact", "");
        // Any text that does not start with a brace after trimming is read as a file path, so the
        // property must be set for the run to work.
        if (!contact.trim().startsWith("{")) {
            contact = Files.readString(Path.of(contact));
        }
        // The profile is written before the activity is built, since AccountSession reads it from
        // preferences on each call.
        signIn("{\"uid\":\"me\",\"nickName\":\"我\"}");
        ExampleChatActivity activity = Robolectric.buildActivity(ExampleChatActivity.class,
                new Intent().putExtra("contact", contact)).setup().get();
        // Request answers come from a background thread and are posted to the main looper, so the
        // looper must be idled again and again while real time passes.
        idleUntil(10000, () -> activity.events.contains("onDataLoaded"));
        TextView text = activity.chipView.findViewById(R.id.float_text);
        boolean visible = activity.chipView.getVisibility() == View.VISIBLE;
        System.out.println("chip: " + (visible ? "visible, text \"" + text.getText() + "\"" : "hidden"));
        if (visible) {
            System.out.println("tap");
            // performClick runs the chip's click listener synchronously on the main thread, as a
            // real tap would.
            activity.chipView.performClick();
            // lets a chain of requests (check, charge request, check again) finish
            idleUntil(3000, () -> false);
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Every dialog shown during the run is printed, each as the visible texts of its window.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog:" + texts);
        }
        // Robolectric keeps every log line in ShadowLog, so filtering by the two tags lists the
        // reports sent and the calls started.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("StatsReporter") || item.tag.equals("VoipManager")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // The walk is depth first in layout order; a visible TextView with text ends the walk on
        // its branch, so a button prints once, as [its text].
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    // Leaves the user's profile where sign-in does
    public static void signIn(String userJson) {
        // commit writes synchronously rather than the way apply does, so the profile is stored
        // before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE)
                .edit().putString("user", userJson).commit();
    }

    // Runs the main looper, without moving its clock, until the condition holds or the time passed
    public static void idleUntil(int millis, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round; for example, 10000 ms allows 500 rounds of
        // idling plus a 20 ms sleep, ending early once the condition holds and ending quietly on
        // timeout, with idle running only the tasks that are already due.
        for (int i = 0; i < millis / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
