package com.mpaas.ocr.api;

/** Stand-in for the mPaaS OCR camera's frame settings (a device, not served). */
public class MPOCRConfig {
}
