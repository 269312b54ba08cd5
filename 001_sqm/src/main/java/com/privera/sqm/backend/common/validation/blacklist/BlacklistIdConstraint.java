/*
 * Declares a class-level Bean Validation constraint that BlacklistIdValidator checks. Its default
 * message states the rule the validator enforces.
 */
package com.privera.sqm.backend.common.validation.blacklist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Only type targets are allowed, so the validator receives the whole id object and can check its
 * fields together.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = BlacklistIdValidator.class)
public @interface BlacklistIdConstraint {

    String message() default "affilate_id and one of nls, service_id, inn are required";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
