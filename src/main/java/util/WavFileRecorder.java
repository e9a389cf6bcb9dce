package util;

import java.io.File;

/**
 * The interview recording in progress, if any: the upload skips the file it is still writing.
 */
public class WavFileRecorder {
    private static WavFileRecorder instance;
    private File recordingFile;

    public static WavFileRecorder getInstance() {
        return instance;
    }

    public File getRecordingFile() {
        return recordingFile;
    }
}
