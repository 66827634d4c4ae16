/*
 * Rewrites user identifiers in a parsed JQL query by running a UserIdentifierSanitiser visitor
 * over it and wrapping the result in a JQL value. Unlike the other single-type services, the
 * visitor also gets the migration context and an injected UserHandlerMigrationService.
 */
package io.atlassian.migration.sanitisation.sanitiser.sanitisation

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.migration.jira.core.JQL

import io.atlassian.migration.common.annotations.TransformerEnabledService
import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.UserHandlerMigrationService
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.sanitisation.UserIdentifierSanitiser

@TransformerEnabledService
class UserIdentifierSanitisationService(private val userHandlerMigrationService: UserHandlerMigrationService) :
    SanitisationService {

    private val identifierType: IdentifierType = IdentifierType.USER_IDENTIFIER
    /**
     * Built from identifierType so the advertised type and the key read in sanitise always match.
     */
    override val identifierTypes: Set<IdentifierType> = setOf(identifierType)

    override fun sanitise(
        migrationContext: MigrationContext, jql: JQLParser.JqlQueryContext,
        identifiersMap: Map<IdentifierType, Map<String, String>>
    ): JQL {

        // A missing user entry becomes an empty map. The migration context and user handler
        // service go to the visitor alongside the map.
        return JQL(
            jql.accept(
                    UserIdentifierSanitiser(
                        migrationContext,
                        this.userHandlerMigrationService,
                        identifiersMap[identifierType] ?: emptyMap()
                    )
                )
        )
    }
}
