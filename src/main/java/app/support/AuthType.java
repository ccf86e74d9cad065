/*
 * Two kinds of authentication: phone-number verification and IFAA.
 */
package app.support;

public enum AuthType {
    PHONE_VERIFICATION,
    IFAA
}
