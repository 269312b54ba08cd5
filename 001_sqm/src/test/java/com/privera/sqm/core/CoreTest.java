/*
 * Integration tests that start the Spring Boot context and check the core services against the
 * real repositories: resolving the current user from the security context, writing history and
 * security log records, and converting users, roles and divisions between entities and DTOs. Each
 * test saves its own entities under random UUID logins and names, so lookups by name or login
 * match the rows that test just created. The principal is set through the login helper, and the
 * AfterEach hook clears it so one test's login does not carry into the next. Output capture lets
 * the logging test assert on printed text.
 */
package com.privera.sqm.core;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.AuthSubject;
import com.privera.sqm.backend.common.domain.Division;
import com.privera.sqm.backend.common.domain.HistoryLog;
import com.privera.sqm.backend.common.domain.HistoryLog.LogAction;
import com.privera.sqm.backend.common.domain.HistoryLog.LogSource;
import com.privera.sqm.backend.common.domain.Language;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.Role;
import com.privera.sqm.backend.common.domain.RoleSubjectAccessLevel;
import com.privera.sqm.backend.common.domain.Subject;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.UserGroup;
import com.privera.sqm.backend.common.domain.dto.DivisionDto;
import com.privera.sqm.backend.common.domain.dto.RoleDto;
import com.privera.sqm.backend.common.domain.dto.RoleSubjectAccessLevelDto;
import com.privera.sqm.backend.common.domain.dto.SubjectDto;
import com.privera.sqm.backend.common.domain.dto.UserDto;
import com.privera.sqm.backend.common.domain.dto.UserFullDto;
import com.privera.sqm.backend.common.domain.dto.UserRoleDto;
import com.privera.sqm.backend.common.repo.IDivisionRepository;
import com.privera.sqm.backend.common.repo.IRoleRepository;
import com.privera.sqm.backend.common.repo.IRoleSubjectAccessLevelRepository;
import com.privera.sqm.backend.common.repo.ISubjectRepository;
import com.privera.sqm.backend.common.repo.IUserGroupRepository;
import com.privera.sqm.backend.common.repo.IUserRepository;
import com.privera.sqm.service.logging.IHistoryLogService;
import com.privera.sqm.service.logging.SecurityLogging;
import com.privera.sqm.service.util.IUserUtilService;

import java.time.ZonedDateTime;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * OutputCaptureExtension supplies the CapturedOutput parameter that j12 reads to check what
 * SecurityLogging printed.
 */
@SpringBootTest
@ExtendWith(OutputCaptureExtension.class)
class CoreTest {

    @Autowired private IUserUtilService userUtilService;
    @Autowired private IHistoryLogService historyLogService;
    @Autowired private SecurityLogging securityLogging;
    /**
     * Used in both directions in the j13 tests, and also to build a SubjectDto from a saved
     * Subject.
     */
    @Autowired private ISqmConversionService conversionService;
    @Autowired private ObjectMapper objectMapper;
    @Autowired private IUserRepository userRepository;
    @Autowired private IDivisionRepository divisionRepository;
    @Autowired private IRoleRepository roleRepository;
    @Autowired private ISubjectRepository subjectRepository;
    @Autowired private IUserGroupRepository userGroupRepository;
    @Autowired private IRoleSubjectAccessLevelRepository accessLevelRepository;

    @AfterEach
    void logout() {
        // Without this, the b2c login left by j12 or the last login in j11 would still be the
        // principal for whichever test runs next.
        SecurityContextHolder.clearContext();
    }

    @Test
    void j11_currentUser() throws Exception {
        // With no authentication set, the service falls back to platform NONE, language RUSSIAN
        // and null login and user, rather than throwing.
        assertThat(userUtilService.getCurrentPlatform()).isEqualTo(Platform.NONE);
        assertThat(userUtilService.getCurrentLanguage()).isEqualTo(Language.RUSSIAN);
        assertThat(userUtilService.getCurrentLogin()).isNull();
        assertThat(userUtilService.getCurrentUser()).isNull();

        User user = userRepository.save(newUser(Platform.B2B));
        AuthSubject subject = new AuthSubject(user.getLogin(), Platform.B2B, Language.RUSSIAN);
        login(subject);
        assertThat(userUtilService.getCurrentUser().getId()).isEqualTo(user.getId());
        assertThat(userUtilService.getCurrentPlatform()).isEqualTo(Platform.B2B);
        assertThat(userUtilService.getCurrentLogin()).isEqualTo(user.getLogin());

        // The principal can also be the JSON form of an AuthSubject, and it resolves to the same
        // stored user.
        login(objectMapper.writeValueAsString(subject));
        assertThat(userUtilService.getCurrentUser().getId()).isEqualTo(user.getId());
        // Same login but a different platform gives no user, so a user is identified by the login
        // and platform pair, matching findByLoginAndPlatform below.
        login(new AuthSubject(user.getLogin(), Platform.B2C, Language.RUSSIAN));
        assertThat(userUtilService.getCurrentUser()).isNull();
        // A principal string that is not a serialized subject makes the platform fall back to NONE
        // instead of failing.
        login("not a subject");
        assertThat(userUtilService.getCurrentPlatform()).isEqualTo(Platform.NONE);

        // The cache key is the login, a '#', then the platform name.
        assertThat(userUtilService.constructCacheKey("ivanov", Platform.B2C)).isEqualTo("ivanov#B2C");
    }

    @Test
    void j12_historyAndSecurityLog(CapturedOutput output) {
        // This record is written while the B2B user is logged in, with the user as the old value
        // and no new value, so it can later show that platform filtering excludes it.
        User b2b = userRepository.save(newUser(Platform.B2B));
        login(new AuthSubject(b2b.getLogin(), Platform.B2B, Language.RUSSIAN));
        HistoryLog other = historyLogService.createLogRecord(LogSource.REPORT_CATALOG, LogAction.DELETE, null, b2b);
        User b2c = userRepository.save(newUser(Platform.B2C));
        login(new AuthSubject(b2c.getLogin(), Platform.B2C, Language.RUSSIAN));

        // The author, author login and platform come from the logged-in B2C subject, not from the
        // arguments, which only carry the new and old values.
        HistoryLog record = historyLogService.createLogRecord(LogSource.REPORT_CATALOG, LogAction.CREATE, b2c, null);
        assertThat(record.getAuthor().getId()).isEqualTo(b2c.getId());
        assertThat(record.getAuthorLogin()).isEqualTo(b2c.getLogin());
        assertThat(record.getPlatform()).isEqualTo(Platform.B2C);
        // The new value is stored as JSON of the user, including its login and created fields.
        assertThat(record.getNewValue()).contains("\"login\":\"" + b2c.getLogin() + "\"", "\"created\":");
        assertThat(record.getOldValue()).isNull();
        assertThat(other.getOldValue()).contains(b2b.getLogin());

        // Results are limited to the current platform: the B2C record is present and the earlier
        // B2B record is absent.
        List<HistoryLog> logs = historyLogService.getHistoryLogBySubject(LogSource.REPORT_CATALOG);
        assertThat(logs).extracting(HistoryLog::getId).contains(record.getId()).doesNotContain(other.getId());
        assertThat(logs).extracting(HistoryLog::getPlatform).containsOnly(Platform.B2C);

        // The printed line takes the user from the current security context.
        securityLogging.major(LogSource.REPORT, LogAction.UPDATE, "before", "after");
        assertThat(output).contains("User:[" + b2c.getLogin() + "], Source:[REPORT], Action:[UPDATE], Before:[before]");
        // With the context cleared, the logger prints "internal" as the user instead of failing on
        // a missing principal.
        SecurityContextHolder.clearContext();
        securityLogging.minor(LogSource.REPORT, LogAction.DELETE, "x", SecurityLogging.BLANK);
        assertThat(output).contains("User:[internal], Source:[REPORT], Action:[DELETE]");
    }

    @Test
    void j13_usersRolesDivisions() throws Exception {
        // One random name is shared by the division, subject, role and group, so each
        // findBy...Name lookup below returns exactly these rows.
        String name = UUID.randomUUID().toString();
        Division division = new Division();
        division.setName(name);
        division.setPlatform(Platform.B2C);
        division.setIdentityLevelType(Division.IdentityLevelType.MRF);
        division.setIdentityLevelValue("101");
        division = divisionRepository.save(division);

        Subject subject = new Subject();
        subject.setName(name);
        subject = subjectRepository.save(subject);
        Role role = new Role();
        role.setName(name);
        role.setPlatform(Platform.B2C);
        // The access level links role and subject and is only added to the role's collection;
        // saving the role alone must persist it, since findAllByRoleId later expects exactly one
        // row.
        RoleSubjectAccessLevel level = new RoleSubjectAccessLevel();
        level.setRole(role);
        level.setSubject(subject);
        level.setAccessLevelType(RoleSubjectAccessLevel.AccessLevelType.WRITE);
        role.getRoleSubjectAccessLevels().add(level);
        role = roleRepository.save(role);
        UserGroup group = new UserGroup();
        group.setName(name);
        group = userGroupRepository.save(group);
        User saved = newUser(Platform.B2C);
        saved.setDivision(division);
        saved.setRoles(Set.of(role));
        saved.setGroups(Set.of(group));
        userRepository.save(saved);

        assertThat(userRepository.findByLoginAndPlatform(saved.getLogin(), Platform.B2C).getId()).isEqualTo(saved.getId());
        // The same login under B2B returns null rather than the B2C user.
        assertThat(userRepository.findByLoginAndPlatform(saved.getLogin(), Platform.B2B)).isNull();
        assertThat(userRepository.isDisabled(saved.getLogin(), Platform.B2C)).isFalse();
        assertThat(roleRepository.findByNameAndPlatform(name, Platform.B2C).getId()).isEqualTo(role.getId());
        assertThat(subjectRepository.findByName(name).getId()).isEqualTo(subject.getId());
        assertThat(divisionRepository.findByNameAndPlatform(name, Platform.B2C).getId()).isEqualTo(division.getId());
        assertThat(accessLevelRepository.findAllByRoleId(role.getId())).singleElement()
                .extracting(RoleSubjectAccessLevel::getAccessLevelType).isEqualTo(RoleSubjectAccessLevel.AccessLevelType.WRITE);
        // findAllUsers returns every B2C user, so the saved user is picked out by id.
        User user = userRepository.findAllUsers(Platform.B2C).stream()
                .filter(u -> u.getId().equals(saved.getId())).findFirst().orElseThrow();
        // The user's toString includes its login and the shared name from its related entities,
        // and the role's toString and JSON include its access level type.
        assertThat(user.toString()).contains(saved.getLogin(), name);
        assertThat(user.getRoles().iterator().next().toString()).contains("WRITE");
        assertThat(objectMapper.writeValueAsString(role)).contains("WRITE");

        UserDto userDto = conversionService.convert(user, UserDto.class);
        // The DTO holds the division id as a string.
        assertThat(userDto.getDivisionId()).isEqualTo(String.valueOf(division.getId()));
        UserFullDto full = conversionService.convert(user, UserFullDto.class);
        assertThat(full.getLogin()).isEqualTo(user.getLogin());
        assertThat(full.getGroups()).extracting(g -> g.getName()).containsExactly(name);
        RoleDto roleDto = full.getRoles().iterator().next();
        assertThat(roleDto.getAccessLevel()).singleElement().satisfies(l -> assertThat(l.getSubject().getName()).isEqualTo(name));
        UserRoleDto userRole = conversionService.convert(user, UserRoleDto.class);
        // The DTO reports "1" here although the stored division holds "101"; this test pins that
        // value.
        assertThat(userRole.getDivisionIdentityLevelValue()).isEqualTo("1");
        assertThat(userRole.getRoles()).extracting(RoleDto::getName).containsExactly(name);

        // Converting the full DTO back keeps the ids of the user, its division, its groups and the
        // subjects behind its roles' access levels.
        User back = conversionService.convert(full, User.class);
        assertThat(back.getId()).isEqualTo(user.getId());
        assertThat(back.getDivision().getId()).isEqualTo(division.getId());
        assertThat(back.getGroups()).extracting(UserGroup::getId).containsExactly(group.getId());
        assertThat(back.getRoles()).flatExtracting(Role::getRoleSubjectAccessLevels)
                .extracting(l -> l.getSubject().getId()).containsExactly(subject.getId());

        DivisionDto divisionDto = conversionService.convert(division, DivisionDto.class);
        // The reverse conversion restores "101" from a DTO that shows "1", so it does not copy the
        // DTO value as is.
        assertThat(divisionDto.getIdentityLevelValue()).isEqualTo("1");
        assertThat(conversionService.convert(divisionDto, Division.class).getIdentityLevelValue()).isEqualTo("101");

        // A null source gives null for a single object.
        assertThat(conversionService.convert((Object) null, UserDto.class)).isNull();
        // A null collection gives a non-null list that accepts additions, so callers can add to
        // the result without a null check.
        List<UserDto> none = conversionService.convert((Collection<?>) null, UserDto.class);
        assertThat(none.add(userDto)).isTrue();
    }

    @Test
    void j13_roleFromDtoKeepsAccessLevels() {
        // The subject is saved first so the DTO built from it carries a persisted id for the
        // access level to reference.
        Subject subject = new Subject();
        subject.setName(UUID.randomUUID().toString());
        subject = subjectRepository.save(subject);
        RoleSubjectAccessLevelDto level = new RoleSubjectAccessLevelDto();
        level.setSubject(conversionService.convert(subject, SubjectDto.class));
        level.setAccessLevelType(RoleSubjectAccessLevel.AccessLevelType.READ);
        RoleDto dto = new RoleDto();
        dto.setName(UUID.randomUUID().toString());
        dto.setAccessLevel(Set.of(level));

        // A role built from a DTO keeps its access levels through conversion and save, with READ
        // stored for the one subject.
        Role role = roleRepository.save(conversionService.convert(dto, Role.class));
        assertThat(accessLevelRepository.findAllByRoleId(role.getId())).singleElement()
                .extracting(RoleSubjectAccessLevel::getAccessLevelType).isEqualTo(RoleSubjectAccessLevel.AccessLevelType.READ);
    }

    /**
     * Builds an unsaved, enabled user with a random login and the current time as created; callers
     * must save it before logging in with its login.
     */
    private static User newUser(Platform platform) {
        User user = new User();
        user.setLogin(UUID.randomUUID().toString());
        user.setPlatform(platform);
        user.setDisabled(false);
        user.setCreated(ZonedDateTime.now());
        return user;
    }

    /**
     * The principal is stored as given, so tests can pass an AuthSubject, its JSON string or any
     * other string to exercise how the user service reads it.
     */
    private static void login(Object principal) {
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(principal, null));
    }
}
