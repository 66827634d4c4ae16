/*
 * Decides whether a JQL field or function refers to users. It combines the fixed, case-insensitive
 * UserHandler lists with clause names that an implementation records per MigrationContext.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.common.transformer.model.MigrationContext

interface UserHandlerMigrationService {

    fun addMigrationUserClause(migrationContext: MigrationContext, clauseName: String)

    fun isMigrationUserClause(migrationContext: MigrationContext, clauseName: String): Boolean

    fun isUserFunction(functionName: String): Boolean = UserHandler.isUserFunction(functionName)

    /**
     * True when either source matches; the built-in list is checked first.
     */
    fun isUserClause(migrationContext: MigrationContext, clauseName: String): Boolean =
        UserHandler.isUserClause(clauseName) || isMigrationUserClause(migrationContext, clauseName)
}
