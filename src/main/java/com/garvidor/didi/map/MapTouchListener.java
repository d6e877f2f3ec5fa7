/*
 * Three no-argument callbacks for touch on the map: onDown, onScroll and onUp.
 */
package com.garvidor.didi.map;

public interface MapTouchListener {
	public void onDown();
	
	public void onScroll();
	
	public void onUp();
}
