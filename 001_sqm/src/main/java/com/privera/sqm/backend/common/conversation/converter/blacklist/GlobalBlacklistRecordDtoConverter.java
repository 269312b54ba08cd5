/*
 * Builds a global blacklist entity from its DTO: the text id is parsed to a number and the
 * platform, predicate, reason, system, dates and comment are copied back unchanged. Author name
 * and login on the DTO are not read, so this method leaves the entity's author unset.
 */
package com.privera.sqm.backend.common.conversation.converter.blacklist;

import com.privera.sqm.backend.common.domain.blacklist.GlobalBlacklistRecord;
import com.privera.sqm.backend.common.domain.dto.blacklist.GlobalBlacklistRecordDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class GlobalBlacklistRecordDtoConverter implements Converter<GlobalBlacklistRecordDto, GlobalBlacklistRecord> {

   private static final Logger log = LoggerFactory.getLogger(GlobalBlacklistRecordDtoConverter.class);

   @Override
   public GlobalBlacklistRecord convert(GlobalBlacklistRecordDto source) {
      GlobalBlacklistRecord target = new GlobalBlacklistRecord();
      // A null id leaves the entity without one; "7" parses to 7L, and non-numeric text throws
      // NumberFormatException.
      if (source.getId() != null) {
         target.setId(Long.valueOf(source.getId()));
      }
      target.setPlatform(source.getPlatform());
      target.setFilteringPredicate(source.getFilteringPredicate());
      target.setReason(source.getReason());
      target.setSystem(source.getSystem());
      target.setStartDate(source.getStartDate());
      target.setEndDate(source.getEndDate());
      target.setComment(source.getComment());
      return target;
   }
}
