package com.q2.app.core.online;

import java.io.Serializable;

/**
 * One cached web resource: the file it is stored in, the URL it came from and how to serve it.
 * Serializable, as the cache writes its map of these to disk.
 */
class WebResourceMetaData implements Serializable {
    /**
     * There is no serialVersionUID, so changing these fields changes the serialized form, and maps
     * already written to disk may then fail to read back.
     */
    final String fileName;
    final String url;
    final String mimeType;
    final String encoding;

    WebResourceMetaData(String fileName, String url, String mimeType, String encoding) {
        this.fileName = fileName;
        this.url = url;
        this.mimeType = mimeType;
        this.encoding = encoding;
    }
}
