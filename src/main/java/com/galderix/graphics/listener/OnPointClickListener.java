/*
 * Callback that receives the index of a clicked chart point.
 */
package com.galderix.graphics.listener;

public interface OnPointClickListener {
    void onClick(long position);
}
