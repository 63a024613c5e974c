package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of Attachments/generatePresignedUrl: the file name, its content type and the
 * storage folder. The local file path (uri) is not sent.
 */
public class ImageUploadModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("pathToUpload")
    @Expose
    private String pathToUpload;

    private transient String uri;

    public ImageUploadModel(String name, String contentType, String pathToUpload, String uri) {
        this.name = name;
        this.contentType = contentType;
        this.pathToUpload = pathToUpload;
        this.uri = uri;
    }

    public String getPathToUpload() {
        return pathToUpload;
    }

    public String getUri() {
        return uri;
    }

    /**
     * The response: the pre-signed URL to PUT the file to.
     */
    public static class AwsResponse {

        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
