/*
 * Drives the OCR SDK to capture an ID card front, an ID card back or a bank card. It then uploads
 * the recognized fields with the full photo for verification and reports through OCRCallback. Each
 * start method wraps the caller's callback in a DetectCallback tagged with the document type. On
 * success that callback posts the result to ComputeHandler on a shared background thread, which
 * maps labels to a typed object, serializes it to JSON, compresses the image and calls
 * OCRNetwork.verify. Cancellation and SDK error codes are reported directly, and failures during
 * mapping or upload become onError calls.
 */
package com.mpaas.android.verify.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alipay.bis.common.service.facade.gw.zim.ZimOCRResponse;
import com.alipay.face.log.RecordService;
import com.alipay.mobile.common.rpc.RpcException;
import com.mpaas.ocr.api.IDetectCallback;
import com.mpaas.ocr.api.MPOCR;
import com.mpaas.ocr.api.MPOCRConfig;
import com.mpaas.ocr.api.OCRResult;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * OCR 服务类。
 */
public class OCRService {
    /**
     * These type codes travel as Message.what and select both the document name and how labels are
     * mapped in ComputeHandler.
     */
    private static final int TYPE_BANK = 3;
    private static final int TYPE_ID_BACK = 2;
    private static final int TYPE_ID_FRONT = 1;

    private final Activity activity;

    /**
     * 计算线程，所有实例共用一个。
     */
    private static HandlerThread thread;

    /**
     * Bound to the shared thread's looper; since all instances post to one looper, results from
     * every instance are processed one at a time.
     */
    private final Handler computeHandler;
    private final OCRNetwork network;

    private final RecordService recordService = RecordService.getInstance();

    /**
     * Holds callbacks of the frame-based detections so they stay strongly reachable until the SDK
     * delivers a result, when onResult removes them. The aligned detections do not add theirs.
     */
    private final Set<IDetectCallback> refs = new HashSet<>();

    /**
     * 构造方法。
     *
     * @param activity 当前 Activity 对象。
     * @param bizToken 业务 token。
     */
    OCRService(Activity activity, String bizToken) {
        // A null token is replaced with the same constant that from passes, before OCRNetwork is
        // built.
        if (bizToken == null) {
            bizToken = "YOUR_BIZ_TOKEN";
        }

        this.activity = activity;
        network = new OCRNetwork(activity, bizToken);

        // The first instance constructed creates and starts the thread; later instances reuse it.
        if (thread == null) {
            thread = new HandlerThread("OCR-Computing-Thread");
            thread.start();
        }
        computeHandler = new ComputeHandler(thread.getLooper());
    }

    /**
     * 创建 OCR 服务实例。
     *
     * @param activity 当前 Activity 对象。
     */
    public static OCRService from(Activity activity) {
        return new OCRService(activity, "YOUR_BIZ_TOKEN");
    }

    /**
     * 以对齐方式拍摄银行卡照片。
     *
     * @param certifyId 刷脸认证的唯一标识。
     * @param callback  OCR 回调。
     */
    public void startDetectBankCard(String certifyId, OCRCallback callback) {
        // Aligned capture passes a MaskView overlay and does not record its callback in refs.
        MPOCR.startDetectBankCard(activity, new DetectCallback(TYPE_BANK, certifyId, callback), new MaskView(activity));
    }

    /**
     * 以非对齐方式拍摄银行卡照片。
     *
     * @param certifyId 刷脸认证的唯一标识。
     * @param config    OCR 配置。
     * @param callback  OCR 回调。
     */
    public void startDetectBankCardImage(String certifyId, MPOCRConfig config, OCRCallback callback) {
        DetectCallback cb = new DetectCallback(TYPE_BANK, certifyId, callback);
        refs.add(cb);
        MPOCR.startDetectBankCardFrame(activity, config, cb);
    }

    /**
     * 以对齐方式拍摄身份证正面照片。
     *
     * @param certifyId 刷脸认证的唯一标识。
     * @param callback  OCR 回调。
     */
    public void startDetectIDCard(String certifyId, OCRCallback callback) {
        MPOCR.startDetectIDCardFront(activity, new DetectCallback(TYPE_ID_FRONT, certifyId, callback), new MaskView(activity));
    }

    /**
     * 以非对齐方式拍摄身份证反面照片。
     *
     * @param certifyId 刷脸认证的唯一标识。
     * @param config    OCR 配置。
     * @param callback  OCR 回调。
     */
    public void startDetectIDCardBackImage(String certifyId, MPOCRConfig config, OCRCallback callback) {
        DetectCallback cb = new DetectCallback(TYPE_ID_BACK, certifyId, callback);
        refs.add(cb);
        MPOCR.startDetectIDCardBackFrame(activity, config, cb);
    }

    /**
     * 以非对齐方式拍摄身份证正面照片。
     *
     * @param certifyId 刷脸认证的唯一标识。
     * @param config    OCR 配置。
     * @param callback  OCR 回调。
     */
    public void startDetectIDCardFrontImage(final String certifyId, MPOCRConfig config, final OCRCallback callback) {
        DetectCallback cb = new DetectCallback(TYPE_ID_FRONT, certifyId, callback);
        refs.add(cb);
        MPOCR.startDetectIDCardFrontFrame(activity, config, cb);
    }

    /**
     * OCR 检测回调。
     */
    private class DetectCallback implements IDetectCallback {
        private final OCRCallback callback;
        private final String certifyId;
        private final int type;  // 检测类型。

        /**
         * 构造方法。
         *
         * @param type      检测类型，可取值：
         *                  <ul>
         *                  <li>1：检测身份证正面。</li>
         *                  <li>2：检测身份证反面。</li>
         *                  <li>3：检测银行卡。</li>
         *                  </ul>
         * @param certifyId 刷脸认证唯一标识。
         * @param callback  回调对象。
         */
        public DetectCallback(int type, String certifyId, OCRCallback callback) {
            this.certifyId = certifyId;
            this.callback = callback;
            this.type = type;
        }

        @Override
        public void onResult(OCRResult result) {
            int code = result.code;
            // Removal runs for every outcome, so success, cancel and error all release the
            // reference; removing a callback that was never added has no effect.
            refs.remove(this);  // 结果返回后释放引用

            // 0是 OCR 成功的标识。
            if (code == 0) {
                // A Message carries a single obj, so the result, id and callback travel in one map
                // that ComputeHandler reads back by these keys.
                Map<String, Object> data = new HashMap<>();
                data.put("ocrResult", result);
                data.put("certifyId", certifyId);
                data.put("callback", callback);

                // 切到计算线程处理结果并上传
                Message message = computeHandler.obtainMessage();
                message.obj = data;
                message.what = type;
                computeHandler.sendMessage(message);

                // 4 表示用户主动取消
            } else if (4 == code) {
                // onCancel and this onError run on whatever thread delivers onResult, not on the
                // compute thread.
                if (callback != null) callback.onCancel();
            } else {
                // Any other code is reported as 9999; for example, code 2 yields the message "OCR
                // Init Error: 2".
                if (callback != null) callback.onError("9999", new RuntimeException("OCR Init Error: " + code));
            }
        }
    }

    /**
     * 数据计算的 Handler。
     */
    private class ComputeHandler extends Handler {
        /**
         * 构造方法。
         *
         * @param looper 消息循环器。
         */
        public ComputeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the shared compute thread, so compression and the upload stay off the thread
            // that delivered the OCR result; onComplete and onError are called from this thread.
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            int type = msg.what;  // 检测类型。

            String certifyId = (String) data.get("certifyId");
            OCRResult result = (OCRResult) data.get("ocrResult");
            OCRCallback callback = (OCRCallback) data.get("callback");

            Bitmap fullBitmap = result.fullBitmap;

            List<OCRResult.LabelInfo> labels = result.labels;

            // 为 docName 参数赋值。
            String docName = "";
            // A type outside the three codes keeps docName's initial value and is mapped as a bank
            // card below.
            if (type == TYPE_BANK) {
                docName = "BankCardFront";
            } else if (type == TYPE_ID_BACK) {
                docName = "IDCardBack";
            } else if (type == TYPE_ID_FRONT) {
                docName = "IDCardFront";
            }

            // 识别结果转为 JSON
            String labelJson;
            try {
                // 正面
                if (type == TYPE_ID_FRONT) {
                    IDCardFront front = new IDCardFront();
                    // Labels are read by position: for the front, indexes 0 to 5 are name, gender,
                    // nationality, birth date, address and number. With fewer than six labels, get
                    // throws and the catch below reports 9999.
                    front.setCertName(labels.get(0).mLabel);
                    front.setGender(labels.get(1).mLabel);
                    front.setNationality(labels.get(2).mLabel);
                    front.setBirthDate(labels.get(3).mLabel);
                    front.setAddress(labels.get(4).mLabel);
                    front.setCertNo(labels.get(5).mLabel);

                    labelJson = JSON.toJSONString(front);
                }

                // 反面
                else if (type == TYPE_ID_BACK) {
                    // The back uses indexes 0 to 2 for issuing authority, start date and end date.
                    IDCardBack back = new IDCardBack();
                    back.setAuthority(labels.get(0).mLabel);
                    back.setStartDate(labels.get(1).mLabel);
                    back.setEndDate(labels.get(2).mLabel);

                    labelJson = JSON.toJSONString(back);
                }

                // 银行卡
                else {
                    // This branch also covers any type other than the two ID card codes, and uses
                    // only index 0, the card number.
                    BankCard card = new BankCard();
                    card.setCardNum(labels.get(0).mLabel);

                    labelJson = JSON.toJSONString(card);
                }

                // The full image is compressed to JPEG at quality 80 into this auto-closed stream
                // and sent along with the label JSON and document name.
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                    // 取全图作为附件上传。
                    fullBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    byte[] fullBytes = stream.toByteArray();

                    // 上传网络。
                    ZimOCRResponse rsp = network.verify(certifyId, labelJson, docName, fullBytes);
                    // The upload still happens when callback is null; only the reporting is
                    // skipped.
                    if (callback != null) {
                        String code = rsp.getResultCodeSub();
                        // Sub code Z8500 counts as success and returns the same label JSON that
                        // was uploaded. Any other sub code is reported with the whole response
                        // serialized into the exception message.
                        if ("Z8500".equals(code)) {
                            callback.onComplete(labelJson);
                        } else {
                            callback.onError(code, new RpcException(JSON.toJSONString(rsp)));
                        }
                    }
                }
            } catch (RpcException ge) {
                // RPC failures report their numeric code as a string, so code 1002 becomes "1002".
                // Every other throwable, such as a missing label or a null bitmap, is reported as
                // 9999.
                if (callback != null) callback.onError(String.valueOf(ge.getCode()), ge);
            } catch (Throwable e) {
                if (callback != null) callback.onError("9999", e);
            }
        }
    }
}
