/*
 * Rebuilds JQL text from a parse tree and rewrites user identifiers through identifierMappings,
 * while other text is passed on unchanged. Terminal clauses whose field
 * userHandlerMigrationService reports as a user field have their right-hand side handed to
 * UserTerminalClauseRhsSanitiserVisitor. User functions have each argument quote-stripped and
 * passed through mapUserIdentifier. CHANGED predicates that carry a user operator also go to that
 * visitor. Everything else is visited child by child, and aggregateResult joins the pieces with
 * concatenate.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.sanitisation

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor
import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.UserHandlerMigrationService
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.bindSubClausesWithParenthesesIfRequired
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.concatenate
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.format
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.mapUserIdentifier
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.stripQuotes
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.stripQuotesIfRequired
import org.antlr.v4.runtime.tree.TerminalNode

class UserIdentifierSanitiser(
    private val migrationContext: MigrationContext,
    private val userHandlerMigrationService: UserHandlerMigrationService,
    private val identifierMappings: Map<String, String>
) : JQLParserBaseVisitor<String>() {

    /**
     * The helper gets this visitor and its aggregateResult, so sub-clauses of an AND are rendered
     * by the same rules as the rest of the query.
     */
    override fun visitJqlAndClause(ctx: JQLParser.JqlAndClauseContext): String {
        return ctx.bindSubClausesWithParenthesesIfRequired(this, this::aggregateResult)
    }

    override fun visitJqlChangedClause(ctx: JQLParser.JqlChangedClauseContext): String {
        // Each predicate picks its own visitor: one with a user predicate operator goes to the
        // right-hand-side visitor so its operand is mapped, and any other stays with this visitor.
        // The rendered predicates are joined by single spaces after the operator.
        val predicates = ctx.jqlChangedPredicate().joinToString(" ") { predicate ->
            val visitor = if (predicate.jqlUserPredicateOperator() != null) {
                UserTerminalClauseRhsSanitiserVisitor(identifierMappings)
            } else this

            predicate.accept(visitor)
        }

        return ctx.jqlChangedOperator().accept(this) + " " + predicates
    }

    override fun visitTerminal(node: TerminalNode): String {
        return node.toCasedString()
    }

    override fun visitJqlTerminalClause(ctx: JQLParser.JqlTerminalClauseContext): String {
        // The field text is checked against migrationContext, so whether a field counts as a user
        // field depends on that context.
        return if (userHandlerMigrationService.isUserClause(migrationContext, ctx.jqlField().text)) {
            // Only the right-hand side is mapped; the field text is written back unchanged,
            // followed by one space.
            ctx.jqlTerminalClauseRhs().accept(UserTerminalClauseRhsSanitiserVisitor(identifierMappings)).let {
                ctx.jqlField().text + " " + it
            }
        } else {
            super.visitJqlTerminalClause(ctx)
        }
    }

    override fun visitJqlFunction(ctx: JQLParser.JqlFunctionContext): String {
        val functionName = ctx.jqlFunctionName().text

        return if (userHandlerMigrationService.isUserFunction(functionName)) {
            // When there is no argument list, the safe calls yield null and the fallback below
            // produces "name()".
            val arguments = ctx.jqlArgumentList()?.jqlArgument()?.joinToString(", ") { arg ->
                arg.text.stripQuotes().let { identifierMappings.mapUserIdentifier(it) }
            }
            "$functionName(${arguments ?: ""})"
        } else {
            // Functions that are not user functions are written through format with no identifier
            // mapping.
            ctx.format()
        }
    }

    override fun visitJqlValue(ctx: JQLParser.JqlValueContext): String {
        return ctx.stripQuotesIfRequired()
    }

    /**
     * ANTLR folds child results through this method starting from a null default, which is why
     * both parameters are nullable.
     */
    override fun aggregateResult(aggregate: String?, nextResult: String?): String {
        return aggregate.concatenate(nextResult)
    }
}
