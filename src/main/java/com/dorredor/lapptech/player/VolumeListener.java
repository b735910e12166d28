/*
 * Callback interface receiving a single integer volume value from its caller.
 */
package com.dorredor.lapptech.player;

public interface VolumeListener {
    void listenVolume(int value);
}
