/*
 * Shows the invitation screen. The body text greets the signed-in user by display name, and
 * opening the screen records that the invite was sent, which MainActivity reads to show its invite
 * drawer entry. Tapping the image takes a permission-gated path. With write-storage permission it
 * downloads the invite picture into public Downloads, or opens it if that file already exists.
 * Without permission, on Android M and later it asks, and a grant in onRequestPermissionsResult
 * resumes the same download step. The home arrow finishes the activity.
 */
package com.calritia.islove.presentation.view;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.calritia.islove.R;
import com.calritia.islove.presentation.SharedPreferencesAccessor;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class InviteActivity extends AppCompatActivity {

    private static final int REQUEST_CODE = 1;
    /**
     * Appended to the package name to form the FileProvider authority, which must match a provider
     * registered for the app.
     */
    private static final String DOWNLOADS_PROVIDER = ".provider";
    private static final String IMAGE_MIME_TYPE = "image/*";
    @InjectView(R.id.invite_body)
    TextView inviteBody;
    private DownloadManager downloadManager;
    private final Uri INVITE_URI = Uri.parse("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID" +
            ".appspot.com/o/public%2Finvitacion.jpg?alt=media&token=YOUR_STORAGE_TOKEN");

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a signed-in user, the placeholder in invite_body receives an empty string
        // instead of a name.
        inviteBody.setText(
                getString(R.string.invite_body,
                        FirebaseAuth.getInstance().getCurrentUser() != null ? FirebaseAuth.getInstance().getCurrentUser().getDisplayName() : ""));

        SharedPreferencesAccessor.writeInviteSent(getApplicationContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventConsumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                eventConsumed = true;
                break;
            default:
                eventConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return eventConsumed;
    }

    @OnClick(R.id.invite_image)
    void onImageClicked() {
        if (permissionGranted()) {
            downloadData();
        } else {
            // Below M the permission is settled at install time, so a failed check there leads to
            // no action on tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    private boolean permissionGranted() {
        return ContextCompat.checkSelfPermission(InviteActivity.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void downloadData() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" +
                InviteActivity.this.getString(R.string.invite_image_filename));

        // A file with this name from an earlier download is opened instead of being fetched again.
        // A new download is only enqueued and is not opened when it completes, so a later tap is
        // what opens it.
        if (file.exists()) {
            openAlreadyDownloadedFile(file);
        } else {
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

            DownloadManager.Request request = new DownloadManager.Request(INVITE_URI);

            request.setTitle(getString(R.string.downloading_invite_title))
                    .setDescription(getString(R.string.downloading_invite_description))
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                            getString(R.string.invite_image_filename))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            downloadManager.enqueue(request);
        }
    }

    private void openAlreadyDownloadedFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri photoURI;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoURI = Uri.fromFile(file);
        } else {
            photoURI = FileProvider.getUriForFile(this,
                    "com.calritia.islove" + DOWNLOADS_PROVIDER,
                    file);
        }
        intent.setDataAndType(photoURI, IMAGE_MIME_TYPE);
        // setFlags replaces all flags, so the read grant must be added after it. The grant lets
        // the viewing app open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission(String permission) {
        // REQUEST_CODE lets onRequestPermissionsResult recognise the answer to this request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ActivityCompat.requestPermissions(InviteActivity.this,
                    new String[]{permission}, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE) {
            // The result arrays are empty when the request was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadData();
            }
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }
}
