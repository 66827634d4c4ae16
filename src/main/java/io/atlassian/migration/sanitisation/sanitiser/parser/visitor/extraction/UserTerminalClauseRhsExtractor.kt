/*
 * Collects the right-hand-side values of user clauses from a JQL parse tree as a set of strings,
 * with each value passed through stripQuotes. aggregateResult unions child sets, so duplicate
 * values collapse.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.extraction

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.stripQuotes

object UserTerminalClauseRhsExtractor : JQLParserBaseVisitor<Set<String>>() {

    override fun visitJqlChangedClause(ctx: JQLParser.JqlChangedClauseContext): Set<String> {
        // Only changed-predicates that carry a user predicate operator are visited. If there are
        // none, the result is an empty set.
        return ctx.jqlChangedPredicate()
            .filterNot { it.jqlUserPredicateOperator() == null }
            .flatMap { it.accept(this) }
            .toSet()
    }

    override fun visitJqlValue(ctx: JQLParser.JqlValueContext): Set<String> =
        setOf(ctx.text.stripQuotes())

    override fun aggregateResult(aggregate: Set<String>?, nextResult: Set<String>?): Set<String> =
        (aggregate ?: setOf()) + (nextResult ?: setOf())

}
