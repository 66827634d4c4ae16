/*
 * No-op UserHandlerMigrationService: isMigrationUserClause returns false for any context and
 * clause name, and addMigrationUserClause keeps no state, so a clause added earlier is still
 * reported as false.
 */
package io.atlassian.migration.sanitisation.stub

import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.UserHandlerMigrationService

/**
 * Stub implementation of UserHandlerMigrationService.
 */
class StubUserHandlerMigrationService : UserHandlerMigrationService {
    override fun isMigrationUserClause(migrationContext: MigrationContext, clauseName: String): Boolean {
        return false
    }

    override fun addMigrationUserClause(migrationContext: MigrationContext, clauseName: String) {

    }

}
