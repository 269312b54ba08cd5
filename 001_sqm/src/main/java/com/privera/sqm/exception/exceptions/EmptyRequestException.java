/*
 * Unchecked exception for an empty request, created with or without a message.
 */
package com.privera.sqm.exception.exceptions;

public class EmptyRequestException extends RuntimeException {

    public EmptyRequestException() {
        super();
    }

    public EmptyRequestException(String message) {
        super(message);
    }
}
