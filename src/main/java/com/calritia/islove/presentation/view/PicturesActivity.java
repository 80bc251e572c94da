/*
 * Shows a list of pictures, lets a signed-in user pick images to upload, and downloads a tapped
 * picture into the public Downloads folder. PicturesList delivers list changes through the
 * Callback methods only while the activity is resumed, because onResume registers the listener and
 * onPause unregisters it. A tap on a picture first checks the storage permission. If a runtime
 * request is needed, the picture waits in a field until the result arrives. The code then opens a
 * local copy that already exists, or queues a DownloadManager request. Images chosen in the picker
 * come back as URIs and are handed to UploadService.
 */
package com.calritia.islove.presentation.view;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipData;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.ListAdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;
import com.calritia.islove.R;
import com.calritia.islove.domain.IslovePicture;
import com.calritia.islove.domain.PicturesList;
import com.calritia.islove.presentation.UploadService;
import com.calritia.islove.presentation.view.render.IsLovePictureRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PicturesActivity extends AppCompatActivity implements PicturesList.Callback {

    private static final String IMAGE_MIME_TYPE = "image/*";
    /**
     * Request code for the storage-permission request, checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1;

    private AdapteeCollection<IslovePicture> formEntries;
    private RVRendererAdapter<IslovePicture> adapter;
    @InjectView(R.id.rvPicturesList) RecyclerView rvPicturesList;
    @InjectView(R.id.addPictures) Button addPicturesButton;

    private DownloadManager downloadManager;
    private PicturesList picturesList;
    /**
     * Picture tapped while the permission request was pending, downloaded once the grant arrives.
     */
    private IslovePicture islovePicture;
    /**
     * Appended to the package name to form the FileProvider authority. FileProvider requires this
     * to match the authority of a provider declared for the app.
     */
    private static final String DOWNLOADS_PROVIDER = ".provider";

    private static final int PICK_IMAGE_REQUEST = 4;

    /**
     * The collection is created here so that it already exists when initRenders passes it to the
     * adapter.
     */
    public PicturesActivity() {
        this.formEntries = new ListAdapteeCollection<>();
    }

    public static void launch(Context context) {
        final Intent intent = new Intent(context, PicturesActivity.class);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures_list);
        // Injection has to follow setContentView because the view lookups search the inflated
        // layout.
        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.pictures_title);
        setupContent();
        // Created before the first onResume, which registers it. onPause and onResume both depend
        // on it being non-null.
        picturesList = new PicturesList(this);
    }

    @Override protected void onPause() {
        super.onPause();
        picturesList.unRegisterForListenSectionChanges();
    }

    @Override protected void onResume() {
        super.onResume();
        picturesList.registerForListenSectionChanges();
    }



    private void setupContent() {
        initRenders();
        initButton();
    }

    private void initButton() {
        // The button state is set once, at creation, from whether Firebase has a signed-in user. A
        // signed-out user sees a gray, disabled, read-only button.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            addPicturesButton.setClickable(true);
            addPicturesButton.setEnabled(true);
            addPicturesButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_bg_selector));
            addPicturesButton.setText(R.string.send_pics);
        } else {
            addPicturesButton.setClickable(false);
            addPicturesButton.setEnabled(false);
            addPicturesButton.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_gray));
            addPicturesButton.setText(R.string.forum_read_only);
        }
    }

    private void initRenders() {
        ButterKnife.inject(this);
        final RendererBuilder rendererBuilder = new RendererBuilder();
        adapter = new RVRendererAdapter<>(rendererBuilder, formEntries);
        // A tap on a row's image goes to downloadImage, which handles the permission check before
        // downloading.
        rendererBuilder.bind(IslovePicture.class, new IsLovePictureRenderer(new IsLovePictureRenderer.InteractionListener() {
            @Override public void onImageClick(IslovePicture picture) {
                downloadImage(picture);
            }
        }));
        rvPicturesList.setAdapter(adapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvPicturesList.setLayoutManager(linearLayoutManager);
    }

    private void downloadImage(IslovePicture islovePicture) {
        // Below Android M, storage permission is fixed at install time, so if it is missing the
        // tap does nothing.
        if (permissionGranted()) {
            downloadData(islovePicture);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.islovePicture = islovePicture;
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private boolean permissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void downloadData(IslovePicture islovePicture) {
        // The name must match the destination set below so that a finished download is found on
        // the next tap. For example, segment "photo1" and display name "beach" give
        // Downloads/islovephoto1_beach.jpg.
        File localFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/islove" + islovePicture.getLastPathSegment() + "_" + islovePicture.getDisplayName() + ".jpg");
        if (localFile.exists()) {
            openAlreadyDownloadedFile(localFile);
        } else {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(islovePicture.getDownloadUrl()));
            request.setTitle(getString(R.string.downloading_pic_title) + " " + islovePicture.getDisplayName())
                    .setDescription(getString(R.string.downloading_pic_description) + " " + islovePicture.getDisplayName())
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "islove" + islovePicture.getLastPathSegment() + "_" + islovePicture.getDisplayName() + ".jpg")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManager.enqueue(request);
        }
    }

    private void openAlreadyDownloadedFile(File localFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri photoURI;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoURI = Uri.fromFile(localFile);
        } else {
            photoURI = FileProvider.getUriForFile(this, "com.calritia.islove" + DOWNLOADS_PROVIDER, localFile);
        }
        intent.setDataAndType(photoURI, IMAGE_MIME_TYPE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without the read grant, the viewer app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only picker results. A cancelled pick or a missing data intent starts no upload.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            Intent i = new Intent(this, UploadService.class);
            i.setAction(Intent.ACTION_SEND_MULTIPLE);
            i.setType("image/");
            i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, getUris(data));
            startService(i);
        }
    }

    /**
     * A single selection arrives in getData and a multiple selection in ClipData. Picking three
     * images gives a ClipData with three items and a list of three URIs. If neither is present,
     * the list is empty.
     */
    private ArrayList<Uri> getUris(Intent data) {
        ArrayList<Uri> images = new ArrayList<Uri>();
        if (data.getData() != null) {
            images.add(data.getData());
        } else if (data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                images.add(clipData.getItemAt(i).getUri());
            }
        }
        return images;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission(String permission) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The answer comes back asynchronously in onRequestPermissionsResult, matched by
            // REQUEST_CODE.
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked. A denial leaves
        // the pending picture unused.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadData(islovePicture);
        }
    }

    @Override protected void attachBaseContext(Context newBase) {
        // Wraps the context so that Calligraphy can apply its custom fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override public void onPicturesUpdated(List<IslovePicture> islovePictures) {
        // The adapter receives a new ArrayList built from the incoming list. notifyDataSetChanged
        // then rebinds every row.
        adapter.diffUpdate(new ArrayList<IslovePicture>(islovePictures));
        adapter.notifyDataSetChanged();
    }

    @Override public void onPicturesUpdatedError(String errorMessage) {
        // The error text is not shown. The user gets a generic long toast built on the application
        // context.
        showAlert(R.string.generic_error_sending);
    }

    private void showAlert(int message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The injector's debouncing listener also calls this on a button click.
     */
    @OnClick(R.id.addPictures)
    void onAddPicturesClicked() {
        showPicker();
    }

    private void showPicker() {
        Intent intent = new Intent();
        intent.setType(IMAGE_MIME_TYPE);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Lets the picker return several images through ClipData, which getUris reads.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "Escoge las fotos"), PICK_IMAGE_REQUEST);
    }

    /**
     * Finishes the activity when the up arrow enabled in onCreate is pressed, and passes any other
     * item to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
