/*
 * One counter field, shared by all starts, tracks uploads in flight. Each readable image raises it
 * before its upload begins. Each completion, success or failure, lowers it and stops the service
 * at zero. An image goes to Storage at pictures/<name>, a chained task then fetches its download
 * URL, and the resulting IslovePicture is written under the same name. Images that cannot be
 * opened are logged and never counted.
 */
package com.calritia.islove.presentation;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;

import com.calritia.islove.domain.IslovePicture;
import com.calritia.islove.domain.PicturesList;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uploads the images of an ACTION_SEND (one EXTRA_STREAM Uri) or ACTION_SEND_MULTIPLE (a list) to
 * Firebase Storage, then records each stored image where PicturesList reads. Stops itself once the
 * last upload of every start has finished.
 */
public class UploadService extends Service {

    private static final String TAG = "UploadService";
    /**
     * Changed in onStartCommand and in Task completion listeners added without an executor; both
     * run on the main thread.
     */
    private int pendingUploads = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        List<Uri> images;
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            images = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        } else {
            Uri image = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // An ACTION_SEND with no stream gives an empty list, so the service stops below at
            // once.
            images = image != null ? Collections.singletonList(image) : new ArrayList<Uri>();
        }
        long startTime = System.currentTimeMillis();
        for (int i = 0; i < images.size(); i++) {
            // Names are the start time, a dash and the index, for example 5000-0 and 5000-1 for
            // two images; each name keys both the Storage object and the database entry.
            upload(images.get(i), startTime + "-" + i);
        }
        // Covers a start that queued nothing; if an earlier start still has uploads pending, the
        // count is above zero and the service keeps running.
        if (pendingUploads == 0) {
            stopSelf();
        }
        // START_NOT_STICKY means this intent is not redelivered if the process is killed, so
        // unfinished uploads are not resumed.
        return START_NOT_STICKY;
    }

    private void upload(final Uri image, final String name) {
        // Read when the upload begins, so the picture is credited to whoever was signed in at that
        // point.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        final StorageReference reference = FirebaseStorage.getInstance().getReference().child("pictures").child(name);
        try {
            InputStream stream = getContentResolver().openInputStream(image);
            // Counted only after the stream opens, so a FileNotFoundException leaves the count
            // unchanged.
            pendingUploads++;
            reference.putStream(stream)
                    .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                        @Override
                        public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                            if (!task.isSuccessful()) {
                                // Rethrowing fails the chained task, so the completion listener
                                // gets the upload's own exception.
                                throw task.getException();
                            }
                            return reference.getDownloadUrl();
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<Uri>() {
                        @Override
                        public void onComplete(@NonNull Task<Uri> task) {
                            if (task.isSuccessful()) {
                                IslovePicture picture = new IslovePicture(task.getResult().toString(),
                                        System.currentTimeMillis(), user.getDisplayName(), user.getEmail(),
                                        image.getLastPathSegment());
                                // A PicturesList with no callback, used only for its write.
                                new PicturesList(null).addPicture(name, picture);
                            } else {
                                Log.e(TAG, "Upload failed: " + image, task.getException());
                            }
                            // Runs on both branches, so a failed upload still lets the service
                            // stop.
                            onUploadFinished();
                        }
                    });
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Image not readable: " + image, e);
        }
    }

    private void onUploadFinished() {
        // Pre-decrement: the last of three uploads takes the count from 1 to 0 and stops the
        // service.
        if (--pendingUploads == 0) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding is refused.
        return null;
    }
}
