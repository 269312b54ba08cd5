package com.privera.sqm.service.kqi.constructor.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.AggregationFunction;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.LogicalConditionType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.ConstructorMetadata;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.SourceMetadata;
import com.privera.sqm.exception.exceptions.BadRequestException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

@Configuration
public class KqiConstructorConfiguration {

  private static final Logger log = LoggerFactory.getLogger(KqiConstructorConfiguration.class);

  private static final String CLASSPATH = "classpath:kqi/constructor/";
  private final static String IPTV_METADATA_PATH = CLASSPATH + "kab-itv/constructor_v_1.json";
  private final static String BROADBAND_METADATA_PATH = CLASSPATH
      + "kab-broadband/constructor_v_1.json";
  private final static String KRSPD_METADATA_PATH = CLASSPATH
      + "krspd/constructor_v_1.json";
  private final static String KMSPD_METADATA_PATH = CLASSPATH
      + "kmspd/constructor_v_1.json";
  private final static String KINTERNET_METADATA_PATH = CLASSPATH + "kinternet/constructor_v_1.json";
  private final static String KAB_B2B_FAILURE_METADATA_PATH = CLASSPATH
      + "kab-b2b-failure/constructor_v_1.json";

  private final ResourceLoader resourceLoader;
  private final ObjectMapper mapper;

  public KqiConstructorConfiguration(ResourceLoader resourceLoader) {
    this.resourceLoader = resourceLoader;
    // A separate mapper with default Jackson settings, not any application-wide mapper.
    this.mapper = new ObjectMapper();
  }

  /**
   * All six files are read once at context startup. The argument order must match the
   * ConstructorMetadata constructor.
   */
  @Bean
  @Scope("singleton")
  public ConstructorMetadata readKqiMetaData() {
    return new ConstructorMetadata(getConstructorMetadata(IPTV_METADATA_PATH),
        getConstructorMetadata(BROADBAND_METADATA_PATH),
        getConstructorMetadata(KRSPD_METADATA_PATH),
        getConstructorMetadata(KMSPD_METADATA_PATH),
        getConstructorMetadata(KINTERNET_METADATA_PATH),
        getConstructorMetadata(KAB_B2B_FAILURE_METADATA_PATH)
    );

  }

  private SourceMetadata getConstructorMetadata(String filename) {
    Resource resource = resourceLoader.getResource(filename);
    try (var inputStream = resource.getInputStream()) {
      SourceMetadata metadata = mapper.readValue(inputStream, SourceMetadata.class);
      // Operations and functions are derived from each field's type after parsing, replacing
      // anything the JSON supplied.
      metadata.getFields().forEach(field -> {
        field.setOperations(LogicalConditionType.getLogicalConditionTypes(field.getType()
            .getClassName()));
        field.setFunctions(AggregationFunction.getFunctionsByType(field.getType()));
      });
      return metadata;

    } catch (IOException ex) {
      log.error("Exception occurred by opening file.", ex);
      // A missing or unreadable file surfaces as BadRequestException, which fails bean creation
      // and therefore startup.
      throw new BadRequestException(ex.getMessage());
    }
  }
}
