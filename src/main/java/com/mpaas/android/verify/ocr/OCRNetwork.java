package com.mpaas.android.verify.ocr;

import android.app.Activity;

import com.alipay.bis.common.service.facade.gw.zim.ZimFacade;
import com.alipay.bis.common.service.facade.gw.zim.ZimOCRResponse;

/**
 * 把识别结果和照片发送到核验服务端。
 */
public class OCRNetwork {
    private final String bizToken;
    /**
     * One facade per instance, reused for every verify call.
     */
    private final ZimFacade facade = new ZimFacade();

    /**
     * 构造方法。
     *
     * @param activity 当前 Activity 对象。
     * @param bizToken 业务 token。
     */
    public OCRNetwork(Activity activity, String bizToken) {
        this.bizToken = bizToken;
    }

    /**
     * 发起核验，在调用线程上同步返回；失败时抛出 RpcException。
     *
     * @param certifyId 刷脸认证的唯一标识。
     * @param info      识别结果 JSON。
     * @param docName   证件类型。
     * @param photo     JPEG 全图。
     */
    public ZimOCRResponse verify(String certifyId, String info, String docName, byte[] photo) {
        // ocrIdentify takes docName before info, the reverse of verify's own parameter order.
        return facade.ocrIdentify(bizToken, certifyId, docName, info, photo);
    }
}
