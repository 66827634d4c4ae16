/*
 * Maps a JQL field or function name to an identifier type by asking a fixed set of handler objects
 * in turn. Each lookup returns the type of the first handler that claims the name, or null if no
 * handler does.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.common.annotations.TransformerEnabledComponent
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

@TransformerEnabledComponent
open class JQLClauseIdentifier {
    companion object {
        /**
         * setOf keeps insertion order, so if two handlers claim the same name, the one listed
         * first wins.
         */
        private val fieldHandlers = setOf(
            ProjectVersionHandler,
            ComponentHandler,
            FilterHandler,
            ProjectHandler,
            SprintHandler,
            IssueSecurityLevelHandler,
            ResolutionHandler,
            CategoryHandler,
            IssueTypeHandler,
            IssueHandler,
            StatusHandler,
            PriorityHandler
        )
    }

    open fun verifyFieldClause(fieldClause: String): IdentifierType? {
        return fieldHandlers
            .find { it.isFieldClause(fieldClause) }
            ?.identifierType
    }

    /**
     * This is the same first-match search, but it uses each handler's isFieldFunction test.
     */
    open fun verifyFunctionClause(functionClause: String): IdentifierType? {
        return fieldHandlers
            .find { it.isFieldFunction(functionClause) }
            ?.identifierType
    }
}
