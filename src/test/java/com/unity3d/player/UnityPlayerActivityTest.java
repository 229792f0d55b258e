/*
 * Robolectric tests that drive UnityPlayerActivity through launch, the consent dialog, login,
 * lifecycle, input, the exit prompt and the ad flow, then check what happened by reading log lines
 * that the player and SDK classes write under fixed tags. The SDK classes answer from public
 * static fields, which a test sets before acting and the After method restores. A stored consent
 * flag decides whether a launch shows the dialog or schedules login itself. Delayed work only runs
 * when a test idles the main looper.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /** The lines that a stand-in logged under the tag: what the game was sent ("Unity") or the calls it took. */
    private static List<String> logged(String tag) {
        // ShadowLog keeps every line since the last reset, so a read covers all earlier steps of
        // the test unless that test reset the log first; the order is kept.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static boolean sent(String message) {
        // The activity's messages for the game are logged as object "Canvas", method "unityFun",
        // so this is true only for that exact target and message text.
        return logged("Unity").contains("Canvas.unityFun: " + message);
    }

    private static ActivityController<UnityPlayerActivity> launch() {
        // setup() runs create, start, resume and makes the window visible, so the returned
        // activity is already resumed and, without stored consent, showing the dialog.
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    private static void storeAgreement() {
        // commit() writes at once, so the flag is there when the next launch reads it; call this
        // before launching.
        RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .edit().putBoolean("userAgreementResult", true).commit();
    }

    private static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs work posted by the click's handler, so its effects are done before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetStandInAnswers() {
        // Static fields outlive a test within the same JVM; these values equal the field
        // initialisers, so each test starts from success answers.
        MiCommplatform.loginCode = 0;
        MiCommplatform.exitCode = 10001;
        MiMoNewSdk.initFailCode = 0;
        MMAdFullScreenInterstitial.fill = true;
        MMAdFullScreenInterstitial.loadError = null;
    }

    @Test
    public void launchStartsThePlayerBehindThePrivacyDialog() {
        Context context = RuntimeEnvironment.getApplication();
        // The extra must survive onto the activity's intent, as the assertion on "unity" checks
        // below.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("unity", "-force-gles");
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();

        assertTrue(activity.isResumed());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The player view itself is the content view, not a child of another layout.
        assertSame(activity.mUnityPlayer, shadowOf(activity).getContentView());
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertEquals("-force-gles", activity.getIntent().getStringExtra("unity"));
        assertTrue(sent("onResume"));
        assertTrue(logged("UnityPlayer").contains("onResume"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("重要提示", shadowOf(dialog).getTitle());
        // Not cancelable: back or an outside touch cannot dismiss it, so only its two buttons end
        // it.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void agreeingStoresConsentAndLogsInAtOnce() {
        // Cycling the lifecycle before answering checks that a second resume does not show the
        // dialog again: the count stays 1.
        launch().pause().stop().start().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        answerDialog(AlertDialog.BUTTON_POSITIVE);

        assertTrue(logged("MiCommplatform").contains("onUserAgreed"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .getBoolean("userAgreementResult", false));
        // Agreeing logs in immediately; unlike a returning launch, no clock advance is needed.
        assertTrue(sent("登陆成功"));
    }

    @Test
    public void refusingKillsTheProcessWithoutLogin() {
        launch();
        answerDialog(AlertDialog.BUTTON_NEGATIVE);

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // An empty list shows that neither onUserAgreed nor miLogin ran after refusal.
        assertEquals(List.of(), logged("MiCommplatform"));
    }

    @Test
    public void returningPlayerLogsInAfterASecondWithoutTheDialog() {
        storeAgreement();
        // The clock is read before launch because the login delay counts from onCreate, not from
        // this test's later steps.
        long started = SystemClock.uptimeMillis();
        ActivityController<UnityPlayerActivity> controller = launch();

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(logged("MiCommplatform").contains("onUserAgreed"));
        // The launch itself moves the clock on; the login is due 1000 ms after onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started + 999 - SystemClock.uptimeMillis()));
        assertFalse(logged("MiCommplatform").contains("miLogin answers 0"));
        // The last millisecond reaches started + 1000, where the delayed login runs and succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(sent("登陆成功"));

        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Still one login after another resume and 1000 ms: resuming schedules no further login.
        assertEquals(1, Collections.frequency(logged("MiCommplatform"), "miLogin answers 0"));
    }

    @Test
    public void loginFailureReachesTheGameExceptForIgnoredCodes() {
        storeAgreement();
        // Each code launches a fresh activity; the log is reset first so earlier launches'
        // messages are not counted.
        for (int code : new int[] {-1, -18006, -102, -12}) {
            ShadowLog.reset();
            MiCommplatform.loginCode = code;
            launch();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

            // Worked case: code -1 gives sent true, equal to code == -1; for -18006, -102 and -12
            // both sides are false, so the game hears nothing.
            assertEquals(code == -1, sent("登录失败"));
            assertFalse(sent("登陆成功"));
        }
    }

    @Test
    public void lifecycleReachesTheGameAndThePlayer() throws InterruptedException {
        // Snapshot of existing threads, so only threads started during this test are checked
        // below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<UnityPlayerActivity> controller = launch();
        UnityPlayerActivity activity = controller.get();
        // Reset after launch so the launch's own onResume does not satisfy the checks that follow.
        ShadowLog.reset();

        controller.pause().resume();
        activity.onLowMemory();
        assertTrue(sent("onPause") && sent("onResume") && sent("onLowMemory"));
        assertEquals(List.of("onPause", "onResume", "lowMemory"), logged("UnityPlayer"));

        ShadowLog.reset();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(sent("onTrimMemory"));
        // A UI_HIDDEN trim reaches the game but calls nothing on the player.
        assertEquals(List.of(), logged("UnityPlayer"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // A RUNNING_CRITICAL trim also calls lowMemory on the player.
        assertEquals(List.of("lowMemory"), logged("UnityPlayer"));

        ShadowLog.reset();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The same instance after a configuration change: the activity is not recreated.
        assertSame(activity, controller.get());
        controller.windowFocusChanged(true);
        Intent intent = new Intent("again");
        controller.newIntent(intent);
        assertSame(intent, activity.getIntent());
        controller.pause().stop();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Any thread named with the java.util.Timer default prefix that began during the test
            // must have ended within a second of pause and stop.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
        controller.destroy();
        assertTrue(sent("onConfigurationChanged") && sent("onWindowFocusChanged"));
        // Exact player call order; onStart is absent because no start happened after the log
        // reset.
        assertEquals(List.of("configurationChanged", "windowFocusChanged true", "newIntent", "onPause", "onStop",
                "destroy"), logged("UnityPlayer"));
    }

    @Test
    public void inputReachesTheGameAndThePlayer() {
        UnityPlayerActivity activity = launch().get();
        activity.mUnityPlayer.setOnClickListener(view -> { });

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // Key and touch handlers each report the event as handled.
        assertTrue(activity.onTouchEvent(touch));
        activity.onGenericMotionEvent(touch);
        assertTrue(sent("onKeyDown") && sent("onKeyUp") && sent("onTouchEvent") && sent("onGenericMotionEvent"));

        ShadowLog.reset();
        assertTrue(activity.dispatchKeyEvent(
                new KeyEvent(SystemClock.uptimeMillis(), "象", KeyCharacterMap.VIRTUAL_KEYBOARD, 0)));
        assertEquals(List.of("injectEvent"), logged("UnityPlayer"));
    }

    @Test
    public void volumeKeysReportTheMusicVolume() {
        UnityPlayerActivity activity = launch().get();
        // With the music stream at 7, both volume keys must report that level to the game as
        // "VOLUME7".
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            ShadowLog.reset();
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            assertTrue(sent("VOLUME7"));
        }
    }

    @Test
    public void backKeyExitsOnlyWhenThePlayerConfirms() {
        UnityPlayerActivity activity = launch().get();
        MiCommplatform.exitCode = 10002;
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // One down and up pair asks the exit prompt once; answer 10002 leaves the process alive.
        assertEquals(1, Collections.frequency(logged("MiCommplatform"), "miAppExit answers 10002"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        MiCommplatform.exitCode = 10001;
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Answer 10001 confirms exit, and the process is killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void adsInitializeLoadAndShow() {
        UnityPlayerActivity activity = launch().get();
        activity.initMyMimo();
        MiMoNewSdk.initFailCode = 1;
        activity.initMyMimo();
        // One successful and one failing init each report their own message.
        assertTrue(sent("广告初始化成功") && sent("广告初始化失败"));

        ShadowLog.reset();
        activity.showMyad();
        assertTrue(sent("fullScreenInterstitialAd为空"));
        // Showing before any load sends the empty-ad message and makes no ad SDK call.
        assertEquals(List.of(), logged("MiMo"));

        ShadowLog.reset();
        activity.loadMyad();
        // Load answers synchronously, so the prepare and success messages appear in this order
        // with nothing between.
        assertEquals(List.of("Canvas.unityFun: 准备加载广告1", "Canvas.unityFun: 加载广告成功"), logged("Unity"));
        MMAdFullScreenInterstitial.fill = false;
        activity.loadMyad();
        assertTrue(sent("加载广告失败，无广告填充"));
        activity.showMyad();
        // The no-fill load kept the ad from the earlier successful load, so showing still displays
        // it.
        assertTrue(logged("ContentValues").contains("广告展示"));

        MMAdFullScreenInterstitial.loadError = new MMAdError(-300, "timeout");
        activity.loadMyad();
        // The failure message appends the error's toString, code and message.
        assertTrue(sent("加载广告失败" + MMAdFullScreenInterstitial.loadError));
    }

    @Test
    public void unloadedPlayerMovesTheTaskToTheBack() {
        UnityPlayerActivity activity = launch().get();
        activity.onUnityPlayerUnloaded();

        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // An unloaded player sends the task to the back without finishing the activity.
        assertFalse(activity.isFinishing());
    }
}
