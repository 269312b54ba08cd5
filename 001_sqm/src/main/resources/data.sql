-- The root report catalog of each platform, created once
INSERT INTO sqm_report_catalog (name, level, root, editable, deleted, platform)
SELECT 'root', 0, true, false, false, p.platform
FROM (VALUES ('B2C'), ('B2B')) AS p(platform)
WHERE NOT EXISTS (SELECT 1 FROM sqm_report_catalog c WHERE c.root AND c.platform = p.platform);
