/*
 * Rewrites numerical identifiers of many non custom field types in a parsed JQL query in one pass.
 * The service advertises the types it covers, then gives the full identifiers map and the injected
 * JQLClauseIdentifier to a GenericNumericalIdentifierSanitiser visitor, and wraps the visitor's
 * result from the query root in a JQL value.
 */
package io.atlassian.migration.sanitisation.sanitiser.sanitisation

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.migration.jira.core.JQL

import io.atlassian.migration.common.annotations.TransformerEnabledService
import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.JQLClauseIdentifier
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.sanitisation.GenericNumericalIdentifierSanitiser

/**
 * Sanitises identifiers on a variety of (non custom field) object types.
 */
@TransformerEnabledService
class GeneralNumericalIdentifierSanitisationService(private val jqlClauseIdentifier: JQLClauseIdentifier) : SanitisationService {

    /**
     * Twelve types are listed, each once. Within this class the set is not consulted by sanitise,
     * which hands the visitor the whole map whatever entries it holds.
     */
    override val identifierTypes: Set<IdentifierType> = setOf(
        IdentifierType.PROJECT_VERSION_IDENTIFIER,
        IdentifierType.COMPONENT_IDENTIFIER,
        IdentifierType.FILTER_IDENTIFIER,
        IdentifierType.PROJECT_IDENTIFIER,
        IdentifierType.SPRINT_IDENTIFIER,
        IdentifierType.ISSUE_SECURITY_LEVEL_IDENTIFIER,
        IdentifierType.RESOLUTION_IDENTIFIER,
        IdentifierType.CATEGORY_IDENTIFIER,
        IdentifierType.ISSUETYPE_IDENTIFIER,
        IdentifierType.ISSUE_IDENTIFIER,
        IdentifierType.STATUS_IDENTIFIER,
        IdentifierType.PRIORITY_IDENTIFIER
    )

    override fun sanitise(
        migrationContext: MigrationContext,
        jql: JQLParser.JqlQueryContext,
        identifiersMap: Map<IdentifierType, Map<String, String>>
    ): JQL {
        // Unlike the single-type services, the whole identifiersMap is passed rather than one
        // sub-map, because this service covers several types.
        return JQL(
            jql.accept(
                GenericNumericalIdentifierSanitiser(identifiersMap, jqlClauseIdentifier)
            )
        )
    }
}
