/*
 * Callback base that receives verification results. An int result code arriving through
 * onVerifyDoneNative is turned into a VerifyResult and handed to the subclass's onVerifyDone.
 */
package com.lge.securitychecker;

public abstract class SecurityCheckerCallbackIF {

    public enum VerifyResult {
        SUCCESS(0),
        INTERNAL_ERROR(1),
        ROOTING_CHECK_FAILED(2),
        SIGNING_CERTIFICATE_CHECK_FAILED(3),
        DEBUG_CHECK_FAILED(4),
        EMULATOR_CHECK_FAILED(5),
        APP_TYPE_UNKNOWN_ERROR(6),
        TIMEOUT_ERROR(7),
        WRONG_PARAMETER_ERROR(8),
        NETWORK_ERROR(9),
        TAMPER_CHECK_TYPE_UNKNOWN_ERROR(10),
        INTERNAL_SERVER_ERROR(11),
        HOOKING_CHECK_FAILED(12),
        REVERSING_TOOL_DETECTED_ERROR(13);

        public final int code;

        VerifyResult(int code) {
            this.code = code;
        }
    }

    private int errno;

    public abstract void onVerifyDone(final VerifyResult result, final Object obj);

    public int getErrno() {
        return -1;
    }

    /**
     * Finds the constant whose code equals result by a linear scan, e.g. 3 gives
     * SIGNING_CERTIFICATE_CHECK_FAILED; a code with no match reaches onVerifyDone as null.
     */
    public void onVerifyDoneNative(final int result, final Object obj) {
        VerifyResult mappedResult = null;
        for (VerifyResult tmp : VerifyResult.values()) {
            if (tmp.code == result) {
                mappedResult = tmp;
                break;
            }
        }

        onVerifyDone(mappedResult, obj);
    }
}
