/*
 * Reads two stored text files, front and back, and delivers their contents as strings through the
 * use case callback. Each file is read line by line and the lines are joined with no separator, so
 * line breaks are dropped, including those in wrapped Base64.DEFAULT output. An IOException from
 * either file produces one onError call and no ResponseValue. The RequestValuesBase overload casts
 * and forwards, so only this class's RequestValues may be passed.
 */
package com.q2.app.core.mrdc.usecases;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import usecase.BlockCheckClient;

public class ReadSubmissionFilesUseCase extends BlockCheckClient {

    @Override
    public void executeUseCase(RequestValuesBase requestValues) {
        this.executeUseCase((RequestValues) requestValues);
    }

    public void executeUseCase(RequestValues requestValues) {
        try {
            // The front file is read first, and if it fails the back file is never opened.
            String frontData = readBase64DataFromFile(RequestValues.extractFrontFile(requestValues));
            String backData = readBase64DataFromFile(RequestValues.extractBackFile(requestValues));
            ResponseValue responseValue = new ResponseValue(frontData, backData);
            getUseCaseCallback().onSuccess(responseValue);
        } catch (IOException e) {
            e.printStackTrace();
            getUseCaseCallback().onError();
        }
    }

    private String readBase64DataFromFile(File fileToRead) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        // try-with-resources closes the reader even when readLine throws. An empty file yields an
        // empty string, not an error.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(fileToRead))) {
            String line;
            while((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        }
        return stringBuilder.toString();
    }

    public static final class RequestValues implements RequestValuesBase {
        private final File frontFile;
        private final File backFile;

        public RequestValues(File frontFile, File backFile) {
            this.frontFile = frontFile;
            this.backFile = backFile;
        }

        public static File extractFrontFile(RequestValues requestValues) {
            return requestValues.frontFile;
        }

        public static File extractBackFile(RequestValues requestValues) {
            return requestValues.backFile;
        }
    }

    public static final class ResponseValue implements ResponseValueBase {

        private final String frontData;
        private final String backData;

        public ResponseValue(String frontData, String backData) {
            this.frontData = frontData;
            this.backData = backData;
        }

        public String getFrontData() {
            return frontData;
        }

        public String getBackData() {
            return backData;
        }
    }
}
