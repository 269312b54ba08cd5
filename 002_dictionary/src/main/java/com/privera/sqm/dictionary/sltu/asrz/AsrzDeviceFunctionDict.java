/*
 * Second binding of the inherited device function fields, read from domain.sltu.asrz, so that
 * subtree keeps its own lists and lookups.
 */
package com.privera.sqm.dictionary.sltu.asrz;

import com.privera.sqm.dictionary.sltu.AbstractDeviceFunctionDict;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "domain.sltu.asrz")
public class AsrzDeviceFunctionDict extends AbstractDeviceFunctionDict {
}
