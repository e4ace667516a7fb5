package com.mpaas.android.verify.ocr;

/**
 * OCR 回调。
 */
public interface OCRCallback {

    /**
     * 服务端核验通过。
     *
     * @param info 识别结果 JSON。
     */
    void onComplete(String info);

    /**
     * 用户主动取消。
     */
    void onCancel();

    /**
     * 识别或核验失败。
     *
     * @param code 错误码。
     * @param e    错误原因。
     */
    void onError(String code, Throwable e);
}
