/*
 * Unchecked exception for failed validation, carrying only a message.
 */
package com.privera.sqm.exception.exceptions;

public class ValidationException extends RuntimeException {

    public ValidationException(String message) {
        super(message);
    }
}
