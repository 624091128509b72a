/*
 * Single-method callback that receives two int values, progress and buffer.
 */
package com.pelbelia.common.interfaces;

public interface VideoPlayerProgressCallback {
    void setVideoProgress(int progress, int buffer);
}
