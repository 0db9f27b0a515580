package com.elronor.android;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image viewer for devices with multi-touch (SDK 5 and later, see FragmentationManager): the
 * ImageActivity with pinch zoom around the fingers' focus point. One-finger gestures (flip, double
 * tap, pan) stay those of ImageActivity.
 */
public class ImageMultitouchActivity extends ImageActivity {

    private ScaleGestureDetector _scaleDetector = null;

    @Override
    public void setupGestureDetection() {
        super.setupGestureDetection();
        _scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ImageView image = _imageFlipper == null ? null : (ImageView) _imageFlipper.getCurrentView();
                ImageTagData tag = image == null ? null : (ImageTagData) image.getTag();
                if (tag == null) {
                    return false;
                }
                setZoom(image, tag, detector.getFocusX(), detector.getFocusY(), tag.scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (_scaleDetector != null && event.getPointerCount() > 1) {
            return _scaleDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
