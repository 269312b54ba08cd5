/*
 * Binds a deviceLevel list of device functions from properties under domain.sltu and derives
 * lookup maps from it by type and by name, rebuilt on every call.
 */
package com.privera.sqm.dictionary.sltu;

import com.privera.sqm.dictionary.domain.sltu.DeviceFunction;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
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
public class DeviceLevelDict {

  private List<DeviceFunction> deviceLevel;

  public Map<DeviceFunction.DeviceFunctionType, Set<DeviceFunction>> getDeviceFunctionByType() {
    return deviceLevel.stream().collect(Collectors.groupingBy(DeviceFunction::getType, Collectors.toSet()));
  }

  public Map<String, DeviceFunction> getDeviceFunctionByName() {
    // Duplicate names make toMap throw IllegalStateException; an unset list makes both getters
    // throw NullPointerException.
    return deviceLevel.stream().collect(Collectors.toMap(DeviceFunction::getName, Function.identity()));
  }
}
