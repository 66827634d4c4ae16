/*
 * Rebuilds JQL text from a parse tree while rewriting custom field identifiers through the
 * supplied mapping. Functions and values are rendered by shared helpers, and AND clauses may gain
 * parentheses. Every other node is reassembled by concatenating child strings through
 * aggregateResult, with terminals cased by toCasedString.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.sanitisation

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.bindSubClausesWithParenthesesIfRequired
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.concatenate
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.format
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.mapNumericalIdentifier
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.stripQuotesIfRequired
import org.antlr.v4.runtime.tree.TerminalNode

class CustomFieldIdentifierSanitiser(private val identifierMappings: Map<String, String>) :
    JQLParserBaseVisitor<String>() {

    /**
     * The field text is lowercased before lookup, so a mapping key must be lower case to match,
     * whatever case the query used.
     */
    override fun visitJqlCustomField(ctx: JQLParser.JqlCustomFieldContext): String =
        ctx.text.lowercase().let(identifierMappings::mapNumericalIdentifier)

    override fun visitJqlFunction(ctx: JQLParser.JqlFunctionContext): String = ctx.format()

    override fun visitJqlAndClause(ctx: JQLParser.JqlAndClauseContext): String =
        ctx.bindSubClausesWithParenthesesIfRequired(this, ::aggregateResult)

    override fun visitJqlValue(ctx: JQLParser.JqlValueContext): String =
        ctx.stripQuotesIfRequired()

    override fun visitTerminal(node: TerminalNode): String = node.toCasedString()

    override fun aggregateResult(aggregate: String?, nextResult: String?): String =
        aggregate.concatenate(nextResult)
}
