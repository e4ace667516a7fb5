package com.alipay.bis.common.service.facade.gw.zim;

import com.alipay.mobile.common.rpc.RpcException;

/**
 * Stand-in for the verification server's OCR endpoint (a server, not served). It passes (Z8500) a
 * request that names its certification and document and brings the card's fields and a photo, and
 * refuses (Z8501) any other; a request with no business token fails as an RPC error.
 */
public class ZimFacade {

    public ZimOCRResponse ocrIdentify(String bizToken, String certifyId, String docName, String ocrInfo, byte[] photo) {
        if (bizToken == null || bizToken.isEmpty()) {
            throw new RpcException(1001, "no bizToken");
        }
        ZimOCRResponse response = new ZimOCRResponse();
        boolean complete = certifyId != null && !certifyId.isEmpty() && docName != null && !docName.isEmpty()
                && ocrInfo != null && ocrInfo.startsWith("{") && photo != null && photo.length > 0;
        response.setResultCodeSub(complete ? "Z8500" : "Z8501");
        response.setResultMessageSub(complete ? "success" : "incomplete request");
        return response;
    }
}
