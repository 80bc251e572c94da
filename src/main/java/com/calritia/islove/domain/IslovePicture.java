/*
 * Value object for one uploaded picture. UploadService fills it after a Storage upload,
 * PicturesList writes it and reads it back from V0/pictures, and Firebase maps its fields through
 * the getters.
 */
package com.calritia.islove.domain;

/**
 * A shared picture: where to download it, who sent it and when. The empty constructor serves
 * Firebase.
 */
public class IslovePicture {
    /**
     * The Storage download URL as text, taken from the upload task's result.
     */
    private String downloadUrl;
    private Long timeStampt;
    private String displayName;
    private String email;
    /**
     * The last path segment of the source content Uri, not of the Storage path.
     */
    private String lastPathSegment;

    public IslovePicture() {}

    public IslovePicture(String downloadUrl, Long timeStampt, String displayName, String email, String lastPathSegment) {
        this.downloadUrl = downloadUrl;
        this.timeStampt = timeStampt;
        this.displayName = displayName;
        this.email = email;
        this.lastPathSegment = lastPathSegment;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Long getTimeStampt() {
        return timeStampt;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getLastPathSegment() {
        return lastPathSegment;
    }
}
