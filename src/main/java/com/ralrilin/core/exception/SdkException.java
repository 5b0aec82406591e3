/*
 * Unchecked exception, so callers need not declare it; its four constructors mirror
 * RuntimeException's.
 */
package com.ralrilin.core.exception;

public class SdkException extends RuntimeException {
    public SdkException() {
        super();
    }

    public SdkException(String message) {
        super(message);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
