/*
 * Reuses SegmentDict's def and mapping fields but binds them from the "segment-b2b" prefix, and
 * only when profile "segment-b2b" is active.
 */
package com.privera.sqm.dictionary;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties("segment-b2b")
@Profile("segment-b2b")
public class SegmentB2bDict extends SegmentDict {
}
