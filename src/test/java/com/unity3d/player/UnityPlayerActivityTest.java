package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /** What the game's scripts were told, and the calls that a stand-in logged under the tag. */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static boolean sent(String message) {
        return logged("Unity").contains("Canvas.unityFun: " + message);
    }

    @Test
    public void launchStartsThePlayerBehindThePrivacyDialog() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("unity", "-force-gles");
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();

        assertTrue(activity.isResumed());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertSame(activity.mUnityPlayer, shadowOf(activity).getContentView());
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertEquals("-force-gles", activity.getIntent().getStringExtra("unity"));
        assertTrue(sent("onResume"));
        assertTrue(logged("UnityPlayer").contains("onResume"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("重要提示", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
