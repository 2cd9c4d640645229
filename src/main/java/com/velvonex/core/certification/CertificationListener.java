/*
 * Lets the caller either continue or start an account switch.
 */
package com.velvonex.core.certification;

/**
 * 实名认证回调：通过认证（或无需认证）继续，或切换账号
 */
public interface CertificationListener {

    void onCertified();

    void onLogout();
}
