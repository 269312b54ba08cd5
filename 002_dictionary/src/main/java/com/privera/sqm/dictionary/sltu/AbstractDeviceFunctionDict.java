/*
 * Holds a bound list of device functions plus optional per-mrf lists and builds lookup maps from
 * them; nothing is cached, so every getter rebuilds its map from the current lists.
 */
package com.privera.sqm.dictionary.sltu;

import com.privera.sqm.dictionary.domain.sltu.DeviceFunction;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public abstract class AbstractDeviceFunctionDict {

  private List<DeviceFunction> deviceFunction;

  private Map<String, List<DeviceFunction>> deviceFunctionPerMrf;

  public Map<DeviceFunction.DeviceFunctionType, Set<DeviceFunction>> getDeviceFunctionByType() {
    // Groups into sets by type; types with no entries are absent keys, and an unset list throws
    // NullPointerException.
    return deviceFunction.stream().collect(Collectors.groupingBy(DeviceFunction::getType, Collectors.toSet()));
  }

  public Map<String, DeviceFunction> getDeviceFunctionByName() {
    // Collectors.toMap throws IllegalStateException if two entries share a name.
    return deviceFunction.stream().collect(Collectors.toMap(DeviceFunction::getName, f -> f));
  }

  public Map<String, DeviceFunction> getDeviceFunctionByName(String mrf) {
    List<DeviceFunction> functions = deviceFunction;
    // Falls back to the shared list when mrf is null, the per-mrf map is unset, or its entry is
    // missing or empty.
    if (mrf != null && this.deviceFunctionPerMrf != null && this.deviceFunctionPerMrf.get(mrf) != null && !this.deviceFunctionPerMrf.get(mrf).isEmpty()) {
      functions = this.deviceFunctionPerMrf.get(mrf);
    }

    return functions.stream().collect(Collectors.toMap(DeviceFunction::getName, f -> f));
  }
}
