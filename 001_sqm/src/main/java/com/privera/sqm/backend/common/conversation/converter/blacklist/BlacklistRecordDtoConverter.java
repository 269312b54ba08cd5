/*
 * Builds a blacklist entity from its DTO, the reverse of the entity-to-DTO mapping: the text id is
 * parsed back to a number and the scalar fields are copied as they are. No author is set here, so
 * the DTO's author name and login are not read.
 */
package com.privera.sqm.backend.common.conversation.converter.blacklist;

import com.privera.sqm.backend.common.domain.blacklist.BlacklistRecord;
import com.privera.sqm.backend.common.domain.dto.blacklist.BlacklistRecordDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class BlacklistRecordDtoConverter implements Converter<BlacklistRecordDto, BlacklistRecord> {

   private static final Logger log = LoggerFactory.getLogger(BlacklistRecordDtoConverter.class);

   @Override
   public BlacklistRecord convert(BlacklistRecordDto source) {
      BlacklistRecord target = new BlacklistRecord();
      // "42" gives 42L; a non-numeric id makes Long.valueOf throw NumberFormatException.
      if (source.getId() != null) {
         target.setId(Long.valueOf(source.getId()));
      }
      target.setAffilateId(source.getAffilateId());
      target.setServiceId(source.getServiceId());
      target.setNls(source.getNls());
      target.setInn(source.getInn());
      target.setReason(source.getReason());
      target.setSystem(source.getSystem());
      target.setStartDate(source.getStartDate());
      target.setEndDate(source.getEndDate());
      target.setComment(source.getComment());
      return target;
   }
}
