package com.veldetro.mywish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/**
 * Tests MajorActivity's storage permission steps at start-up. With WRITE_EXTERNAL_STORAGE missing,
 * it either asks for it directly with request code 2 or first shows an explanation dialog when a
 * rationale is due. Once the permission is granted, nothing is asked. After a denial result, the
 * rationale flag decides the outcome: false starts the app settings dialog, true starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StoragePermissionTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    private MajorActivity start(boolean showRationale) {
        // The flag is set before the activity is built, because the permission check runs during
        // setup.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, showRationale);
        return Robolectric.buildActivity(MajorActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void asksForStorageOnlyWhenMissing() {
        // With no rationale due, the first start requests the permission directly.
        ShadowActivity.PermissionsRequest request = shadowOf(start(false)).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        // After a plain denial the next start explains first.
        start(true);
        assertEquals("为了正常使用，请允许访问内存权限！",
                text(ShadowDialog.getLatestDialog(), android.R.id.message));

        shadowOf(app).grantPermissions(STORAGE);
        // Once the permission is granted, a fresh start makes no request at all.
        assertNull(shadowOf(start(false)).getLastRequestedPermission());
    }

    private Intent deny(boolean showRationale) {
        MajorActivity activity = start(false);
        // Clearing the starts made during setup means only what the permission result starts is
        // returned.
        shadowOf(activity).clearNextStartedActivities();
        // The flag is switched after setup, so it affects only how the denial result is handled.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, showRationale);
        activity.onRequestPermissionsResult(2, new String[]{STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void permanentDenialShowsSettingsDialogAndPlainDenialNothing() {
        // A false flag at result time counts as a permanent denial. The activity then starts the
        // settings dialog holder.
        Intent settings = deny(false);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                settings.getComponent().getClassName());
        // The holder activity has to be built and set up before its dialog appears, and then the
        // dialog's title and message are checked.
        Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, settings).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("该功能需要访问内存权限", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("该功能需要访问内存权限，请在设置里面开启", text(dialog, android.R.id.message));

        // With a rationale due, the denial is a plain one and nothing is started.
        assertNull(deny(true));
    }
}
