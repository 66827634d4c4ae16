/*
 * Collects values of one fixed IdentifierType from a clause's right-hand side or argument list.
 * Numbers are taken as written, while quoted strings count only when their unquoted text parses as
 * an Int. Nested functions recognised by JQLClauseIdentifier start a new extractor with their own
 * type, and child results are unioned.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.extraction

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor

import io.atlassian.migration.sanitisation.sanitiser.model.Identifier
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.JQLClauseIdentifier
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.stripQuotes

/**
 * Extracts numeric values of the given identifier type from the right-hand side of a clause.
 */
class GenericTerminalClauseRhsExtractor(
    private val currentIdentifierType: IdentifierType,
    private val jqlClauseIdentifier: JQLClauseIdentifier
) : JQLParserBaseVisitor<Set<Identifier>>() {
    override fun visitJqlNumber(ctx: JQLParser.JqlNumberContext): Set<Identifier> {
        return setOf(Identifier(currentIdentifierType, ctx.text))
    }

    override fun visitJqlString(ctx: JQLParser.JqlStringContext): Set<Identifier> {
        // For example "10001" yields 10001, while "abc" or a value beyond Int range yields
        // nothing.
        return ctx.text.stripQuotes().toIntOrNull()?.let {
            setOf(Identifier(currentIdentifierType, ctx.text.stripQuotes()))
        } ?: setOf()
    }

    override fun aggregateResult(aggregate: Set<Identifier>?, nextResult: Set<Identifier>?): Set<Identifier> {
        val agg = aggregate ?: setOf()
        val next = nextResult ?: setOf()
        return agg + next
    }

    override fun visitJqlFunction(ctx: JQLParser.JqlFunctionContext?): Set<Identifier>? {
        val type = ctx?.jqlFunctionName()
            ?.let { jqlClauseIdentifier.verifyFunctionClause(it.text) }
        // A recognised nested function switches to its own type; an unrecognised one keeps the
        // current type for its children.
        return type?.let {
            ctx?.jqlArgumentList()?.accept(
                GenericTerminalClauseRhsExtractor(it, jqlClauseIdentifier)
            ) ?: emptySet()
        } ?: super.visitJqlFunction(ctx)
    }

    override fun visitJqlChangedClause(ctx: JQLParser.JqlChangedClauseContext): Set<Identifier> {
        // Only changed-predicates with a value operator are visited; the others are skipped
        // entirely.
        return ctx.jqlChangedPredicate()
            .filterNot { it.jqlValuePredicateOperator() == null }
            .flatMap { it.accept(this) }
            .toSet()
    }
}
