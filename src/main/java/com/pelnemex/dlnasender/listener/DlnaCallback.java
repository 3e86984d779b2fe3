/*
 * Callback interface with two notifications: one when something starts and one when it stops.
 */
package com.pelnemex.dlnasender.listener;

public interface DlnaCallback {

    void onStart();

    void onStop();

}
