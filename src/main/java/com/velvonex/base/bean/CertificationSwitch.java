/*
 * Holds four certification flags, each false until its setter is called; toString prints them with
 * a "Switch" suffix on each label.
 */
package com.velvonex.base.bean;

/**
 * the bean use to mapping the certificated switch
 */
public class CertificationSwitch {

    private boolean certificationRegister;

    private boolean forceCertification;

    private boolean countryCertification;

    private boolean strictTourist;

    public boolean isCertificationRegister() {
        return certificationRegister;
    }

    public boolean isCountryCertification() {
        return countryCertification;
    }

    public boolean isForceCertification() {
        return forceCertification;
    }

    public boolean isStrictTourist() {
        return strictTourist;
    }

    public void setCertificationRegister(boolean certificationRegister) {
        this.certificationRegister = certificationRegister;
    }

    public void setCountryCertification(boolean countryCertification) {
        this.countryCertification = countryCertification;
    }

    public void setForceCertification(boolean forceCertification) {
        this.forceCertification = forceCertification;
    }

    public void setStrictTourist(boolean strictTourist) {
        this.strictTourist = strictTourist;
    }

    @Override
    public String toString() {
        return "CertificationSwitch{" +
                "certificationRegisterSwitch=" + certificationRegister +
                ", forceCertificationSwitch=" + forceCertification +
                ", countryCertificationSwitch=" + countryCertification +
                ", strictTouristSwitch=" + strictTourist +
                '}';
    }
}
