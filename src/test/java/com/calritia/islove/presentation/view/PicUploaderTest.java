/*
 * Tests cover PicUploader, the screen that receives images shared to the app with ACTION_SEND or
 * ACTION_SEND_MULTIPLE. When signed in, it passes the shared stream on to UploadService and
 * finishes 1000 ms later. When signed out, it shows a toast and starts nothing. share() builds the
 * activity from the given intent typed as image/jpeg. The first test also runs the captured
 * UploadService intent and reads the stored record back through
 * PicturesActivityTest.storedPictures.
 */
package com.calritia.islove.presentation.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.domain.IslovePicture;
import com.calritia.islove.presentation.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class PicUploaderTest extends IsLoveTest {

    /** Signed in, a shared image goes to UploadService and is recorded as the user's; the screen closes after 1 s. */
    @Test
    public void sharedImageIsUploadedAndScreenCloses() throws Exception {
        signIn("Ana", "ana@x.com");
        File file = File.createTempFile("shared", ".jpg");
        file.deleteOnExit();
        // The file gets real bytes so UploadService has something to read when it runs.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The share time is noted before the activity is built, so the deadlines at +999 and +1000
        // are measured from that moment.
        long sharedAt = SystemClock.uptimeMillis();
        Activity activity = share(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));

        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // At 999 ms after sharing the screen must still be open. At exactly 1000 ms it must be
        // finishing.
        idleUntil(sharedAt + 999);
        assertFalse(activity.isFinishing());
        idleUntil(sharedAt + 1000);
        assertTrue(activity.isFinishing());

        // UploadService does not run on its own in Robolectric. The test builds it from the
        // captured intent with flags 0 and start id 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        idle();
        IslovePicture picture = PicturesActivityTest.storedPictures().get(0);
        assertEquals("Ana", picture.getDisplayName());
        assertEquals("ana@x.com", picture.getEmail());
        // A file URI's last path segment is the file name, and that is what gets recorded.
        assertEquals(file.getName(), picture.getLastPathSegment());
    }

    /** Several shared images reach UploadService as one list. */
    @Test
    public void sharedImagesAreHandedOverAsList() {
        signIn("Ana", "ana@x.com");
        ArrayList<Uri> images = new ArrayList<>(Arrays.asList(Uri.parse("content://media/1"), Uri.parse("content://media/2")));
        Activity activity = share(new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, images));
        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, upload.getAction());
        // The two URIs reach the service as the same list, in the same order and under the same
        // action.
        assertEquals(images, upload.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    /** Signed out, a toast says so and nothing is uploaded. */
    @Test
    public void signedOutSharingUploadsNothing() {
        Activity activity = share(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/1")));
        assertEquals("No puedes subir fotos si no est\u00e1s logado", ShadowToast.getTextOfLatestToast());
        // getNextStartedService returns null when no service was started.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    private static Activity share(Intent intent) {
        return Robolectric.buildActivity(PicUploader.class, intent.setType("image/jpeg")).setup().get();
    }

    private static void idleUntil(long uptime) {
        // The absolute uptime becomes a duration from now. With sharedAt 100 and the clock at 100,
        // idleUntil(1099) advances 999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }
}
