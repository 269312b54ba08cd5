package com.privera.sqm.backend.common.conversation.service;

import java.util.Collection;
import java.util.List;

/**
 * Converts objects through the converters of the application
 */
public interface ISqmConversionService {

    /**
     * @param source object to convert, may be null
     * @param targetType class to convert to
     * @return the converted object, null for null
     */
    <T> T convert(Object source, Class<T> targetType);

    /**
     * @param source objects to convert, may be null
     * @param targetType class to convert each element to
     * @return a mutable list of the converted elements, empty for null
     */
    <T> List<T> convert(Collection<?> source, Class<T> targetType);
}
