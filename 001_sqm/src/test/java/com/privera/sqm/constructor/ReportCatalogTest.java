package com.privera.sqm.constructor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.privera.sqm.backend.common.domain.AuthSubject;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Language;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.ReportCatalog;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.repo.IUserRepository;
import com.privera.sqm.backend.common.repo.reports.IReportCatalogRepository;
import com.privera.sqm.backend.common.repo.reports.IReportConfigRepository;
import com.privera.sqm.exception.exceptions.ForbiddenException;
import com.privera.sqm.service.reports.IReportConfigService;
import com.privera.sqm.service.reports.ReportCatalogService;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

@SpringBootTest
class ReportCatalogTest {

    @Autowired private IUserRepository userRepository;
    @Autowired private IReportCatalogRepository catalogRepository;
    @Autowired private IReportConfigRepository configRepository;
    @Autowired private IReportConfigService configService;
    @Autowired private ReportCatalogService catalogService;

    // a fresh user each time: a report config's author is one-to-one
    private void login() {
        User user = new User();
        user.setLogin("catalog-" + UUID.randomUUID());
        user.setPlatform(Platform.B2C);
        userRepository.save(user);
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                new AuthSubject(user.getLogin(), Platform.B2C, Language.RUSSIAN), null));
    }

    private ReportCatalog create(String name, ReportCatalog parent) {
        ReportCatalog catalog = new ReportCatalog();
        catalog.setName(name);
        catalog.setParent(parent);
        return catalogService.createReportCatalog(catalog);
    }

    private Long config(ReportCatalog catalog) {
        login();
        ReportConfig config = new ReportConfig();
        config.setName("config-" + UUID.randomUUID());
        config.setType(ReportConfig.ConfigType.PDF);
        config.setTemplate(TemplateReportType.KAB_FOR_ACCESS);
        Period period = new Period();
        period.setRegularity(Period.RegularityType.DAY);
        config.setPeriod(period);
        config.setCatalog(catalog);
        return configService.createReportConfig(config).getId();
    }

    @Test
    void j33_reportCatalogTree() {
        login();
        String name = "A-" + UUID.randomUUID();
        ReportCatalog a = create(name, catalogService.getRootReportCatalog());
        ReportCatalog b = create("B", a);
        ReportCatalog c = create("C", b);
        assertThat(a.getLevel()).isEqualTo(1);
        assertThat(a.getParentPath()).isEqualTo("/root");
        assertThat(c.getLevel()).isEqualTo(3);
        assertThat(c.getParentPath()).isEqualTo("/root/" + name + "/B");
        assertThatThrownBy(() -> create("D", c)).isInstanceOf(ForbiddenException.class);
        assertThatThrownBy(() -> create("E", null)).isInstanceOf(ForbiddenException.class);

        ReportCatalog renamed = new ReportCatalog();
        renamed.setName(name + "-renamed");
        catalogService.renameReportCatalog(a.getId(), renamed);
        assertThat(catalogService.getReportCatalog(c.getId()).getParentPath()).isEqualTo("/root/" + name + "-renamed/B");
        assertThat(catalogService.getReportCatalog(b.getId()).getParentPath()).isEqualTo("/root/" + name + "-renamed");

        Long inA = config(a);
        Long inC = config(c);
        assertThat(catalogService.getListReportConfigs(a.getId())).extracting(DomainId::getId).containsExactly(inA);

        catalogService.deleteCatalog(a.getId(), true);
        assertThat(catalogRepository.findAllById(List.of(a.getId(), b.getId(), c.getId())))
                .hasSize(3).allMatch(ReportCatalog::isDeleted);
        assertThat(configRepository.findAllById(List.of(inA, inC))).hasSize(2).allMatch(ReportConfig::isDeleted);

        catalogService.deleteCatalog(a.getId(), false);
        assertThat(catalogRepository.findAllById(List.of(a.getId(), b.getId(), c.getId()))).isEmpty();
        assertThat(configRepository.findAllById(List.of(inA, inC))).isEmpty();
    }
}
