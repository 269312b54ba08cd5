/*
 * Manages a per-platform tree of report catalogs. It creates child catalogs under an existing
 * parent, reads and renames catalogs, and deletes whole subtrees. Each catalog stores a level and
 * a parentPath, the slash-joined names of its ancestors: create computes them from the parent, and
 * rename rewrites the path in every descendant. Deletion first gathers the subtree and its report
 * configs and deletes the configs through the service matching their type. It then archives or
 * removes the catalogs, deepest first. Create writes both a critical security log entry and a
 * history record; delete writes history records only.
 */
package com.privera.sqm.service.reports;

import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.reports.ReportCatalog;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.ConstructorReportConfig;
import com.privera.sqm.backend.common.repo.reports.IReportCatalogRepository;
import com.privera.sqm.exception.exceptions.BadRequestException;
import com.privera.sqm.exception.exceptions.EmptyRequestException;
import com.privera.sqm.exception.exceptions.ForbiddenException;
import com.privera.sqm.service.logging.IHistoryLogService;
import com.privera.sqm.service.logging.SecurityLogging;
import com.privera.sqm.service.reports.constructor.interfaces.IConstructorReportConfigService;
import com.privera.sqm.service.util.IUserUtilService;

import java.beans.ConstructorProperties;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static com.privera.sqm.backend.common.domain.HistoryLog.LogAction.CREATE;
import static com.privera.sqm.backend.common.domain.HistoryLog.LogAction.DELETE;
import static com.privera.sqm.backend.common.domain.HistoryLog.LogSource.REPORT_CATALOG;
import static com.privera.sqm.service.logging.SecurityLogging.BLANK;

@Service
@Transactional(rollbackFor = Exception.class)
@Profile({"backend", "report"})
public class ReportCatalogService {
    private static final Logger log = LoggerFactory.getLogger(ReportCatalogService.class);

    public static final String RENAME_CATALOG_FORBIDDEN_MESSAGE = "Forbidden to rename non-editable report catalog!";
    // The maximum level and a period are appended, giving for example "...nesting level more than
    // 3.".
    public static final String NESTING_LEVEL_FORBIDDEN_MESSAGE = "Forbidden to create catalog with nesting level more than ";
    public static final String FILL_PATENT_CATALOG_FORBIDDEN_MESSAGE = "Parent catalog should be filled!";
    // Name of the environment variable that overrides the default maximum level of 3.
    private static final String REPORT_CATALOG_MAX_NESTING_LEVEL = "REPORT_CATALOG_MAX_NESTING_LEVEL";
    private static final Integer DEFAULT_MAX_NESTING_LEVEL = 3;
    private static final String SLASH = "/";

    private final IReportCatalogRepository reportCatalogRepository;
    private final IUserUtilService userUtilService;

    private final SecurityLogging slog;
    private final IHistoryLogService historyLogService;
    private final IReportConfigService reportConfigService;
    private final IConstructorReportConfigService constructorReportConfigService;

    public ReportCatalog createReportCatalog(ReportCatalog reportCatalog) {
        // No catalog without a parent can be created here. Only the parent's id is used, and the
        // parent is reloaded from the repository.
        if (reportCatalog.getParent() == null) {
            throw new ForbiddenException(FILL_PATENT_CATALOG_FORBIDDEN_MESSAGE);
        }
        final User author = userUtilService.getCurrentUser();
        // Author and platform come from the current user, not from the parent catalog.
        reportCatalog.setAuthor(author);
        reportCatalog.setPlatform(author.getPlatform());

        ReportCatalog parent = reportCatalogRepository.findById(reportCatalog.getParent().getId())
                .orElseThrow(() -> new EmptyRequestException(String.format("Can't find report catalog with id %d", reportCatalog.getParent().getId())));

        // Example: a parent at level 2 gives level 3, which the default maximum of 3 allows. A
        // parent at level 3 gives 4, which is rejected.
        int level = parent.getLevel() + 1;
        final Integer maxLevel = getMaxNestingLevel();
        if (level > maxLevel) {
            throw new ForbiddenException(NESTING_LEVEL_FORBIDDEN_MESSAGE + maxLevel + ".");
        }

        reportCatalog.setLevel(level);
        reportCatalog.setParent(parent);
        // Whatever the request held, a created catalog is never root and always editable.
        reportCatalog.setRoot(false);
        reportCatalog.setEditable(true);

        String parentPath;
        // Example: a parent "Reports" with no parentPath gives its child "/Reports"; that child,
        // named "Sales", gives its own children "/Reports/Sales".
        if (parent.getParentPath() == null) {
            parentPath = SLASH + parent.getName();
        } else {
            parentPath = parent.getParentPath() + SLASH + parent.getName();
        }

        reportCatalog.setParentPath(parentPath);
        // The child is saved first so that the persisted instance, not the request object, is
        // added to the parent's children.
        ReportCatalog entity = reportCatalogRepository.save(reportCatalog);
        parent.getChildren().add(entity);
        reportCatalogRepository.save(parent);

        // The history record stores the serialized new catalog as the new value, with no old
        // value.
        slog.critical(REPORT_CATALOG, CREATE, BLANK, entity.toString());
        historyLogService.createLogRecord(REPORT_CATALOG, CREATE, entity, null);
        return entity;
    }

    @Transactional(readOnly = true)
    public ReportCatalog getReportCatalog(Long catalogId) {
        return reportCatalogRepository.findById(catalogId)
                .orElseThrow(() -> new EmptyRequestException(String.format("Can't find catalog with id %d", catalogId)));
    }

    @Transactional(readOnly = true)
    public ReportCatalog getRootReportCatalog() {
        final User currentUser = userUtilService.getCurrentUser();
        // Looks up the root catalog of the current user's platform.
        return reportCatalogRepository.findByRootTrueAndPlatform(currentUser.getPlatform());
    }

    public ReportCatalog renameReportCatalog(Long catalogId, ReportCatalog reportCatalog) {
        ReportCatalog entity = getReportCatalog(catalogId);
        if (entity.getEditable()) {
            String newName = reportCatalog.getName();
            // Descendants' paths contain this catalog's current name, so they are rewritten before
            // the name changes. Level is passed so that only the path element for this catalog is
            // replaced.
            if (CollectionUtils.isNotEmpty(entity.getChildren())) {
                updateChildParentPath(entity, newName, entity.getLevel());
            }
            entity.setName(newName);
            return reportCatalogRepository.save(entity);
        } else {
            throw new ForbiddenException(RENAME_CATALOG_FORBIDDEN_MESSAGE);
        }
    }

    // Returns only the configs attached directly to this catalog, not those in subcatalogs.
    public List<ReportConfig> getListReportConfigs(Long catalogId) {
        ReportCatalog entity = getReportCatalog(catalogId);
        return entity.getReportConfigs();
    }

    public void deleteCatalog(long catalogId, boolean archive) {
        final ReportCatalog reportCatalog = getReportCatalog(catalogId);

        // Comparing with Boolean.FALSE treats a null editable flag as removable; only an explicit
        // false is refused.
        if (Boolean.FALSE.equals(reportCatalog.getEditable())) {
            throw new BadRequestException("Not editable catalog cannot be removed, ID: " + catalogId);
        }

        // This is an iterative depth-first walk. catalogIds keeps pop order, so every catalog
        // appears before all of its descendants.
        final Stack<ReportCatalog> tree = new Stack<>();
        tree.push(reportCatalog);

        final LinkedList<Long> catalogIds = new LinkedList<>();
        // A set, so a config reached through more than one catalog is deleted only once, as judged
        // by its equals/hashCode.
        final Set<ReportConfig> allReportConfigs = new HashSet<>();

        while (!tree.isEmpty()) {
            final ReportCatalog catalog = tree.pop();
            catalogIds.add(catalog.getId());

            Optional.ofNullable(catalog.getReportConfigs())
                    .ifPresent(allReportConfigs::addAll);

            Optional.ofNullable(catalog.getChildren())
                    .ifPresent(children -> children.forEach(tree::push));
        }

        // All configs are deleted before any catalog is touched, and null entries are skipped.
        // Constructor configs go to their own service and all others to the general config
        // service, each with the same archive flag.
        allReportConfigs.stream()
                .filter(Objects::nonNull)
                .forEach(config -> {
                    if (config instanceof ConstructorReportConfig) {
                        constructorReportConfigService.deleteConstructorReportConfig((ConstructorReportConfig) config, archive);
                    } else {
                        reportConfigService.deleteReportConfig(config, archive);
                    }
                });

        // Deepest catalogs first, so children are handled before their parents
        catalogIds.descendingIterator()
                .forEachRemaining(id -> {
                    // getOne returns a JPA reference by id rather than running a query at once.
                    final ReportCatalog catalog = reportCatalogRepository.getOne(id);
                    // The catalog is logged as the old value before it is flagged or removed.
                    historyLogService.createLogRecord(REPORT_CATALOG, DELETE, null, catalog);
                    // Archiving only sets the deleted flag and keeps parent links. Otherwise the
                    // catalog is detached from its parent's children, the parent is saved, and the
                    // catalog is deleted.
                    if (archive) {
                        catalog.setDeleted(true);
                        reportCatalogRepository.save(catalog);
                    } else {
                        catalog.getParent().getChildren().remove(catalog);
                        reportCatalogRepository.save(catalog.getParent());
                        reportCatalogRepository.delete(catalog);
                    }
                });
    }

    // The recursion visits descendants first and updates each one whose level is above the renamed
    // catalog's. The renamed catalog itself is equal in level and is skipped.
    private void updateChildParentPath(ReportCatalog catalog, String newName, Integer level) {
        if (catalog.getChildren() != null && !catalog.getChildren().isEmpty()) {
            for (ReportCatalog child : catalog.getChildren()) {
                updateChildParentPath(child, newName, level);
            }
        }
        if (catalog.getLevel() > level) {
            updateParentPath(catalog, newName, level);
        }
    }

    private void updateParentPath(ReportCatalog reportCatalog, String newName, Integer level) {
        String parentPath = reportCatalog.getParentPath();
        if (parentPath != null) {
            // The leading slash gives an empty first element, so with the root at level 0 a
            // catalog at level L sits at index L+1. Example: renaming "Sales" (level 1) to "Q"
            // turns "/Reports/Sales" into "/Reports/Q".
            String[] pathArr = parentPath.split(SLASH);
            pathArr[level + 1] = newName;
            String newParentPath = String.join(SLASH, pathArr);
            reportCatalog.setParentPath(newParentPath);
        }
    }

    private Integer getMaxNestingLevel() {
        // The variable is read on every call. A value that is not an integer makes Integer.valueOf
        // throw NumberFormatException, which aborts the create.
        if (System.getenv(REPORT_CATALOG_MAX_NESTING_LEVEL) != null) {
            return Integer.valueOf(System.getenv(REPORT_CATALOG_MAX_NESTING_LEVEL));
        } else {
            return DEFAULT_MAX_NESTING_LEVEL;
        }
    }

    // ConstructorProperties names the parameters in order, matching the fields they set.
    @ConstructorProperties({"reportCatalogRepository", "userUtilService", "slog", "historyLogService",
            "reportConfigService", "constructorReportConfigService"})
    public ReportCatalogService(final IReportCatalogRepository reportCatalogRepository,
                                final IUserUtilService userUtilService,
                                final SecurityLogging slog,
                                final IHistoryLogService historyLogService,
                                final IReportConfigService reportConfigService,
                                final IConstructorReportConfigService constructorReportConfigService) {
        this.reportCatalogRepository = reportCatalogRepository;
        this.userUtilService = userUtilService;
        this.slog = slog;
        this.historyLogService = historyLogService;
        this.reportConfigService = reportConfigService;
        this.constructorReportConfigService = constructorReportConfigService;
    }
}
