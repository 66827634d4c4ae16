/*
 * Extracts user identifiers from a parsed JQL query with a UserIdentifierExtractor, which gets
 * this call's migrationContext and the injected UserHandlerMigrationService, and returns the
 * result as one IdentifierSet of user identifiers.
 */
package io.atlassian.migration.sanitisation.sanitiser.extraction

import com.atlassian.jql.grammar.antlr4.JQLParser.JqlQueryContext
import io.atlassian.migration.common.annotations.TransformerEnabledService
import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierSet
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.UserHandlerMigrationService
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.extraction.UserIdentifierExtractor

@TransformerEnabledService
class UserIdentifierExtractionService(
    private val userHandlerMigrationService: UserHandlerMigrationService
) : ExtractionService {


    override fun extractIdentifiers(migrationContext: MigrationContext, jql: JqlQueryContext): List<IdentifierSet> {
        return listOf(
            IdentifierSet(
                IdentifierType.USER_IDENTIFIER,
                jql.accept(UserIdentifierExtractor(migrationContext, userHandlerMigrationService))
            )
        )
    }

}
