package io.atlassian.migration.common.transformer.model

import com.atlassian.migration.jira.pbpcommons.context.WorkplanContext

/**
 * A class that carries the essential context for an invocation of the transformer.
 *
 * @constructor Constructs a migration context
 *
 * @property workplanContext context of the workplan of the tenant that is triggering this transformation
 * @property migratedOnText to determine whether the text fields should be adjusted e.g. append the transformation text or not
 * @property maintainOriginalUserMappings to determine whether to maintain original user mappings
 * @property entityTypesToExcludeFromAppendingMigratedOnText list of entity types for which appending the migrated on text should be skipped. if null, it will be ignored.
 * @property useCase the use case identifier
 * @property jqlSanitisationReportingEnabled whether JQL sanitisation reporting is enabled
 */
data class MigrationContext(
    val workplanContext: WorkplanContext,
    val migratedOnText: Boolean,
    val maintainOriginalUserMappings: Boolean,
    val entityTypesToExcludeFromAppendingMigratedOnText: List<String>? = null,
    val useCase: String = "DEFAULT_USE_CASE",
    val jqlSanitisationReportingEnabled: Boolean = false
)
