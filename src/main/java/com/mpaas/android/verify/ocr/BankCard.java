/*
 * Holds the bank card number from recognition, unparsed and unchecked.
 */
package com.mpaas.android.verify.ocr;

/**
 * 银行卡识别结果。
 */
public class BankCard {
    private String cardNum;

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
