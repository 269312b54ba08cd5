/*
 * Binds a list of tech family entries from properties under domain.sltu and turns it into an
 * id-to-name map on each call.
 */
package com.privera.sqm.dictionary.sltu;

import com.privera.sqm.dictionary.domain.sltu.TechFamilyId;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
public class TechFamilyIdDict {

  private List<TechFamilyId> techFamilyId;

  public Map<Integer, String> getTechFamilyNameById() {
    // toMap throws IllegalStateException on a repeated id and NullPointerException on a null name;
    // an unset list also throws NullPointerException.
    return techFamilyId.stream().collect(Collectors.toMap(TechFamilyId::getId, TechFamilyId::getName));
  }
}
