package com.mpaas.ocr.api;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Stand-in for the mPaaS OCR recogniser's result (a device, not served): code 0 is success, 4 the
 * user's cancel; the labels come in the card's reading order.
 */
public class OCRResult {

    public int code;
    public Bitmap fullBitmap;
    public List<LabelInfo> labels;

    public static class LabelInfo {
        public String mLabel;

        public LabelInfo(String label) {
            mLabel = label;
        }
    }
}
