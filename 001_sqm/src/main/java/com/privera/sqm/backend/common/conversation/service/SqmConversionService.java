/*
 * Holds a private Spring GenericConversionService that starts empty and is filled only in
 * afterSingletonsInstantiated, so conversions attempted before that callback find no registered
 * converters. Single conversions delegate straight to it. Collection conversion sends each element
 * through the single-object method into a new ArrayList.
 */
package com.privera.sqm.backend.common.conversation.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.core.convert.converter.Converter;
import org.springframework.core.convert.support.GenericConversionService;
import org.springframework.stereotype.Service;

/**
 * Converts through every {@link Converter} bean of the context; the converters are registered once all
 * singletons exist, since they take this service in their constructors.
 */
@Service
public class SqmConversionService implements ISqmConversionService, SmartInitializingSingleton {

    private final GenericConversionService conversionService = new GenericConversionService();

    /**
     * Kept so the converters can be looked up later, when every singleton exists, rather than
     * injected here.
     */
    private final ListableBeanFactory beanFactory;

    public SqmConversionService(ListableBeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Override
    public void afterSingletonsInstantiated() {
        // getBeansOfType also creates any Converter bean not yet built; addConverter indexes each
        // converter by its generic source and target types.
        beanFactory.getBeansOfType(Converter.class).values().forEach(conversionService::addConverter);
    }

    @Override
    public <T> T convert(Object source, Class<T> targetType) {
        // A null source gives null; a type pair with no registered converter throws a conversion
        // exception.
        return conversionService.convert(source, targetType);
    }

    @Override
    public <T> List<T> convert(Collection<?> source, Class<T> targetType) {
        // A null collection gives an empty mutable list rather than null, so callers can iterate
        // or add without a check.
        if (source == null) {
            return new ArrayList<>();
        }
        // The result keeps the source's iteration order, one entry per element.
        return source.stream()
                .map(element -> convert(element, targetType))
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
