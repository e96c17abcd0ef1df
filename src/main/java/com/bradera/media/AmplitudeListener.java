/*
 * Callback for a recorder's periodic amplitude readings and for its info code 801.
 */
package com.bradera.media;

public interface AmplitudeListener 
{
    public void onAmplitude(int amplitude);
    public void onMaxDurationReached();
}
