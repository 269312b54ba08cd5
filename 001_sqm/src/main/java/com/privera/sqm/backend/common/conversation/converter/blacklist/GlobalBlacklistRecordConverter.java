/*
 * Turns a global blacklist entity into its DTO: the numeric id becomes text, and platform,
 * filtering predicate, reason, system, dates and comment are copied one to one. The author entity
 * is flattened into a display name and a login. The source must be non-null.
 */
package com.privera.sqm.backend.common.conversation.converter.blacklist;

import com.privera.sqm.backend.common.domain.blacklist.GlobalBlacklistRecord;
import com.privera.sqm.backend.common.domain.dto.blacklist.GlobalBlacklistRecordDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class GlobalBlacklistRecordConverter implements Converter<GlobalBlacklistRecord, GlobalBlacklistRecordDto> {

   private static final Logger log = LoggerFactory.getLogger(GlobalBlacklistRecordConverter.class);

   @Override
   public GlobalBlacklistRecordDto convert(GlobalBlacklistRecord source) {
      GlobalBlacklistRecordDto target = new GlobalBlacklistRecordDto();
      // Left unset when the entity has no id yet; 7 becomes "7".
      if (source.getId() != null) {
         target.setId(String.valueOf(source.getId()));
      }
      target.setPlatform(source.getPlatform());
      target.setFilteringPredicate(source.getFilteringPredicate());
      target.setReason(source.getReason());
      target.setSystem(source.getSystem());
      target.setStartDate(source.getStartDate());
      target.setEndDate(source.getEndDate());
      target.setComment(source.getComment());

      // Without an author both author fields stay unset; with one, first and last name are joined
      // by a single space.
      if (source.getAuthor() != null) {
         target.setAuthorName(source.getAuthor().getFirstName() + " " + source.getAuthor().getLastName());
         target.setAuthorLogin(source.getAuthor().getLogin());
      }

      return target;
   }
}
