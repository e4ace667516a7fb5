package com.mpaas.ocr.api;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the mPaaS OCR camera and recogniser (a device, not served): there is no camera, so
 * each detection answers its callback with the result that whoever plays the camera handed to
 * answerWith; with none handed, the user has cancelled (code 4).
 */
public class MPOCR {

    private static OCRResult nextResult;

    public static void answerWith(OCRResult result) {
        nextResult = result;
    }

    public static void startDetectBankCard(Activity activity, IDetectCallback callback, View maskView) {
        answer(callback);
    }

    public static void startDetectBankCardFrame(Activity activity, MPOCRConfig config, IDetectCallback callback) {
        answer(callback);
    }

    public static void startDetectIDCardFront(Activity activity, IDetectCallback callback, View maskView) {
        answer(callback);
    }

    public static void startDetectIDCardFrontFrame(Activity activity, MPOCRConfig config, IDetectCallback callback) {
        answer(callback);
    }

    public static void startDetectIDCardBackFrame(Activity activity, MPOCRConfig config, IDetectCallback callback) {
        answer(callback);
    }

    private static void answer(IDetectCallback callback) {
        OCRResult result = nextResult;
        nextResult = null;
        if (result == null) {
            result = new OCRResult();
            result.code = 4;
        }
        callback.onResult(result);
    }
}
