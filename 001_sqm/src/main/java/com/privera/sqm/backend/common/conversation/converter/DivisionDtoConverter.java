/*
 * Builds a Division entity from a client DTO, the reverse of the entity-to-DTO mapping. Text ids
 * become longs, and an MRF identity value given as an SQM id is replaced by the EIP MRF id stored
 * on entities. The parent is referenced only by a new Division holding just its id, and children
 * are converted recursively through the shared conversion service. Unknown MRF ids are rejected as
 * a bad request instead of being stored.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.Division;
import com.privera.sqm.backend.common.domain.dto.DivisionDto;
import com.privera.sqm.dictionary.MrfDict;
import com.privera.sqm.dictionary.domain.Mrf;
import com.privera.sqm.exception.exceptions.BadRequestException;

import java.util.HashSet;
import java.util.List;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link DivisionDto} to the {@link Division}
 */
@Component
public class DivisionDtoConverter implements Converter<DivisionDto, Division> {

    private final MrfDict mrfDict;

    private final ISqmConversionService conversionService;

    public DivisionDtoConverter(MrfDict mrfDict,
                                ISqmConversionService conversionService) {
        this.mrfDict = mrfDict;
        this.conversionService = conversionService;
    }

    /**
     * Converts {@link DivisionDto} to the {@link Division}
     * @param source {@link DivisionDto}
     * @return {@link Division}
     */
    @Override
    public Division convert(DivisionDto source) {
        val target = new Division();
        if (source.getId() != null) {
            // Long.valueOf throws NumberFormatException for text that is not a whole number, so a
            // malformed id fails the conversion here.
            target.setId(Long.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setDescription(source.getDescription());
        target.setLevel(source.getLevel());
        target.setIdentityLevelType(source.getIdentityLevelType());
        if (source.getIdentityLevelType() == Division.IdentityLevelType.MRF) {
            // The lookup is by SQM id, the inverse of the entity converter: an incoming "7" whose
            // dictionary entry has EIP id 42 is stored as "42".
            Mrf mrf = mrfDict.getMrfBySqmId().get(Integer.valueOf(source.getIdentityLevelValue()));
            if (mrf == null) {
                throw new BadRequestException("Unknown MRF " + source.getIdentityLevelValue());
            }
            target.setIdentityLevelValue(String.valueOf(mrf.getEipMrfId()));
        } else {
            target.setIdentityLevelValue(source.getIdentityLevelValue());
        }
        target.setPlatform(source.getPlatform());
        if (source.getParentId() != null) {
            // Only the id is set, so the result points at an existing parent without loading it in
            // this method.
            Division parent = new Division();
            parent.setId(Long.valueOf(source.getParentId()));
            target.setParent(parent);
        }
        // A DTO may arrive with no children list at all, so a null list and an empty list both
        // leave the target's children untouched.
        if (source.getChildren()!= null && !source.getChildren().isEmpty()) {
            List<Division> children = conversionService.convert(source.getChildren(), Division.class);
            target.setChildren(new HashSet<>(children));
        }
        return target;
    }
}
