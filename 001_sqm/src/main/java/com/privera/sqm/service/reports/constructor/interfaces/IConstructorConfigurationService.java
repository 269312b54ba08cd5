/*
 * Declares creating a constructor configuration, which returns the resulting instance, and
 * deleting one by its id.
 */
package com.privera.sqm.service.reports.constructor.interfaces;

import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorConfiguration;

public interface IConstructorConfigurationService {
    ConstructorConfiguration createConstructorConfiguration(ConstructorConfiguration constructorConfiguration);

    void deleteConstructorConfiguration(Long id);
}
