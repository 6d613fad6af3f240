package com.dradetor.dslrblurcamera;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans one saved file into the media store: scans once the connection is up and disconnects
 * when that scan completes.
 */
public class MyMediaConnectorClient implements MediaScannerConnection.MediaScannerConnectionClient {

    private String path;
    private MediaScannerConnection scanner;

    public MyMediaConnectorClient(String path) {
        this.path = path;
    }

    public void setScanner(MediaScannerConnection scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onMediaScannerConnected() {
        scanner.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (path.equals(this.path)) {
            scanner.disconnect();
        }
    }
}
