/*
 * Carries three strings describing a download, a path, a MIME type and a content-disposition
 * value, set once at construction and returned unchanged.
 */
package com.q2.app.core.events.network;

public class DownloadEvent {

    private String path;
    private String mimetype;
    private String contentDisposition;

    public DownloadEvent(String path, String mimetype, String contentDisposition) {
        this.path = path;
        this.mimetype = mimetype;
        this.contentDisposition = contentDisposition;
    }

    public String getContentDisposition() {
        return contentDisposition;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getPath() {
        return path;
    }
}
