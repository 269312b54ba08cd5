/*
 * Persists B2B object schedules through a JPA repository inside transactions, with the read
 * methods marked read-only. An entity without an id may be a duplicate, so save first looks it up
 * through filter by affiliate, inn, nls and service id. If a stored row matches, save copies the
 * new schedule data onto that row and saves the row instead of inserting. filter builds a Criteria
 * specification where the affiliate condition is always applied and the other fields narrow the
 * query only when non-null.
 */
package com.privera.sqm.service.schedule;

import com.privera.sqm.backend.common.domain.dto.schedule.B2bObjectScheduleFilter;
import com.privera.sqm.backend.common.domain.schedule.B2bObjectScheduleEntity;
import com.privera.sqm.backend.common.domain.schedule.ScheduleEntity;
import com.privera.sqm.backend.common.repo.schedule.IB2bObjectScheduleRepository;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.criteria.Predicate;

import lombok.AllArgsConstructor;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"repository"})))
public class B2bObjectScheduleServiceImpl implements B2bObjectScheduleService {

    private final IB2bObjectScheduleRepository repository;

    @Override
    public B2bObjectScheduleEntity findById(Long id) {
        // Returns null, not an empty Optional, when no row has this id.
        return repository.findById(id).orElse(null);
    }

    @Override
    public void delete(Long id) {
        repository.deleteById(id);
    }

    @Override
    public B2bObjectScheduleEntity save(B2bObjectScheduleEntity entity) {
        // An entity that already has an id is saved as given, with no duplicate lookup.
        if (entity.getId() != null) return repository.save(entity);
        // The stream re-checks inn, nls and serviceId with Objects.equals because filter ignores
        // null fields; e.g. a new entity with nls null would otherwise match stored rows of any
        // nls, but here only rows whose nls is also null survive.
        List<B2bObjectScheduleEntity> filterResult = filter(new B2bObjectScheduleFilter()
                .setAffilateId(entity.getAffilateId())
                .setInn(entity.getInn())
                .setNls(entity.getNls())
                .setServiceId(entity.getServiceId())
        ).stream().filter(found -> Objects.equals(found.getInn(), entity.getInn())
                && Objects.equals(found.getNls(), entity.getNls())
                && Objects.equals(found.getServiceId(), entity.getServiceId())).collect(Collectors.toList());

        if (!filterResult.isEmpty()) {
            // When several rows match, only the first one returned is updated.
            B2bObjectScheduleEntity currentEntity = filterResult.get(0);
            entity.setId(currentEntity.getId());

            ScheduleEntity scheduleEntity = currentEntity.getScheduleEntity();
            scheduleEntity.setChangeDate(entity.getScheduleEntity().getChangeDate());
            scheduleEntity.setTimeZone(entity.getScheduleEntity().getTimeZone());
            scheduleEntity.setAuthor(entity.getScheduleEntity().getAuthor());
            // Clearing and refilling keeps the stored element collection instance; the new
            // elements are then pointed at the stored schedule so both sides of the relation
            // agree.
            scheduleEntity.getElements().clear();
            scheduleEntity.getElements().addAll(entity.getScheduleEntity().getElements());
            entity.getScheduleEntity().getElements().forEach(e -> e.setSchedule(scheduleEntity));

            // The stored row is saved, not the passed entity, which only receives the stored id.
            return repository.save(currentEntity);
        } else {
            return repository.save(entity);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public List<B2bObjectScheduleEntity> findAll() {
        return repository.findAll();
    }

    @Override
    @Transactional(readOnly = true)
    public List<B2bObjectScheduleEntity> filter(B2bObjectScheduleFilter dto) {
        Specification<B2bObjectScheduleEntity> spec = (root, cq, cb) -> {
            // The affiliate comparison is always part of the predicate; each later condition is
            // ANDed on only when its filter field is set.
            Predicate result = cb.equal(root.get("affilateId"), dto.getAffilateId());

            if (dto.getInn() != null)
                result = cb.and(result, cb.equal(root.get("inn"), dto.getInn()));

            if (dto.getNls() != null)
                result = cb.and(result, cb.equal(root.get("nls"), dto.getNls()));

            if (dto.getServiceId() != null)
                result = cb.and(result, cb.equal(root.get("serviceId"), dto.getServiceId()));
            return result;
        };
        return repository.findAll(Specification.where(spec));
    }
}
