/*
 * Supplies one view, built once by the subclass's setContentView, as the info window for every
 * marker; the content and pressed-state views are always null.
 */
package com.garvidor.didi.map.marker;

import android.content.Context;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public abstract class InfoWindowAdapter implements
		TencentMap.InfoWindowAdapter {

	private final View mContentView;

	public InfoWindowAdapter(Context context) {
		// setContentView runs inside this super constructor, before any subclass field
		// initializers have run.
		mContentView = setContentView();
	}

	public abstract View setContentView();

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return mContentView;
	}

	@Override
	public View getInfoWindowPressState(Marker marker) {
		return null;
	}

}
