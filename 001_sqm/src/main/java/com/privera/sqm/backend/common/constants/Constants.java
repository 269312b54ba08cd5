/*
 * Shared string constants; interface fields are implicitly public, static and final, so each value
 * is a compile-time constant that callers read and compare as plain text.
 */
package com.privera.sqm.backend.common.constants;

/**
 * Defines constants used by the SQM application
 */
public interface Constants {

    String TEST_PROFILE = "test";

    String DICTIONARY_PROFILE = "dictionary";

    String TEST_DICTIONARY_PROFILE = "testdict";

    String DEFAULT_DICTIONARY_PROFILE = "defaultdict";

    String INTEG_TEST_PROFILE = "integTest";

    String BACKEND_PROFILE = "backend";

    String REPORT_PROFILE = "report";

    String DEFAULT_DATA = "default_data";

    String MACRO = "macro";

    String TEST_SQMMETRICS = "testsqmmetrics";

}
