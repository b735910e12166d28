/*
 * Parameterless callback signalling that a touch occurred, carrying no event details.
 */
package com.dorredor.lapptech.player.helper;

public interface OnTouchEventListener {

    void onTouch();
}
