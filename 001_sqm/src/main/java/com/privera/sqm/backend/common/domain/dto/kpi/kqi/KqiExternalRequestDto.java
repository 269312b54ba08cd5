/*
 * Holds one external KQI calculation request: task and subtask ids, a gid and level, a time
 * window, type and status, filter lists and child items, with Lombok supplying accessors, a
 * builder and both constructors. The nested Key enum gives each grouping dimension an order, a
 * name and an optional chColumn, and maps a chColumn to a KqiProjection.Key through a lookup built
 * once.
 */
package com.privera.sqm.backend.common.domain.dto.kpi.kqi;

import com.privera.sqm.backend.common.domain.dto.dashboard.enums.ProductType;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiExternalRequestStatusType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiExternalRequestType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastMileTechnologyType;
import com.privera.sqm.dictionary.domain.Segment;
import com.privera.sqm.dictionary.domain.TvPlatformType;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class KqiExternalRequestDto {
    /**
     * The Key constants below take their name values from these strings, so a change here renames
     * the matching enum entry too.
     */
    public static final String ROOT_NAME = "root";
    public static final String MRF_NAME = "mrf";
    public static final String LAST_MILE_TECH_NAME = "last_mile_technology";
    public static final String CONTENT_TYPE_NAME = "content_type";
    public static final String SEGMENT_NAME = "segment";
    public static final String TV_PLATFORM_TYPE_NAME = "tv_platform_type";
    public static final String GID_NAME = "gid";

    private Long subtaskId;
    private Long taskId;
    private String gid;
    private Integer level;
    private Long startDate;
    private Long endDate;
    /**
     * Primitive flags default to false when the no-args constructor is used or the builder leaves
     * them unset.
     */
    private boolean predefined;
    private boolean childrenCalculation;
    private KqiExternalRequestType type;
    private KqiExternalRequestStatusType status;
    private List<ProductType> productTypes;
    private List<LastMileTechnologyType> techTypes;
    private List<Segment> segments;
    private List<String> serviceClasses;
    private List<TvPlatformType> tvPlatformTypes;
    private List<ContentType> contentTypes;
    private List<KqiExternalRequestChildItemDto> children;

    @Getter
    public enum Key {
        /**
         * ROOT has order -1, so it sorts before GID at 0; only GID and MRF carry a chColumn, and
         * the rest keep it null.
         */
        ROOT(-1,ROOT_NAME,null),
        GID(0,GID_NAME,"gid"),
        MRF(1,MRF_NAME,"mrf"),
        SEGMENT(2,SEGMENT_NAME,null),
        LAST_MILE_TECH(3,LAST_MILE_TECH_NAME,null),
        TV_PLATFORM(4,TV_PLATFORM_TYPE_NAME,null),
        CONTENT_TYPE(5,CONTENT_TYPE_NAME,null),
        ;
        private int order;
        private String name;
        private String chColumn;
        /**
         * Built when the enum class loads, from the KqiProjection.Key values and keyed by their
         * chColumn; Collectors.toMap throws on a duplicate chColumn, which would fail that load.
         */
        private static final Map<String, KqiProjection.Key> CH_COLUMN_CODE_MAP = Arrays.stream(KqiProjection.Key.values())
                .collect(Collectors.toMap(KqiProjection.Key::getChColumn, Function.identity()));

        Key(int order, String name, String chColumn) {
            this.order = order;
            this.name = name;
            this.chColumn = chColumn;
        }

        /**
         * Returns null when no KqiProjection.Key has the given chColumn, so callers must handle a
         * missing match.
         */
        public static KqiProjection.Key fromChColumn(final String name) {
            return CH_COLUMN_CODE_MAP.get(name);
        }
    }
}
