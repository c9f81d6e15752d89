/*
 * Holds one File reference from the constructor and never reads the file.
 */
package com.q2.app.core.events.mrdc;

import java.io.File;

public class ProcessFrontImage {

    private File file;

    public ProcessFrontImage(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
