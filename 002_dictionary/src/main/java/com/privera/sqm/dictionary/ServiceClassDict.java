/*
 * Maps a service class type to its display name, using a ServiceClass list bound from the
 * "mapping" prefix under profile "service-class". The list is turned once into a type-to-name map,
 * which getServiceClassDisplayName then queries.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.ServiceClass;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "mapping")
@Profile("service-class")
public class ServiceClassDict {

    private List<ServiceClass> serviceClasses;

    private Map<String, String> serviceClassMap;

    /**
     * Returns null for a type that has no entry.
     */
    public String getServiceClassDisplayName(String serviceClass) {
        return getServiceClassMap().get(serviceClass);
    }

    public Map<String, String> getServiceClassMap() {
        // A map already built, or one given through setServiceClassMap, is returned as is, and
        // serviceClasses is not read again.
        if (serviceClassMap != null) {
            return serviceClassMap;
        }

        // Collectors.toMap without a merge function throws IllegalStateException when two entries
        // share a type, and it also fails on a null display name.
        serviceClassMap = serviceClasses.stream().collect(Collectors.toMap(ServiceClass::getType, ServiceClass::getDisplayName));

        return serviceClassMap;
    }

    public List<ServiceClass> getServiceClasses() {
        return serviceClasses;
    }

    public void setServiceClasses(final List<ServiceClass> serviceClasses) {
        this.serviceClasses = serviceClasses;
    }

    public void setServiceClassMap(final Map<String, String> serviceClassMap) {
        this.serviceClassMap = serviceClassMap;
    }
}
