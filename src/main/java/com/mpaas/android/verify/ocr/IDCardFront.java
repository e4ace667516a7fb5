/*
 * Holds the text read from an identity card's front: name, gender, nationality, birth date,
 * address and certificate number. Every field is a plain string that starts as null and is set
 * as-is, and nothing here validates it, formats it or checks one field against another.
 */
package com.mpaas.android.verify.ocr;

/**
 * 身份证正面识别结果。
 */
public class IDCardFront {
    private String certName;
    private String gender;
    private String nationality;
    private String birthDate;
    private String address;
    private String certNo;

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }
}
