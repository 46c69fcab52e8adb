/*
 * Runs the chat screen's pay-call chip (screen.chip and screen.chipView) inside
 * ExampleChatActivity under Robolectric, against a local HTTP server process on port 18733, and
 * checks its visibility, layout, animations, stats lines, dialogs, toasts, sent messages and
 * started calls. Each test opens screens through open, which waits for onDataLoaded, then acts on
 * the chip and lets the asynchronous work land with idleUntil or idleFor. Results are read back
 * from ShadowLog tags, Robolectric's dialog, toast and activity shadows, the server's log file and
 * the message database. setUp clears the static state that would leak between tests and starts the
 * server once per JVM; tearDown destroys every opened screen.
 */
package unnamed;

import static example.PayCallExample.idleUntil;
import static example.PayCallExample.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGADrawable;
import com.zenmen.lianxiaoxin.R;
import com.zenmen.palmchat.chat.event.CallStatusEvent;
import com.zenmen.palmchat.chat.paycall.PayCallEntryBean;
import com.zenmen.palmchat.chat.paycall.PayCallUnlockEvent;
import com.zenmen.palmchat.contacts.ContactInfoItem;
import com.zenmen.palmchat.kotlin.common.SPUtil;
import com.zenmen.palmchat.lxvoip.VoipManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import example.ExampleChatActivity;

// Drives the example chat screen, with the server stand-in answering from src/test/resources/server-data.txt
@RunWith(RobolectricTestRunner.class)
public class PayCallFloatViewTest {

    /**
     * The server process writes both output streams here; it prints one "message " line per
     * /message/send, which messages() counts. The log is only truncated when the process starts,
     * so it holds lines from every earlier test in the run, and each test uses its own uid to keep
     * its counts apart.
     */
    private static final File SERVER_LOG = new File("target/test-server.log");
    /**
     * Expected JSON of the popup stats lines for a default-domain, bizType 1 contact;
     * String.format(PARAMS, "c3008") gives {"fuid":"c3008","domain":"default","bizType":1}.
     */
    private static final String PARAMS = "{\"fuid\":\"%s\",\"domain\":\"default\",\"bizType\":1}";
    /**
     * Prefix of what page() returns for a web page: the activity's class name, a space, then the
     * start of web_url, on the same host and port as the local server.
     */
    private static final String WEB = "com.zenmen.palmchat.activity.webview.CordovaWebActivity http://127.0.0.1:18733/";
    /**
     * Static so that it outlives test instances: the server starts once per JVM. The server counts
     * answers per endpoint and uid for the whole run, so a uid reused by two tests (c0) gets its
     * later answers the second time, unless its data lists only one.
     */
    private static Process server;
    /**
     * JUnit makes a new instance per test, so this list only ever holds the current test's
     * screens.
     */
    private final List<ActivityController<ExampleChatActivity>> screens = new ArrayList<>();
    /**
     * Counted by onRefresh, and only while a test has registered this instance on EventBus.
     */
    private int refreshes;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps classes loaded across tests: a started call and the last tap would carry over
        VoipManager.getInstance().currentCall = null;
        // lastClickTime is a private static field, so reflection with a null target is the only
        // way to zero it.
        Field lastClick = ClickHelper.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        // The account JSON that later shows up as the call's caller: uid and nickName as given,
        // iconURL as avatarImageUrl.
        signIn("{\"uid\":\"me\",\"nickName\":\"Me\",\"iconURL\":\"http://x/me.png\"}");
        // Only the first test starts the server; later tests find it listening already.
        if (server == null) {
            // Launches the server source file directly with the running JDK's java launcher,
            // passing port and data file, with stderr merged into SERVER_LOG.
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/PayCallServer.java",
                    "18733", "src/test/resources/server-data.txt").redirectErrorStream(true).redirectOutput(SERVER_LOG).start();
            // Nothing stops the server between tests; the hook kills it when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Polls up to 300 times 100 ms, about 30 s, and returns at the first accepted
            // connection; if none is ever accepted, the loop just ends and setUp returns normally.
            for (int i = 0; i < 300; i++) {
                try (Socket socket = new Socket("127.0.0.1", 18733)) {
                    return;
                } catch (Exception e) {
                    Thread.sleep(100);
                }
            }
        }
    }

    @After
    public void tearDown() {
        // Destroying the activities runs their teardown before the next test starts.
        for (ActivityController<ExampleChatActivity> screen : screens) {
            screen.destroy();
        }
    }

    /**
     * The uid also chooses the server's answers, since the server keys them by endpoint and fuid.
     * Example: open("r2", true, 1) sends the extra {"uid":"r2","isStranger":true,"bizType":1};
     * setup() takes the activity through create, start and resume, and idleUntil (bound 10000)
     * waits until the activity has recorded onDataLoaded.
     */
    private ExampleChatActivity open(String uid, boolean stranger, int bizType) throws InterruptedException {
        String contact = "{\"uid\":\"" + uid + "\",\"isStranger\":" + stranger + ",\"bizType\":" + bizType + "}";
        ActivityController<ExampleChatActivity> screen = Robolectric.buildActivity(ExampleChatActivity.class,
                new Intent().putExtra("contact", contact)).setup();
        screens.add(screen);
        idleUntil(10000, () -> screen.get().events.contains("onDataLoaded"));
        return screen.get();
    }

    // The StatsReporter lines of one event
    private static List<String> stats(String event) {
        // The trailing space keeps one event from matching a longer name, and lets an event carry
        // its action: stats("videochat_confirm_popup click") matches only the click lines of that
        // popup.
        return ShadowLog.getLogsForTag("StatsReporter").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(event + " ")).collect(Collectors.toList());
    }

    // Moves the clock a frame at a time: a paused Choreographer draws one frame per move
    private static void idleFor(int millis) {
        // Steps of 10 ms, rounded up: idleFor(600) makes 60 steps, idleFor(15) makes two, moving
        // 20 ms. With the Choreographer paused, each step draws exactly one frame, so animations
        // advance in 10 ms frames.
        for (int i = 0; i < millis; i += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Called by EventBus only between the register and unregister calls in
     * chargeRequestOfflineOnlyToastsAndSendsOneAtATime.
     */
    @Subscribe
    public void onRefresh(ChatManager.RefreshEvent event) {
        refreshes++;
    }

    /**
     * Takes the digits after "resultCode": from each pagechat_videochat_click line, e.g.
     * {...,"resultCode":3001,...} gives "3001"; a line without that key does not match and comes
     * back whole.
     */
    private static List<String> resultCodes() {
        return stats("pagechat_videochat_click").stream().map(line -> line.replaceAll(".*\"resultCode\":(\\d+).*", "$1"))
                .collect(Collectors.toList());
    }

    /**
     * Compares against the dialog that was latest before the check, because getLatestDialog still
     * returns an earlier screen's dialog within the same test. The cast throws ClassCastException
     * if the outcome is another kind of dialog, such as the AlertDialog for c3010.
     */
    private static ConfirmDialog check(ExampleChatActivity screen) throws Exception {
        Dialog last = ShadowDialog.getLatestDialog();
        screen.chip.checkCallStatus(14);
        idleUntil(10000, () -> ShadowDialog.getLatestDialog() != last);
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the intent the tap started and takes it off the shadow's queue, or null when nothing
     * was started.
     */
    private static Intent clickPositive(ExampleChatActivity screen, ConfirmDialog dialog) {
        dialog.findViewById(R.id.dialog_positive).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    // The page an intent opens: its activity and web_url
    private static String page(Intent intent) {
        // Example: WEB + "lwsy#/verified?status=0&from=1" for the page the verify dialog opens.
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra("web_url");
    }

    private static String title(ConfirmDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    /**
     * Tests take each VoipManager log line as one started call.
     */
    private static int calls() {
        return ShadowLog.getLogsForTag("VoipManager").size();
    }

    /**
     * With this key set, the checks in chargeRequestSendsCommandThenChecksAgain and
     * callCarriesExtraInfoWithCallerOnlyWhenSignedInAndHidesChip go on without the confirm dialog
     * that paidConfirmOpensExplanationAndCallsThenLaterChecksCallDirectly gets for the same kind
     * of answer.
     */
    private static void skipFirstTime() {
        SPUtil.INSTANCE.putLong(SPUtil.SCENE.CHAT_PAY, "key_pay_call_first_time", 1L);
    }

    private static long messages(String text) throws Exception {
        // Counts "message " + text lines over the whole log, so text must be specific enough to
        // match only this test's messages.
        return Files.readAllLines(SERVER_LOG.toPath()).stream().filter(line -> line.startsWith("message " + text)).count();
    }

    @Test
    public void showsOnlyForDisplayedStrangerWithinMargins() throws Exception {
        ExampleChatActivity shown = open("r2", true, 1);
        assertEquals(View.VISIBLE, shown.chipView.getVisibility());
        assertEquals("邀请视频通话", shown.chip.textView.getText().toString());
        // Collapsed, the chip is 66 wide and its right edge sits on its parent's right edge: x +
        // 66 == parent width, at y 100.
        assertEquals(((View) shown.chipView.getParent()).getWidth(), (int) shown.chipView.getX() + 66);
        assertEquals(100, (int) shown.chipView.getY());

        // A contact that is not a stranger gets no chip, and the activity records nothing beyond
        // the data load.
        ExampleChatActivity friend = open("r1", false, 1);
        assertEquals(View.GONE, friend.chipView.getVisibility());
        assertEquals(Collections.singletonList("onDataLoaded"), friend.events);
    }

    @Test
    public void reportsShowOncePerChipWithPrivateBizType() throws Exception {
        ExampleChatActivity screen = open("r1", true, 5003);
        // A second update with the same bean adds no show line. The 5003 bizType is reported as
        // domain private, bizType 3.
        screen.chip.updateEntry(screen.chip.getEntryBean());
        assertEquals(Collections.singletonList("pagechat_videochat_show view "
                        + "{\"fuid\":\"r1\",\"chat_charge_status\":1,\"domain\":\"private\",\"bizType\":3}"),
                stats("pagechat_videochat_show"));
    }

    @Test
    public void tapHandsRole1ToHostAndDropsQuickRepeat() throws Exception {
        ExampleChatActivity screen = open("r1", true, 1);
        screen.chipView.performClick();
        // The second tap comes at once and is dropped; after 600 ms of looper time a third tap
        // counts again.
        screen.chipView.performClick();
        assertEquals(1, Collections.frequency(screen.events, "onEntryClicked"));
        idleFor(600);
        screen.chipView.performClick();
        assertEquals(2, Collections.frequency(screen.events, "onEntryClicked"));
    }

    // Shows the chip with the given role, the Choreographer paused so that the test moves the animations' clock
    private ExampleChatActivity showPaused(int role) throws Exception {
        // "none" gets no chip from the entry load, so the chip shown after this comes only from
        // the hand-built bean. Pausing before updateEntry starts the animations on the clock the
        // test moves.
        ExampleChatActivity screen = open("none", true, 1);
        assertEquals(View.GONE, screen.chipView.getVisibility());
        ShadowChoreographer.setPaused(true);
        PayCallEntryBean entry = new PayCallEntryBean();
        entry.displayButton = true;
        entry.myRole = role;
        screen.chip.updateEntry(entry);
        return screen;
    }

    @Test
    public void updateEntryRedrawsAndExpandsOnFirstShowOfTheDayOnly() throws Exception {
        ExampleChatActivity screen = showPaused(2);
        assertEquals(View.VISIBLE, screen.chipView.getVisibility());
        assertEquals("邀请视频通话", screen.chip.textView.getText().toString());
        // Timeline for role 2: at 1400 ms the chip is expanded to 120 wide, avatar scaled to 0,
        // text shifted by -30; by 4900 ms it is back to 66 with the avatar at scale 1.
        idleFor(1400);
        assertEquals(120, screen.chipView.getLayoutParams().width);
        assertEquals(0f, screen.chip.avatarView.getScaleX(), 0f);
        assertEquals(-30f, screen.chip.textView.getTranslationX(), 0f);
        idleFor(3500);
        assertEquals(66, screen.chipView.getLayoutParams().width);
        assertEquals(1f, screen.chip.avatarView.getScaleX(), 0f);

        // The same day, a second update redraws but does not expand: the width stays 66 after
        // another 1400 ms.
        screen.chip.updateEntry(screen.chip.getEntryBean());
        idleFor(1400);
        assertEquals(66, screen.chipView.getLayoutParams().width);
    }

    @Test
    public void unlockClearsFlagAndPlaysSvga() throws Exception {
        // The flag key is built from key_pay_call_unlock plus the uid, here "none"; showing role 1
        // sets it back to 0.
        String flag = StringHelper.buildSpKey("key_pay_call_unlock" + "none");
        SPUtil.INSTANCE.putLong(SPUtil.SCENE.CHAT_PAY, flag, 1L);
        ExampleChatActivity screen = showPaused(1);
        assertEquals(0L, SPUtil.INSTANCE.getLong(SPUtil.SCENE.CHAT_PAY, flag, -1L));
        idleFor(400);
        // The unlock expansion is 122 wide, unlike the 120 of role 2.
        assertEquals(122, screen.chipView.getLayoutParams().width);
        // the SVGA loads off the UI thread before the collapse at 3300 ms
        for (int i = 0; i < 100 && screen.chip.svgaView.getVisibility() != View.VISIBLE; i++) {
            // The parser decodes on its own thread and posts the result to the main looper: sleep
            // gives that thread real time, and idleFor runs the post. At most 100 rounds, 1000 ms
            // of looper time, stays before the collapse.
            idleFor(10);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, screen.chip.svgaView.getVisibility());
        assertEquals(View.GONE, screen.chip.iconView.getVisibility());
        assertTrue(screen.chip.svgaView.getDrawable() instanceof SVGADrawable);
        idleFor(3500);
        assertEquals(66, screen.chipView.getLayoutParams().width);
    }

    @Test
    public void busEventsRefreshUntilUnregistered() throws Exception {
        ExampleChatActivity screen = open("r1", true, 1);
        String flag = StringHelper.buildSpKey("key_pay_call_unlock" + "r1");
        SPUtil.INSTANCE.putLong(SPUtil.SCENE.CHAT_PAY, flag, 1L);
        // The asserts follow each post with no idling, so the handlers act during post itself.
        EventBus.getDefault().post(new PayCallUnlockEvent());
        assertEquals(0L, SPUtil.INSTANCE.getLong(SPUtil.SCENE.CHAT_PAY, flag, -1L));

        // With displayButton false, a CallStatusEvent hides the chip.
        screen.chip.entryBean.displayButton = false;
        EventBus.getDefault().post(new CallStatusEvent());
        assertEquals(View.GONE, screen.chipView.getVisibility());

        // After unregister the event has no effect: the chip stays hidden although displayButton
        // is true again.
        screen.chip.unregister();
        screen.chip.entryBean.displayButton = true;
        EventBus.getDefault().post(new CallStatusEvent());
        assertEquals(View.GONE, screen.chipView.getVisibility());
    }

    @Test
    public void withoutRootViewMakesNoViewsNorRequest() throws Exception {
        ExampleChatActivity screen = open("r1", true, 1);
        // A chip with a null root view: updateFloatView and playExpandAnimation make no views and
        // send no request.
        PayCallFloatView bare = new PayCallFloatView(screen,
                JsonUtils.parse("{\"uid\":\"r1\",\"isStranger\":true}", ContactInfoItem.class), null);
        bare.updateFloatView();
        bare.playExpandAnimation();
        // A condition that never holds makes idleUntil run for its whole bound; the screen still
        // has one onDataLoaded, so the bare chip loaded nothing.
        idleUntil(1000, () -> false);
        assertEquals(1, Collections.frequency(screen.events, "onDataLoaded"));
        assertNull(bare.floatHelper);
        bare.unregister();
    }

    @Test
    public void roleTwoTapInvitesWithStatsAtOnceAndFailureIsSilent() throws Exception {
        ExampleChatActivity screen = open("r2", true, 1);
        screen.chipView.performClick();
        // The invite stats line is logged during the tap, before any idling, with from 14 and
        // chat_charge_status 0; the toast comes only after the server answers.
        assertEquals(Collections.singletonList("pagechat_videochat_invite click {\"fuid\":\"r2\","
                + "\"chat_charge_status\":0,\"domain\":\"default\",\"bizType\":1,\"from\":14}"), stats("pagechat_videochat_invite"));
        idleUntil(10000, () -> ShadowToast.shownToastCount() > 0);
        assertEquals("视频通话邀请已发送", ShadowToast.getTextOfLatestToast());

        // The f1 invite with 3 fails without a toast, so the count stays 1.
        PayCallFloatView.sendVideoInvite(JsonUtils.parse("{\"uid\":\"f1\"}", ContactInfoItem.class), 3);
        idleUntil(1000, () -> false);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void notAnsweredStoresOneRecordWhileCheckInFlight() throws Exception {
        ExampleChatActivity screen = open("c3001", true, 1);
        // The second check starts while the first is in flight and is dropped: one click line
        // (3001) and one stored record.
        screen.chip.checkCallStatus(14);
        screen.chip.checkCallStatus(14);
        idleUntil(1500, () -> false);
        assertEquals(Collections.singletonList("3001"), resultCodes());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(screen.getDatabasePath("message.db").getPath(), null, 0)) {
            // group_concat joins rows with ';', so a second record would show as a second
            // ';'-separated group. The row is a sent, read message from me to c3001 with mime_type
            // 30 and status 2.
            assertEquals("me|c3001|[视频通话]|30|2|1|1|未接通", DatabaseUtils.stringForQuery(db, "SELECT group_concat("
                    + "from_uid||'|'||to_uid||'|'||text||'|'||mime_type||'|'||status||'|'||is_send||'|'||is_read||'|'||data1, ';')"
                    + " FROM messages", null));
        }
    }

    @Test
    public void chargeRequestSendsCommandThenChecksAgain() throws Exception {
        skipFirstTime();
        // Answer 3007 shows the "charging" toast and sends a type 801 command to uid plus domain
        // (c3007 + default gives c3007default); a second check follows, answers 0 and starts the
        // call to rtc-3007. The two codes come from two successive answers for "check c3007".
        open("c3007", true, 1).chip.checkCallStatus(14);
        idleUntil(10000, () -> calls() > 0);
        assertEquals("charging", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("3007", "0"), resultCodes());
        assertEquals("rtc-3007", VoipManager.getInstance().currentCall.receiverRtcId);
        assertEquals(1, messages("{\"from\":14,\"type\":801,\"to\":\"c3007default\",\"chatId\":\"c3007\","
                + "\"domain\":\"default\",\"bizType\":1}"));
    }

    @Test
    public void chargeRequestOfflineOnlyToastsAndSendsOneAtATime() throws Exception {
        // Registered only for this test, and unregistered before the asserts, so that refreshes
        // counts only this test's RefreshEvents.
        EventBus.getDefault().register(this);
        ExampleChatActivity screen = open("c801", true, 1);
        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, the request only shows the network toast and sends nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        screen.chip.requestChargeCheck(14);
        assertEquals("网络好像有点问题，稍后再试", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).setActiveNetworkInfo(online);
        // Two quick requests while online give one refresh and one 801 message: the second is
        // dropped while the first is still pending.
        screen.chip.requestChargeCheck(14);
        screen.chip.requestChargeCheck(14);
        idleUntil(1500, () -> false);
        EventBus.getDefault().unregister(this);
        assertEquals(1, refreshes);
        assertEquals(1, messages("{\"from\":14,\"type\":801,\"to\":\"c801default\""));
    }

    @Test
    public void sendMessageAndVerifyDialogsReportViewAndClick() throws Exception {
        ExampleChatActivity screen = open("c3008", true, 1);
        // c3008 asks the user to send a message first; the positive button sends it
        // (onMessageSent), and the popup logs view then click.
        ConfirmDialog dialog = check(screen);
        assertEquals("say hi first", title(dialog));
        clickPositive(screen, dialog);
        assertEquals(Arrays.asList("onDataLoaded", "onMessageSent"), screen.events);
        assertEquals(Arrays.asList("videochat_unlock_popup view " + String.format(PARAMS, "c3008"),
                "videochat_unlock_popup click " + String.format(PARAMS, "c3008")), stats("videochat_unlock_popup"));

        screen = open("c3009", true, 1);
        // c3009 asks for verification; the positive button opens the verified page, and the
        // realName popup logs two lines.
        dialog = check(screen);
        assertEquals("verify first", title(dialog));
        assertEquals(WEB + "lwsy#/verified?status=0&from=1", page(clickPositive(screen, dialog)));
        assertEquals(2, stats("videochat_realName_popup").size());
    }

    @Test
    public void otherOutcomesAlertOrToast() throws Exception {
        open("c3010", true, 1).chip.checkCallStatus(14);
        // c3010 ends in a plain AlertDialog with a single confirm button rather than a
        // ConfirmDialog.
        idleUntil(10000, () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = alert.findViewById(android.R.id.message);
        assertEquals(alert.getContext().getString(R.string.video_not_friend_toast), message.getText().toString());
        assertEquals("确定", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        open("c4000", true, 1).chip.checkCallStatus(14);
        idleUntil(10000, () -> ShadowToast.shownToastCount() == 1);
        assertEquals("try later", ShadowToast.getTextOfLatestToast());
        // For f1 the fallback toast shows and no click line is logged, so resultCodes holds only
        // 3010 and 4000.
        open("f1", true, 1).chip.checkCallStatus(14);
        idleUntil(10000, () -> ShadowToast.shownToastCount() == 2);
        assertEquals("出错了，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("3010", "4000"), resultCodes());
    }

    @Test
    public void paidConfirmOpensExplanationAndCallsThenLaterChecksCallDirectly() throws Exception {
        ExampleChatActivity screen = open("c0", true, 1);
        ConfirmDialog dialog = check(screen);
        TextView content = dialog.findViewById(R.id.dialog_content);
        // Without skipFirstTime, answer 0 first shows the price with an explanation link appended
        // to the content.
        assertEquals("10 coins a minute\n查看《社交付费说明》", content.getText().toString());
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals(WEB + "mdc/res/v5/1/9ugxnorjls-13-4-304bac3a94654aafbdc806783e552def-rtkacp",
                page(shadowOf(screen).getNextStartedActivity()));
        // Confirming starts the call to rtc-0 and logs one confirm click.
        clickPositive(screen, dialog);
        assertEquals("rtc-0", VoipManager.getInstance().currentCall.receiverRtcId);
        assertEquals(Collections.singletonList("videochat_confirm_popup click " + String.format(PARAMS, "c0")),
                stats("videochat_confirm_popup click"));

        // The next check starts the second call directly: the calls go to 2 while only one dialog
        // was ever shown.
        screen.chip.checkCallStatus(14);
        idleUntil(10000, () -> calls() == 2);
        assertEquals(2, calls());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void callCarriesExtraInfoWithCallerOnlyWhenSignedInAndHidesChip() throws Exception {
        skipFirstTime();
        ExampleChatActivity screen = open("c0", true, 1);
        assertEquals(View.VISIBLE, screen.chipView.getVisibility());
        screen.chip.checkCallStatus(14);
        idleUntil(10000, () -> calls() == 1);
        // caller is filled from the signed-in account, and the started call hides the chip.
        assertEquals("{\"earnSprout\":10,\"payBean\":\"10\",\"receiverUid\":\"c0\",\"receiverRtcId\":\"rtc-0\","
                        + "\"domain\":\"default\",\"bizType\":1,\"notice\":\"n\",\"caller\":{\"uid\":\"me\","
                        + "\"avatarImageUrl\":\"http://x/me.png\",\"nickName\":\"Me\"}}",
                new Gson().toJson(VoipManager.getInstance().currentCall));
        assertEquals(View.GONE, screen.chipView.getVisibility());

        // Clearing the account preferences signs out as far as the call is concerned: the next
        // call has no caller.
        screen.getSharedPreferences("account", Context.MODE_PRIVATE).edit().clear().commit();
        screen.chip.checkCallStatus(14);
        idleUntil(10000, () -> calls() == 2);
        assertNull(VoipManager.getInstance().currentCall.caller);
    }
}
