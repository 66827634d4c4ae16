/*
 * Walks a parsed JQL query and collects numeric identifiers from clauses whose field or function
 * name JQLClauseIdentifier maps to an IdentifierType. A recognised name hands its right-hand side
 * or argument list to a GenericTerminalClauseRhsExtractor tagged with that type. Otherwise
 * traversal continues into child nodes, and all results merge as a set union, so duplicates
 * collapse.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.extraction

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor

import io.atlassian.migration.sanitisation.sanitiser.model.Identifier
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.JQLClauseIdentifier

/**
 * This is the default identifier extractor with numeric values present in the query.
 */
class GenericNumericalIdentifierExtractor(
    private val jqlClauseIdentifier: JQLClauseIdentifier
) : JQLParserBaseVisitor<Set<Identifier>>() {
    private fun handleClause(ctx: JQLParser.JqlTerminalClauseContext): Set<Identifier> {
        val fieldName = ctx.jqlField().text
        val type = jqlClauseIdentifier.verifyFieldClause(fieldName)
        // An unrecognised field (null type) falls back to default child traversal, so functions
        // nested in its right-hand side still reach visitJqlFunction.
        return type?.let {
            ctx.jqlTerminalClauseRhs().accept(
                GenericTerminalClauseRhsExtractor(type, jqlClauseIdentifier)
            )
        } ?: super.visitJqlTerminalClause(ctx)
    }

    override fun visitJqlTerminalClause(ctx: JQLParser.JqlTerminalClauseContext): Set<Identifier> {
        return handleClause(ctx)
    }

    private fun handleFunctionClause(ctx: JQLParser.JqlFunctionContext): Set<Identifier> {
        val functionName = ctx.jqlFunctionName().text
        return jqlClauseIdentifier.verifyFunctionClause(functionName)?.let {
            // A recognised function with no argument list yields an empty set instead of falling
            // back.
            ctx.jqlArgumentList()?.accept(
                GenericTerminalClauseRhsExtractor(it, jqlClauseIdentifier)
            ) ?: emptySet()
        } ?: super.visitJqlFunction(ctx)
    }

    override fun visitJqlFunction(ctx: JQLParser.JqlFunctionContext): Set<Identifier> {
        return handleFunctionClause(ctx)
    }

    override fun aggregateResult(aggregate: Set<Identifier>?, nextResult: Set<Identifier>?): Set<Identifier> {
        val agg = aggregate ?: setOf()
        val next = nextResult ?: setOf()
        return agg + next
    }
}
