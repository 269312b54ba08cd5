/*
 * Binds a map from integer service status codes to their text from properties under the
 * domain.sltu prefix into a Spring configuration bean.
 */
package com.privera.sqm.dictionary.sltu;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Getter
@Setter
@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "domain.sltu")
public class ServiceStatusDict {

  private Map<Integer, String> serviceStatus;
}
