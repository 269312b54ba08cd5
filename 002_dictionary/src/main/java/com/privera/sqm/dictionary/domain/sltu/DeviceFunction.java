/*
 * Pairs a device function type with a name; the nested enum gives each type a numeric level, and a
 * static set marks ACC, AGG and PE as significant.
 */
package com.privera.sqm.dictionary.domain.sltu;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DeviceFunction {

  /**
   * A concurrent key set, so reads and changes from several threads need no extra locking; the
   * static block fills it once at class load.
   */
  public static final Set<DeviceFunctionType> SIGNIFICANT_FUNCTIONS = ConcurrentHashMap.newKeySet();

  static {
    SIGNIFICANT_FUNCTIONS.addAll(Arrays.asList(
        DeviceFunctionType.ACC, DeviceFunctionType.AGG, DeviceFunctionType.PE
    ));
  }

  private DeviceFunctionType type;

  private String name;

  @AllArgsConstructor
  public enum DeviceFunctionType {
    ACC(1), AGG(2), PE(3), OTHER(4), BRAS(5);

    @Getter
    private int level;
  }

}
