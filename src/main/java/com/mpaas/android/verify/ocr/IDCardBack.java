/*
 * Holds the text read from an identity card's back: issuing authority and validity start and end
 * dates, all kept as plain strings with no parsing or checks.
 */
package com.mpaas.android.verify.ocr;

/**
 * 身份证反面识别结果。
 */
public class IDCardBack {
    private String authority;
    private String startDate;
    private String endDate;

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
