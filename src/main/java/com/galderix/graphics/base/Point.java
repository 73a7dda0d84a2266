/*
 * Holds a mutable pair of float coordinates.
 */
package com.galderix.graphics.base;

public class Point {

	public float x;
	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
