/*
 * Extracts numerical identifiers of several types in one visitor pass, with the visitor built from
 * the injected JQLClauseIdentifier, then regroups the flat result into one IdentifierSet per type
 * found.
 */
package io.atlassian.migration.sanitisation.sanitiser.extraction

import com.atlassian.jql.grammar.antlr4.JQLParser.JqlQueryContext
import io.atlassian.migration.common.annotations.TransformerEnabledService
import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.model.Identifier
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierSet
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.JQLClauseIdentifier
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.extraction.GenericNumericalIdentifierExtractor

@TransformerEnabledService
class GenericNumericalIdentifierExtractionService(private val jqlClauseIdentifier: JQLClauseIdentifier) : ExtractionService {

    override fun extractIdentifiers(migrationContext: MigrationContext, jql: JqlQueryContext): List<IdentifierSet> {
        val identifiers: Set<Identifier> = jql.accept(GenericNumericalIdentifierExtractor(jqlClauseIdentifier))
        // groupBy keeps only types that occur, so a query with no matches gives an empty list;
        // three identifiers spread over two types give two sets.
        return identifiers.groupBy { it.type }.map { IdentifierSet(it.key, it.value.map { id -> id.identifier }.toHashSet()) }
    }

}
