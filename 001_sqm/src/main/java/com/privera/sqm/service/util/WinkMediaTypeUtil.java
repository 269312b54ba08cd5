/*
 * Maps media type text to the internal ContentType through the WinkMediaTypes table. Matching
 * ignores case, and any text that is not in the table maps to NONE.
 */
package com.privera.sqm.service.util;

import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class WinkMediaTypeUtil {

    /**
     * Each constant pairs the text form of a media type with the ContentType it maps to; for
     * example, archive maps to PVR.
     */
    public static enum WinkMediaTypes {
        LIVE("live", ContentType.LIVE),
        ARCHIVE("archive", ContentType.PVR),
        VOD("vod", ContentType.VOD),
        FILE("file", ContentType.NONE),
        EPG("saved_epg", ContentType.EPG),
        /**
         * Its empty value makes an empty input string match and map to NONE.
         */
        UNKNOWN("", ContentType.NONE);

        String value;
        public String getValue() {
            return value;
        }

        ContentType contentType;
        public ContentType getContentType() {
            return contentType;
        }

        WinkMediaTypes(String value, ContentType contentType) {
            this.value = value;
            this.contentType = contentType;
        }
    }

    public static final ContentType getContentTypeByMediaType(String mediaTypeString) {
        // The values are distinct, so at most one constant matches. A null or unknown string
        // matches none and falls back to NONE.
        return Arrays.stream(WinkMediaTypes.values())
                .filter(s -> StringUtils.equalsIgnoreCase(s.value, mediaTypeString))
                .map(s -> s.contentType)
                .findAny()
                .orElse(ContentType.NONE);
    }
}
