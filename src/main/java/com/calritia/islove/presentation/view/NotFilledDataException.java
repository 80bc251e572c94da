/*
 * Checked exception that carries a caller-supplied message, which getMessage returns unchanged.
 */
package com.calritia.islove.presentation.view;

class NotFilledDataException extends Exception {
    private final String message;

    public NotFilledDataException(String message) {
        this.message = message;
    }

    @Override public String getMessage() {
        return message;
    }
}
