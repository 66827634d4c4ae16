/*
 * Rebuilds the right-hand side of a terminal clause, or a function, whose IdentifierType has
 * already been chosen, mapping numeric identifiers through the map for that type. Numbers and
 * strings go to the mapping helpers. Nested functions are checked again with jqlClauseIdentifier
 * and use their own type. Other nodes are concatenated through aggregateResult, with terminals
 * cased by toCasedString.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.sanitisation

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.JQLClauseIdentifier
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.concatenate
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.format
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.mapNumericalIdentifier
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.mapNumericalIdentifierStrippingQuotes
import org.antlr.v4.runtime.tree.TerminalNode

/**
 *  Special visitor for RHS of the terminal JQL clause.
 *  Implements 2 use cases of JQL numerical identifiers:
 *      1. replacement of number values(ex. id for "user" field)
 *      2. replacement of numbers in JQL functions(ex. id of "issue" in linkedIssues function)
 */
class GenericTerminalClauseRhsSanitiserVisitor(
    private val identifiersMap: Map<IdentifierType, Map<String, String>>,
    private val jqlClauseIdentifier: JQLClauseIdentifier,
    private val currentIdType: IdentifierType
) : JQLParserBaseVisitor<String>() {

    /**
     * orEmpty lets a type that is absent from identifiersMap be looked up against an empty map
     * instead of failing on null.
     */
    override fun visitJqlNumber(ctx: JQLParser.JqlNumberContext): String =
        identifiersMap[currentIdType]
            .orEmpty()
            .mapNumericalIdentifier(ctx.text)

    /**
     * Strings go through the quote-aware helper, so a quoted value such as "10001" can also be
     * mapped.
     */
    override fun visitJqlString(ctx: JQLParser.JqlStringContext): String =
        identifiersMap[currentIdType]
            .orEmpty()
            .mapNumericalIdentifierStrippingQuotes(ctx)

    override fun visitTerminal(node: TerminalNode): String = node.toCasedString()

    override fun visitJqlFunction(ctx: JQLParser.JqlFunctionContext): String =
        handleJqlFunctionClause(ctx)

    override fun aggregateResult(aggregate: String?, nextResult: String?): String =
        aggregate.concatenate(nextResult)

    private fun handleJqlFunctionClause(ctx: JQLParser.JqlFunctionContext): String {
        val functionName = ctx.jqlFunctionName().text
        val currentType = jqlClauseIdentifier.verifyFunctionClause(functionName)
        if (currentType != null) { // found valid JQL function
            // Only arguments parsed as numbers are mapped; strings and other arguments keep their
            // raw text. Arguments are rejoined with a comma and a space, so
            // linkedIssues(10001,"x") becomes linkedIssues(<mapped 10001>, "x").
            val arguments = ctx.jqlArgumentList()?.jqlArgument()?.joinToString(", ") { argument ->
                argument.jqlNumber()?.let {  // [issue] argument was found as an INT and replaced
                    identifiersMap[currentType].orEmpty()
                        .mapNumericalIdentifier(it.text)
                }
                    ?: argument.text
            }
            // A function with no argument list gives null arguments, which are rendered as empty
            // parentheses.
            return "${ctx.jqlFunctionName().text}(${arguments.orEmpty()})"
        }
        // Functions that jqlClauseIdentifier does not recognise are rendered by format() rather
        // than being mapped.
        return ctx.format()
    }
}
