/*
 * Chooses which detected barcode the tracker follows: among each frame's detections it picks the
 * one whose bounding box has the largest area. Detection delivery and release go straight to
 * FocusingProcessor.
 */
package com.q2.app.core.qr_code;

import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.FocusingProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Barcode processor to focus on larger codes first
 */
public class qrFocusingProcessor extends FocusingProcessor<Barcode> {
    public qrFocusingProcessor(Detector<Barcode> detector, Tracker<Barcode> tracker) {
        super(detector, tracker);
    }

    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        super.receiveDetections(detections);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public int selectFocus(Detector.Detections<Barcode> detections) {
        SparseArray discoveredBarcodes = detections.getDetectedItems();
        // Key 0 is returned when nothing is detected or every area is zero. Because the comparison
        // is strict, a tie keeps the earlier entry. Example: key 3 at 100 by 100 (area 10000) and
        // key 7 at 50 by 300 (area 15000) select key 7.
        int selectedCode = 0;
        int oldMaxSize = 0;
        if (discoveredBarcodes.size() > 0) {
            for(int x = 0; x < discoveredBarcodes.size(); ++x) {
                Barcode code = (Barcode)discoveredBarcodes.valueAt(x);
                Rect boundsRect = code.getBoundingBox();
                int newMaxVerticalSize = boundsRect.bottom - boundsRect.top;
                int newMaxLaterlSize = boundsRect.right - boundsRect.left;
                int newMaxSize = newMaxVerticalSize * newMaxLaterlSize;
                if (newMaxSize > oldMaxSize) {
                    selectedCode = discoveredBarcodes.keyAt(x);
                    oldMaxSize = newMaxSize;
                }
            }
        }

        return selectedCode;
    }
}
