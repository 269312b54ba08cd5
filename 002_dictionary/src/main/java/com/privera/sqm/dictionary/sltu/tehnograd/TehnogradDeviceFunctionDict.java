package com.privera.sqm.dictionary.sltu.tehnograd;

import com.privera.sqm.dictionary.sltu.AbstractDeviceFunctionDict;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Словарь функций сетевых устройств
 */
@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "domain.sltu.tehnograd")
public class TehnogradDeviceFunctionDict extends AbstractDeviceFunctionDict {
}
