// Stand-in for Firebase Storage's UploadTask: only a holder for the upload snapshot type.
package com.google.firebase.storage;

public class UploadTask {
    private UploadTask() {}

    public static class TaskSnapshot {
        TaskSnapshot() {}
    }
}
