/*
 * Turns a Division entity into its DTO, copying plain fields and turning the numeric id into text.
 * For MRF-level divisions it swaps the stored EIP MRF id for the matching SQM id from the
 * dictionary. Child divisions are handed back to the shared conversion service, so a whole tree is
 * converted top-down in one call. The parent link is not carried over.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.Division;
import com.privera.sqm.backend.common.domain.dto.DivisionDto;
import com.privera.sqm.dictionary.MrfDict;
import com.privera.sqm.dictionary.domain.Mrf;

import java.util.HashSet;
import java.util.List;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link Division} to the {@link DivisionDto}
 */
@Component
public class DivisionConverter implements Converter<Division, DivisionDto> {

    /**
     * Dictionary that maps MRF ids between the two numbering schemes; read only when the
     * division's identity level is MRF.
     */
    private final MrfDict mrfDict;

    private final ISqmConversionService conversionService;

    public DivisionConverter(MrfDict mrfDict,
                             ISqmConversionService conversionService) {
        this.mrfDict = mrfDict;
        this.conversionService = conversionService;
    }

    /**
     * Converts {@link Division} to the {@link DivisionDto}
     * @param source {@link Division}
     * @return {@link DivisionDto}
     */
    @Override
    public DivisionDto convert(Division source) {
        val target = new DivisionDto();
        // A new, unsaved division keeps a null DTO id rather than the text "null".
        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setDescription(source.getDescription());
        target.setLevel(source.getLevel());
        target.setIdentityLevelType(source.getIdentityLevelType());
        if (source.getIdentityLevelType() == Division.IdentityLevelType.MRF) {
            // The stored value is parsed as an integer key, so a non-numeric value throws
            // NumberFormatException; for example a stored "42" whose EIP entry has SQM id 7
            // becomes "7".
            Mrf mrf = mrfDict.getMrfByEipMrfId().get(Integer.valueOf(source.getIdentityLevelValue()));
            target.setIdentityLevelValue(String.valueOf(mrf.getSqmId()));
        } else {
            target.setIdentityLevelValue(source.getIdentityLevelValue());
        }
        target.setPlatform(source.getPlatform());
        if (!source.getChildren().isEmpty()) {
            // Each child goes through the service again, so nesting recurses down to divisions
            // with no children; copying the list into a set collapses children that are equal to
            // each other.
            List<DivisionDto> children = conversionService.convert(source.getChildren(), DivisionDto.class);
            target.setChildren(new HashSet<>(children));
        }
        return target;
    }
}
