/*
 * Contract for services that pull identifiers out of a parsed JQL query and return them as sets,
 * each tagged with one identifier type.
 */
package io.atlassian.migration.sanitisation.sanitiser.extraction

import com.atlassian.jql.grammar.antlr4.JQLParser.JqlQueryContext
import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierSet

interface ExtractionService {

    fun extractIdentifiers(migrationContext: MigrationContext, jql: JqlQueryContext) : List<IdentifierSet>
}
