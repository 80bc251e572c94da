/*
 * Receives a share intent and, for a signed-in Firebase user, passes its action, MIME type and
 * extras to UploadService in a new explicit intent before closing itself. Without a user, it only
 * shows a long toast.
 */
package com.calritia.islove.presentation.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.calritia.islove.presentation.UploadService;

public class PicUploader extends AppCompatActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(FirebaseAuth.getInstance().getCurrentUser() == null) {
            Toast.makeText(PicUploader.this, "No puedes subir fotos si no est\u00e1s logado", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(PicUploader.this, UploadService.class);
            intent.setAction(getIntent().getAction());
            intent.setType(getIntent().getType());
            intent.putExtras(getIntent().getExtras());
            startService(intent);

            // Close this activity shortly after handing the share over to the upload service
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            finish();
                        }
                    });
                }
            }, 1000L);
        }
    }
}
