/*
 * Spring configuration bean that binds the inherited device function fields from properties under
 * the domain.sltu prefix.
 */
package com.privera.sqm.dictionary.sltu;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "domain.sltu")
public class DeviceFunctionDict extends AbstractDeviceFunctionDict {
}
