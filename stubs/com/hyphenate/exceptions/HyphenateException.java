// Stand-in for the Hyphenate chat SDK (com.hyphenate): no server, no native code.
package com.hyphenate.exceptions;

/** A failed chat operation. */
public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
