/*
 * Walks a parsed JQL query and gathers the user values it mentions as strings. Fields that
 * UserHandlerMigrationService treats as user fields for the given MigrationContext pass their
 * right-hand side to UserTerminalClauseRhsExtractor. User functions contribute their unquoted
 * argument texts directly. Other nodes fall through to default traversal, with results merged by
 * set union.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.extraction

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor

import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.UserHandlerMigrationService
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.stripQuotes

/**
 * This is the default identifier extractor to extract all the user identifiers from the query.
 */
class UserIdentifierExtractor(
    private val migrationContext: MigrationContext,
    private val userHandlerMigrationService: UserHandlerMigrationService
) : JQLParserBaseVisitor<Set<String>>() {
    override fun visitJqlChangedClause(ctx: JQLParser.JqlChangedClauseContext): Set<String> {
        // Only changed-predicates with a user operator are read, each through
        // UserTerminalClauseRhsExtractor.
        return ctx.jqlChangedPredicate()
            .filterNot { it.jqlUserPredicateOperator() == null }
            .flatMap { it.accept(UserTerminalClauseRhsExtractor) }
            .toSet()
    }

    override fun visitJqlTerminalClause(ctx: JQLParser.JqlTerminalClauseContext): Set<String> {
        val text = ctx.jqlField().text
        val isUserField = userHandlerMigrationService.isUserClause(migrationContext, text)
        return if (isUserField) {
            // A matched field's right-hand side is handled wholly by
            // UserTerminalClauseRhsExtractor, so this visitor's visitJqlFunction is not applied
            // inside it.
            ctx.jqlTerminalClauseRhs().accept(UserTerminalClauseRhsExtractor)
        } else {
            super.visitJqlTerminalClause(ctx)
        }
    }

    override fun visitJqlFunction(ctx: JQLParser.JqlFunctionContext): Set<String> {
        val functionName = ctx.jqlFunctionName().text
        val isUserFunction = userHandlerMigrationService.isUserFunction(functionName)
        return if (isUserFunction) {
            // Name matching ignores case, so ProjectsLeadByUser("u1") yields u1; a call with no
            // arguments yields an empty set.
            ctx.jqlArgumentList()?.jqlArgument()?.map { arg -> arg.text.stripQuotes() }?.toSet() ?: emptySet()
        } else {
            super.visitJqlFunction(ctx)
        }
    }

    override fun aggregateResult(aggregate: Set<String>?, nextResult: Set<String>?): Set<String> {
        val agg = aggregate ?: setOf()
        val next = nextResult ?: setOf()
        return agg + next
    }
}
