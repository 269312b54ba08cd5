/*
 * Builds one singleton bean holding the report-constructor metadata for IPTV, broadband and VPN by
 * reading three JSON classpath resources through Spring's ResourceLoader and deserializing each
 * with Jackson into a ConstructorMetadataDto. readMetaData loads the three files in a fixed order
 * and passes them by position to the ConstructorMetadataTypeDto constructor. If any file fails to
 * open or parse, the error is logged and rethrown as BadRequestException, so the bean is not
 * created.
 */
package com.privera.sqm.service.reports.constructor.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ConstructorMetadataDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ConstructorMetadataTypeDto;
import com.privera.sqm.exception.exceptions.BadRequestException;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

@Configuration
public class ConstructorConfiguration {

    private static final Logger log = LoggerFactory.getLogger(ConstructorConfiguration.class);

    private static final String IPTV_METADATA_PATH = "classpath:report/constructor/iptv/iptv_constructor_v_1.json";
    private static final String BROADBAND_METADATA_PATH = "classpath:report/constructor/broadband/broadband_constructor_v_1.json";
    private static final String VPN_METADATA_PATH = "classpath:report/constructor/vpn/vpn_constructor_v_1.json";

    private final ResourceLoader resourceLoader;
    /**
     * A plain ObjectMapper built here with default settings, so Jackson customizations registered
     * elsewhere in the Spring context do not apply when reading these files.
     */
    private final ObjectMapper mapper;

    public ConstructorConfiguration(final ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
        this.mapper = new ObjectMapper();
    }

    @Bean
    @Scope("singleton")
    public ConstructorMetadataTypeDto readMetaData() {
        ConstructorMetadataDto iptv = getConstructorMetadata(IPTV_METADATA_PATH);
        ConstructorMetadataDto broadband = getConstructorMetadata(BROADBAND_METADATA_PATH);
        ConstructorMetadataDto vpn = getConstructorMetadata(VPN_METADATA_PATH);
        // Argument order must match the constructor's parameters, since all three values share one
        // type and a swap would not be caught at compile time.
        return new ConstructorMetadataTypeDto(iptv, broadband, vpn);
    }

    /**
     * The argument is a full resource location with its classpath: prefix, not a bare file name.
     */
    private ConstructorMetadataDto getConstructorMetadata(final String filename) {
        final Resource resource = resourceLoader.getResource(filename);
        try (InputStream in = resource.getInputStream()) {
            // Jackson's parse errors extend IOException, so malformed JSON lands in the same catch
            // block as a missing file.
            return mapper.readValue(in, ConstructorMetadataDto.class);
        } catch (IOException ex) {
            log.error("Exception occurred by opening file.", ex);
            // Only the message is carried on; the stack trace and cause survive only in the log
            // line above.
            throw new BadRequestException(ex.getMessage());
        }
    }
}
