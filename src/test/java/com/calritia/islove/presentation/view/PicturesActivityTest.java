/*
 * Tests cover PicturesActivity: the image picker, uploads through UploadService, the read-only
 * state when signed out, and tapping a picture to download it or open a copy already downloaded.
 * Uploads run when runUploads builds UploadService from the intent the activity started.
 * storedPictures reads what ended up in the database through a PicturesList listener, and
 * PicUploaderTest uses it too. Tests that need an existing picture write STORED straight through a
 * PicturesList built with a null callback. Downloads are checked through the DownloadManager
 * shadow, and the open-existing case through the external storage shadow.
 */
package com.calritia.islove.presentation.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;
import com.calritia.islove.domain.IslovePicture;
import com.calritia.islove.domain.PicturesList;
import com.calritia.islove.presentation.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PicturesActivityTest extends IsLoveTest {

    /**
     * The tap tests expect this picture's local file name to be "islove" + "img7" + "_" + "Ana" +
     * ".jpg", that is isloveimg7_Ana.jpg.
     */
    private static final IslovePicture STORED = new IslovePicture("http://127.0.0.1:1/p1", 1500000000000L, "Ana", "ana@x.com", "img7");
    /**
     * The same one-element array serves as the expected request, as the permissions in the result
     * and as the grant.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Picked images are uploaded by UploadService, served from their URL and listed with their sender. */
    @Test
    public void pickedImagesAreUploadedAndListed() throws Exception {
        signIn("Ana", "ana@x.com");
        PicturesActivity activity = Robolectric.buildActivity(PicturesActivity.class).setup().get();
        // The activity starts a chooser that wraps the real GET_CONTENT picker in EXTRA_INTENT, so
        // the picker intent is read out of it.
        Intent chooser = openPicker(activity);
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        Intent data = new Intent();
        // Several picks arrive as ClipData items. A single pick arrives in getData, as the next
        // test shows.
        data.setClipData(ClipData.newRawUri("", image("first")));
        data.getClipData().addItem(new ClipData.Item(image("second")));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, data);
        runUploads(shadowOf(activity).getNextStartedService());

        List<IslovePicture> stored = storedPictures();
        assertEquals(2, stored.size());
        IslovePicture first = stored.get(0);
        assertEquals(data.getClipData().getItemAt(0).getUri().getLastPathSegment(), first.getLastPathSegment());
        // The stored download URL serves the uploaded bytes, so reading it gives back the file's
        // text "first".
        assertEquals("first", new String(new URL(first.getDownloadUrl()).openStream().readAllBytes()));
        RecyclerView list = activity.findViewById(R.id.rvPicturesList);
        // Idling lets the list adapter receive the database update before its children are
        // counted.
        idle();
        assertEquals(2, list.getChildCount());
        // The creator line is the display name, " - ", the time formatted as HH:mm-dd/M/yy, " \n "
        // and the email.
        String when = new SimpleDateFormat("HH:mm-dd/M/yy").format(new Date(first.getTimeStampt()));
        assertEquals("Ana - " + when + " \n ana@x.com",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_topic_creator_and_date)).getText().toString());
    }

    /** A single pick arrives in getData; a cancelled picker uploads nothing. */
    @Test
    public void singlePickIsUploadedAndCancelIsIgnored() throws Exception {
        signIn("Ana", "ana@x.com");
        PicturesActivity activity = Robolectric.buildActivity(PicturesActivity.class).setup().get();
        Intent chooser = openPicker(activity);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // A cancelled picker starts no service at all.
        assertNull(shadowOf(activity).getNextStartedService());

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image("only")));
        runUploads(shadowOf(activity).getNextStartedService());
        assertEquals(1, storedPictures().size());
    }

    /** An image that cannot be read is not recorded, and UploadService still stops itself. */
    @Test
    public void unreadableImageIsNotRecorded() {
        signIn("Ana", "ana@x.com");
        ArrayList<Uri> uris = new ArrayList<>();
        // The path does not exist, so UploadService cannot read the image.
        uris.add(Uri.fromFile(new File("/nonexistent/pic.jpg")));
        UploadService service = runUploads(new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
        assertTrue(storedPictures().isEmpty());
        // Even when the read fails, the service calls stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Signed out, the pictures are listed but the send button is disabled. */
    @Test
    public void signedOutCannotSend() {
        // A PicturesList with a null callback is used here only to write the picture.
        new PicturesList(null).addPicture("p1", STORED);
        PicturesActivity activity = Robolectric.buildActivity(PicturesActivity.class).setup().get();
        idle();
        Button send = activity.findViewById(R.id.addPictures);
        assertFalse(send.isEnabled());
        assertEquals(activity.getString(R.string.forum_read_only), send.getText().toString());
        // The list still shows the stored picture while the send button is off.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvPicturesList)).getChildCount());
    }

    /** A tap asks for storage permission; refused, nothing happens; granted, the picture's download is enqueued. */
    @Test
    public void tapDownloadsOnceStoragePermissionIsGranted() {
        new PicturesList(null).addPicture("p1", STORED);
        PicturesActivity activity = Robolectric.buildActivity(PicturesActivity.class).setup().get();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        tapPicture(activity);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // -1 is PackageManager.PERMISSION_DENIED. A refusal must leave DownloadManager with no
        // request.
        activity.onRequestPermissionsResult(requestCode, STORAGE, new int[]{-1});
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // The grant is also made on the application, so a later permission check by the activity
        // sees it granted, matching the 0 (PERMISSION_GRANTED) result below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(requestCode, STORAGE, new int[]{0});
        Cursor download = downloads.query(new DownloadManager.Query());
        assertEquals(1, download.getCount());
        download.moveToFirst();
        assertEquals(STORED.getDownloadUrl(), download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The download goes to the public Download directory under the name built from the last
        // path segment and the sender.
        assertTrue(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).endsWith("/Download/isloveimg7_Ana.jpg"));
    }

    /** A picture already in Downloads is opened through the FileProvider, not downloaded again. */
    @Test
    public void tapOpensAlreadyDownloadedFile() throws Exception {
        new PicturesList(null).addPicture("p1", STORED);
        // As on a device: Downloads lies under the external storage root (FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The file is put in Downloads before the activity opens, so the tap finds it already
        // present.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Files.write(new File(dir, "isloveimg7_Ana.jpg").toPath(), new byte[]{1});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PicturesActivity activity = Robolectric.buildActivity(PicturesActivity.class).setup().get();

        tapPicture(activity);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The file is shared as a content URI through the app's FileProvider authority, not as a
        // file URI.
        assertEquals("content://com.calritia.islove.provider/downloads/isloveimg7_Ana.jpg", view.getData().toString());
        // No download is enqueued for a file that already exists.
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    private static Intent openPicker(Activity activity) {
        activity.findViewById(R.id.addPictures).performClick();
        idle();
        // The shadow records the chooser. Its intent is what receiveResult must be given to route
        // a result back.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static Uri image(String content) throws Exception {
        File file = File.createTempFile("pic", ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), content.getBytes());
        return Uri.fromFile(file);
    }

    private static UploadService runUploads(Intent intent) {
        // Flags 0 and start id 1 start the service once. idle() then lets its database and storage
        // work finish.
        UploadService service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    static List<IslovePicture> storedPictures() {
        final List<IslovePicture> result = new ArrayList<>();
        new PicturesList(new PicturesList.Callback() {
            @Override public void onPicturesUpdated(List<IslovePicture> pictures) {
                result.addAll(pictures);
            }
            @Override public void onPicturesUpdatedError(String error) {
                // A database error fails the calling test at once.
                fail(error);
            }
        }).registerForListenSectionChanges();
        idle();
        return result;
    }

    private static void tapPicture(Activity activity) {
        // Idling before the tap binds the rows so child 0 exists. Idling after it runs the work
        // the click started.
        idle();
        ((RecyclerView) activity.findViewById(R.id.rvPicturesList)).getChildAt(0).findViewById(R.id.pic).performClick();
        idle();
    }
}
