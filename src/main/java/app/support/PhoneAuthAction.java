/*
 * Phone authentication steps: verify, obtain number, status check, simple auth and its init, and
 * update.
 */
package app.support;

public enum PhoneAuthAction {
    VerifyPhoneNumber,
    ObtainPhoneNumber,
    CheckStatus,
    SimpleAuth,
    SimpleAuthInit,
    Update
}
