/*
 * OTT device categories: STB, APP, SMARTTV and WEB.
 */
package com.privera.sqm.backend.common.domain.policy;

public enum OttDeviceType {
    STB, APP, SMARTTV, WEB
}
