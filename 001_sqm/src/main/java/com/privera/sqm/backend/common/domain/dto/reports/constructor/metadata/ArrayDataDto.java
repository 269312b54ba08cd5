/*
 * Immutable value holding one name; Lombok makes the field private final with a getter, and the
 * constructor carries ConstructorProperties so Jackson can build it from a name property.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import lombok.RequiredArgsConstructor;
import lombok.Value;
import lombok.experimental.NonFinal;

import java.beans.ConstructorProperties;
import java.io.Serializable;

@Value
@NonFinal
@RequiredArgsConstructor(onConstructor = @__(@ConstructorProperties("name")))
public class ArrayDataDto implements Serializable, Cloneable {

    String name;

    @Override
    @SuppressFBWarnings("CN_IDIOM_NO_SUPER_CALL")
    public ArrayDataDto clone() {
        return new ArrayDataDto(getName());
    }
}
