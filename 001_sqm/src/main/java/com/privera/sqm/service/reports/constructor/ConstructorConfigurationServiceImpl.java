/*
 * Saves constructor configurations through the repository and deletes them by id, each call in a
 * transaction that rolls back on any exception and only active under the backend or report
 * profiles.
 */
package com.privera.sqm.service.reports.constructor;

import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorConfiguration;
import com.privera.sqm.backend.common.repo.reports.constructor.IConstructorConfigurationRepository;
import com.privera.sqm.service.reports.constructor.interfaces.IConstructorConfigurationService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@Transactional(rollbackFor = Exception.class)
@RequiredArgsConstructor
@Profile(value = {"backend", "report"})
public class ConstructorConfigurationServiceImpl
        implements IConstructorConfigurationService {

    private final IConstructorConfigurationRepository configurationRepository;

    @Override
    public ConstructorConfiguration createConstructorConfiguration(ConstructorConfiguration configuration) {
        ConstructorConfiguration entity = configurationRepository.save(configuration);
        // Runs after the save so each property points back at the returned entity, not at the
        // instance passed in, keeping both sides of the relation on the saved object.
        entity.getProperties().forEach(property -> property.setConfiguration(entity));

        return entity;
    }

    @Override
    public void deleteConstructorConfiguration(Long configurationId) {
        // Deletes by id alone, with no lookup, history record or security log entry.
        configurationRepository.deleteById(configurationId);
    }

}
