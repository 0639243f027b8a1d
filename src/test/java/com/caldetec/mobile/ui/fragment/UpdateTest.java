/*
 * Tests the version check that opening the main screen triggers, and the update download it
 * offers. offer waits for the UpdateDialog. The permission answer is fed to the activity by hand,
 * and the started service intent is read back from the application shadow. The service is then
 * built and started with that intent so that it downloads. Its progress notification (id 1234) and
 * the ACTION_VIEW install intent are checked, along with the saved file's bytes.
 */
package com.caldetec.mobile.ui.fragment;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.caldetec.mobile.AppTestBase;
import com.caldetec.mobile.R;
import com.caldetec.mobile.service.UpdateService;
import com.caldetec.mobile.ui.activity.MainActivity;
import com.caldetec.mobile.ui.home.MarketData;
import com.caldetec.mobile.ui.view.UpdateDialog;
import com.caldetec.mobile.util.DeviceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check on opening the home tab, and the update download it offers. */
public class UpdateTest extends AppTestBase {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Used for permission grants and for reading the queues of started services and activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** Opens the main screen and waits for the update offer the home tab makes. */
    private UpdateDialog offer() {
        main = launch(MainActivity.class);
        // The offer comes only after the version reply, so the test polls until an UpdateDialog is
        // showing.
        waitFor("the update offer", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedWithProgressAndOfferedForInstall() throws Exception {
        UpdateDialog dialog = offer();
        // The expected version fields are read from the server with the same query the app sends
        // for version 1.0.0.
        Map version = (Map) MarketData.get(server.baseUrl(), "/app/more/version?os=android&version=1.0.0");
        assertEquals("更新版本: v" + version.get("version"), ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("更新内容:\n" + version.get("msg"), ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());

        dialog.findViewById(R.id.btn_update).performClick();
        assertFalse(dialog.isShowing());
        // Update asks for storage permission first. Nothing answers the request here, so the grant
        // and the callback are supplied by hand.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, asked.requestedPermissions);
        // the user allows
        shadowOf(app).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("正在下载更新...", ShadowToast.getTextOfLatestToast());
        // The service start is only recorded, not run, so the next step runs the service itself.
        Intent start = updateStarted();
        assertEquals(version.get("downurl"), start.getStringExtra("url"));

        // the system runs the service: a progress notification, then the file is offered for install
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        assertNotNull(shadowOf(notifications()).getNotification(1234));
        Intent install = waitForInstall();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "pinke/app.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The saved file must match the served file byte for byte.
        try (InputStream served = new URL(start.getStringExtra("url")).openStream()) {
            assertArrayEquals(readAll(served), Files.readAllBytes(apk.toPath()));
        }
        // The progress notification is removed once the download finishes.
        assertNull(shadowOf(notifications()).getNotification(1234));
    }

    @Test
    public void nothingDownloadsWithoutStorageAndNothingIsAskedWhenItIsGranted() {
        offer().findViewById(R.id.btn_close).performClick();
        // Closing the offer asks for nothing.
        assertNull(shadowOf(main).getLastRequestedPermission());

        offer().findViewById(R.id.btn_update).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // the user refuses
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请同意权限申请", ShadowToast.getTextOfLatestToast());
        // A refusal starts no download.
        assertNull(updateStarted());

        // allowed in the system settings meanwhile
        shadowOf(app).grantPermissions(STORAGE);
        offer().findViewById(R.id.btn_update).performClick();
        // With storage already granted, the download starts without any request.
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertNotNull(updateStarted());
    }

    @Test
    public void aFailedDownloadOffersNothing() {
        // no server there, and a server that has no such file
        for (String url : new String[]{"http://127.0.0.1:1/app.apk", server.baseUrl() + "/download/gone.apk"}) {
            Intent start = new Intent(app, UpdateService.class).putExtra("url", url);
            Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
            // The service works in the background, so the test waits for the notification to
            // disappear.
            waitFor("the progress notification to go", new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(notifications()).getNotification(1234) == null;
                }
            });
            assertNull(installOffer());
        }
    }

    @Test
    public void theServiceRestartedByTheSystemWithoutItsIntentRuns() {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // A restart delivers a null intent; the test passes as long as the service returns without
        // throwing.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
    }

    @Test
    public void versionsCompareByTheirParts() {
        // Passes only if 1.10.0 counts as lower than 2.0.0.
        assertTrue(DeviceUtils.isVersionLower("1.10.0", "2.0.0"));
    }

    /** The start of the update service, among the services the app started. */
    private Intent updateStarted() {
        // getNextStartedService removes each intent as it reads it, so other services are skipped
        // and a later call cannot see them again.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (UpdateService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** The install offer (a view of the file) among the screens the app started, or null. */
    private Intent installOffer() {
        // Consumes started activities the same way, returning the first view intent or null once
        // the queue is empty.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    private Intent waitForInstall() {
        // A one-slot array lets the anonymous Callable hand back the intent it found.
        final Intent[] offer = new Intent[1];
        waitFor("the install offer", new Callable<Boolean>() {
            public Boolean call() {
                offer[0] = installOffer();
                return offer[0] != null;
            }
        });
        return offer[0];
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads in 1 KB chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
