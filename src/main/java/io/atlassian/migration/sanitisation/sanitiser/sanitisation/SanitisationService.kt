/*
 * Contract for services that turn a parsed JQL query into a JQL value; each implementation
 * declares the identifier types it handles and receives string-to-string maps keyed by identifier
 * type.
 */
package io.atlassian.migration.sanitisation.sanitiser.sanitisation

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.migration.jira.core.JQL

import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

interface SanitisationService {
    fun sanitise(
        migrationContext: MigrationContext,
        jql: JQLParser.JqlQueryContext,
        identifiersMap: Map<IdentifierType, Map<String, String>>
    ): JQL

    val identifierTypes: Set<IdentifierType>
}
