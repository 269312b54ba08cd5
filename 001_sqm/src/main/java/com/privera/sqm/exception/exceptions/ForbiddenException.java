/*
 * Unchecked exception for a forbidden request, carrying only a message.
 */
package com.privera.sqm.exception.exceptions;

public class ForbiddenException extends RuntimeException {

    public ForbiddenException(String message) {
        super(message);
    }
}
