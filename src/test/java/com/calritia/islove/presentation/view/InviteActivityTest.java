/*
 * Covers the invitation screen: opening it from the invite push action, asking for storage before
 * downloading the image, and opening an already-downloaded copy through FileProvider. The expected
 * file sits in the public Downloads directory under the invite_image_filename string, and the
 * tests compare DownloadManager requests and started intents against it. Storage permission is
 * granted on the application shadow and results are delivered by calling
 * onRequestPermissionsResult directly. A static FileProvider cache is emptied around every test so
 * that each one resolves roots against its own storage folder.
 */
package com.calritia.islove.presentation.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;
import com.calritia.islove.presentation.SharedPreferencesAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

public class InviteActivityTest extends IsLoveTest {

    private static final String WRITE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance, so it follows the external storage directory of the current test's
     * environment.
     */
    private final File invite = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            app.getString(R.string.invite_image_filename));

    /**
     * The tap on the image triggers the permission request, the download or the view intent,
     * depending on permission and on whether the file exists.
     */
    private static InviteActivity tapInviteImage() {
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        activity.findViewById(R.id.invite_image).performClick();
        idle();
        return activity;
    }

    /** FileProvider caches its roots statically, i.e. across tests and their storage folders. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider offers no reset, so the private static field is read by reflection;
        // get(null) works because the field is static.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private ShadowDownloadManager downloads() {
        // The shadow records enqueued requests, which the tests count and inspect.
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The invite push's click action opens the invitation, which greets the signed-in user; the next home lists it. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void invitePushActionOpensInviteForSignedInUserAndNextHomeListsIt() throws Exception {
        signIn("Ana García", "ana@example.com");
        // The invite-sent flag starts false, so the later true can only come from opening the
        // screen.
        assertFalse(SharedPreferencesAccessor.readInviteSent(app));

        Intent push = new Intent("com.calritia.islove.OPEN_INVITE");
        // The action is resolved through the package manager as the push would be, so the
        // manifest's intent filter decides which activity opens.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(push, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), push).setup().get();

        assertTrue(activity instanceof InviteActivity);
        // The body is the invite_body string formatted with the signed-in user's display name.
        assertEquals(activity.getString(R.string.invite_body, "Ana García"),
                ((TextView) activity.findViewById(R.id.invite_body)).getText().toString());
        assertTrue(SharedPreferencesAccessor.readInviteSent(app));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // A fresh home reads the flag and puts "Invitación" first in the drawer.
        assertEquals("Invitación", MainActivityTest.texts(home.findViewById(R.id.material_drawer_recycler_view), R.id.material_drawer_name).get(0));
    }

    /** A tap asks for storage; refused, nothing is downloaded; granted, the invite is enqueued to Downloads. */
    @Test
    public void tapAsksForStorageThenEnqueuesDownloadOnceGranted() {
        InviteActivity activity = tapInviteImage();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, asked.requestedPermissions);

        // A refused result with the same request code must leave the download queue empty.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertEquals(0, downloads().getRequestCount());

        // Granting on the application makes the activity's own permission check agree with the
        // granted result delivered next.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertEquals(1, downloads().getRequestCount());
        // Exactly one request is enqueued, and it targets the expected path in Downloads.
        assertEquals(invite.getPath(), shadowOf(downloads().getRequest(0)).getDestination().getPath());
    }

    /** With storage granted and the invite already downloaded, a tap opens it through the FileProvider. */
    @Test
    public void tapOpensAlreadyDownloadedInvite() throws Exception {
        // As on a device, public Downloads lies inside the external storage root (FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(invite.getParentFile().getParentFile().toPath());
        // With storage already granted the tap asks for nothing, and createNewFile also asserts
        // that no earlier copy was present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        assertTrue(invite.createNewFile());

        InviteActivity activity = tapInviteImage();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URI must come from the "com.calritia.islove.provider" authority, so the viewer gets
        // a content URI instead of the file path.
        assertEquals(FileProvider.getUriForFile(app, "com.calritia.islove.provider", invite), view.getData());
        assertEquals("image/*", view.getType());
        // Without the read grant flag, the receiving app could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // An existing file is neither requested again nor downloaded again.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, downloads().getRequestCount());
    }
}
