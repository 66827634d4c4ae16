/*
 * Runs the CustomFieldIdentifierExtractor visitor over a parsed JQL tree and wraps whatever set it
 * returns in one IdentifierSet tagged as custom field identifiers.
 */
package io.atlassian.migration.sanitisation.sanitiser.extraction

import com.atlassian.jql.grammar.antlr4.JQLParser.JqlQueryContext
import io.atlassian.migration.common.annotations.TransformerEnabledService
import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierSet
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.extraction.CustomFieldIdentifierExtractor

@TransformerEnabledService
class CustomFieldIdentifierExtractionService : ExtractionService {

    override fun extractIdentifiers(migrationContext: MigrationContext, jql: JqlQueryContext): List<IdentifierSet> {
        // The migrationContext is unused, and the list always holds exactly one set, even when the
        // visitor finds nothing.
        return listOf(IdentifierSet(IdentifierType.CUSTOM_FIELD_IDENTIFIER, jql.accept(CustomFieldIdentifierExtractor)))
    }

}
