/*
 * Rebuilds JQL text, rewriting numeric identifiers only inside clauses and functions to which
 * jqlClauseIdentifier assigns an IdentifierType. For such a terminal clause or function, it hands
 * the subtree to a new GenericTerminalClauseRhsSanitiserVisitor bound to that type. Everything
 * else is rebuilt by the default child traversal, which concatenates child strings through
 * aggregateResult and cases terminals with toCasedString.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.sanitisation

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.JQLClauseIdentifier
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.concatenate
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.format
import org.antlr.v4.runtime.tree.TerminalNode

/**
 *  Generic visitor that performs numerical identifier replacement, it can be used with any IdentifierType
 */
class GenericNumericalIdentifierSanitiser(
    private val identifiersMap: Map<IdentifierType, Map<String, String>>,
    private val jqlClauseIdentifier: JQLClauseIdentifier
) : JQLParserBaseVisitor<String>() {

    override fun visitJqlTerminalClause(ctx: JQLParser.JqlTerminalClauseContext): String {
        val field = ctx.jqlField().text
        val currentType = jqlClauseIdentifier.verifyFieldClause(field)
        // An unrecognised field falls back to the default child traversal, so functions nested
        // inside it still reach visitJqlFunction. A recognised field is rebuilt as the field text,
        // one space, then the sanitised right-hand side.
        return currentType
            ?.let { type ->
                val rhs = ctx.jqlTerminalClauseRhs()
                    .accept(GenericTerminalClauseRhsSanitiserVisitor(identifiersMap, jqlClauseIdentifier, type))
                "${ctx.jqlField().text} $rhs"
            } ?: super.visitJqlTerminalClause(ctx)
    }

    override fun visitJqlFunction(ctx: JQLParser.JqlFunctionContext): String {
        val functionName = ctx.jqlFunctionName().text
        val currentType = jqlClauseIdentifier.verifyFunctionClause(functionName)
        // An unrecognised function name is rendered by format() instead of being traversed.
        return currentType
            ?.let { type ->
                ctx.accept(GenericTerminalClauseRhsSanitiserVisitor(identifiersMap, jqlClauseIdentifier, type))
            } ?: ctx.format()
    }

    override fun visitTerminal(node: TerminalNode): String = node.toCasedString()

    override fun aggregateResult(aggregate: String?, nextResult: String?): String =
        aggregate.concatenate(nextResult)
}
