// Stand-in for the Tencent map SDK (a renderer): a real FrameLayout, so layouts and code can hold
// it; it draws no map. Finger drags on it move the camera and are reported to the map's
// TencentMapGestureListener (down, scroll, up, single tap, then onMapStable after a drag).
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

public class MapView extends FrameLayout {
    private final TencentMap mMap = new TencentMap(this);
    private float mLastX;
    private float mLastY;
    private boolean mMoved;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    TencentMap getMap() {
        return mMap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TencentMapGestureListener listener = mMap.mGestureListener;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mMoved = false;
            if (listener != null) {
                listener.onDown(x, y);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (x != mLastX || y != mLastY) {
                mMoved = true;
                mMap.scrollBy(x - mLastX, y - mLastY);
                if (listener != null) {
                    listener.onScroll(mLastX - x, mLastY - y);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (listener != null) {
                listener.onUp(x, y);
                if (mMoved) {
                    listener.onMapStable();
                } else {
                    listener.onSingleTap(x, y);
                }
            }
            break;
        default:
            return super.onTouchEvent(event);
        }
        mLastX = x;
        mLastY = y;
        return true;
    }
}
