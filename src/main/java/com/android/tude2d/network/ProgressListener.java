/*
 * Receives the bytes read so far, the total bytes, and whether reading is done.
 */
package com.android.tude2d.network;

public interface ProgressListener {
    void onProgress(long currentBytes, long totalBytes, boolean done);
}
