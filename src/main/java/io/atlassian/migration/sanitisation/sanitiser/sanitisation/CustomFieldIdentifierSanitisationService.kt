/*
 * Rewrites custom field identifiers in a parsed JQL query: the service takes its own entry from
 * the identifiers map, hands it to a CustomFieldIdentifierSanitiser visitor, and wraps what the
 * visitor returns from the query root in a JQL value.
 */
package io.atlassian.migration.sanitisation.sanitiser.sanitisation

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.migration.jira.core.JQL

import io.atlassian.migration.common.annotations.TransformerEnabledService
import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.sanitisation.CustomFieldIdentifierSanitiser

@TransformerEnabledService
class CustomFieldIdentifierSanitisationService : SanitisationService {

    private val identifierType: IdentifierType = IdentifierType.CUSTOM_FIELD_IDENTIFIER
    /**
     * Built from identifierType so the advertised type and the map key read in sanitise cannot
     * drift apart.
     */
    override val identifierTypes: Set<IdentifierType> = setOf(identifierType)

    override fun sanitise(
        migrationContext: MigrationContext, jql: JQLParser.JqlQueryContext,
        identifiersMap: Map<IdentifierType, Map<String, String>>
    ): JQL {
        // Only the custom field sub-map reaches the visitor; a missing entry becomes an empty map
        // rather than null.
        return JQL(jql.accept(CustomFieldIdentifierSanitiser(identifiersMap[identifierType] ?: emptyMap())))
    }
}
