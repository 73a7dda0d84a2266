/*
 * Holds one chart point: the label drawn under it and in its tooltip, and the value plotted.
 */
package com.galderix.graphics.chart;

public class Param {

    public String tip;
    public float value;

    public Param(String tip, float value) {
        this.tip = tip;
        this.value = value;
    }
}
