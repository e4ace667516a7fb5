package com.mpaas.ocr.api;

/** Stand-in for the mPaaS OCR camera's result callback (a device, not served). */
public interface IDetectCallback {

    void onResult(OCRResult result);
}
