/*
 * Holds the enums the SDK shares: progress and result codes of an authentication, numeric error
 * codes, which server round trip a reply belongs to, and the cipher suites. Only IFAAErrorCodeEnum
 * and EtasCipherSuite carry explicit int values; the other two are told apart by name or position.
 */
package com.valmeza.etas;

/** The SDK's shared enums. AuthStatusCode travels by ordinal in the screens' broadcasts. */
public class IfaaCommon {

    /**
     * Add new constants at the end, since inserting one in the middle shifts the ordinal of every
     * constant after it and changes what a sent number decodes to.
     */
    public enum AuthStatusCode {
        STATUS_WAITING_FOR_INPUT,
        STATUS_INPUTTING,
        STATUS_NO_MATCH,
        RESULT_SUCCESS,
        RESULT_FAIL,
        RESULT_CANCELED,
        RESULT_TIMEOUT,
        RESULT_SYSTEMBLOCK,
        RESULT_FALLBACK,
        RESULT_COMPLETED
    }

    /**
     * Values are explicit and have gaps (no 7, 14 or 19, and the client codes start at 101), so
     * map a number to a constant by comparing getValue, never by ordinal: ordinal 7 is
     * WRONG_AUTHDATAINDEX, whose value is 8.
     */
    public enum IFAAErrorCodeEnum {
        SUCCESS(0),
        STATUS_NOT_SUPPORT(1),
        STATUS_NOT_ENROLLED(2),
        STATUS_NOT_REGISTERED(3),
        STATUS_REGISTERED(4),
        STATUS_DELETED(5),
        PERMISSION_DENIED(6),
        WRONG_AUTHDATAINDEX(8),
        POLICY_REJECTED(9),
        USER_REJECTED(10),
        APPID_NOT_FOUNDAPPID_NOT_FOUND(11),
        DEVICE_MODEL_NOT_FOUND(12),
        ERR_SIGNATURE_FAIL(13),
        DEVICE_KEY_NOT_FOUND(15),
        AUTHENTICATOR_DISABLE(16),
        AUTHENTICATOR_NOT_FOUND(17),
        PROTECT_PAYLOAD_NOT_MATCH(18),
        SERVER_ERROR(20),
        NETWORK_ERROR(21),
        CLIENT_ERROR(101),
        STATUS_RESULT_CANCELED(102),
        STATUS_RESULT_AUTH_FAIL(103),
        STATUS_RESULT_FALLBACK(104),
        CLIENT_ERROR_MULTI_FP_NOT_SUPPORT(105),
        STATUS_RESULT_TIMEOUT(113),
        STATUS_RESULT_SYSTEM_BLOCK(129),
        STATUS_RESULT_SYSTEM_ERROR(130),
        STATUS_RESULT_TEE_ERROR(405);

        private final int value;

        IFAAErrorCodeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Which round trip a server reply belongs to. */
    public enum IFAAProcess {
        REG_GETREQ,
        REG_SENDRESP,
        AUTH_GETREQ,
        AUTH_SENDRESP,
        DEREG_REQ,
        CHECK_REG_STATUS,
        MUITLFINGERS_AUTH_SENDRESP
    }

    /**
     * Values start at 1, so each one is its ordinal plus one: ECDSA_AES256_SHA256 has ordinal 0
     * and value 1.
     */
    public enum EtasCipherSuite {
        ECDSA_AES256_SHA256(1),
        RSA_AES256_SHA256(2);

        private final int value;

        EtasCipherSuite(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
