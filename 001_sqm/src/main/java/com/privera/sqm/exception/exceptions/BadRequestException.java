/*
 * Unchecked exception for a bad request, carrying only a message.
 */
package com.privera.sqm.exception.exceptions;

public class BadRequestException extends RuntimeException {

    public BadRequestException(String message) {
        super(message);
    }
}
