package com.alipay.bis.common.service.facade.gw.zim;

/** Stand-in for the verification server's OCR answer (a server, not served): Z8500 is a pass. */
public class ZimOCRResponse {

    private String resultCodeSub;
    private String resultMessageSub;

    public String getResultCodeSub() {
        return resultCodeSub;
    }

    public void setResultCodeSub(String resultCodeSub) {
        this.resultCodeSub = resultCodeSub;
    }

    public String getResultMessageSub() {
        return resultMessageSub;
    }

    public void setResultMessageSub(String resultMessageSub) {
        this.resultMessageSub = resultMessageSub;
    }
}
