/*
 * Carries one File reference set at construction; the file itself is not opened here.
 */
package com.q2.app.core.events.mrdc;

import java.io.File;

public class ProcessBackImage {

    private File file;

    public ProcessBackImage(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
