/*
 * A stateless singleton that renders the non-user parts of user clauses without any identifier
 * mapping. Values go through stripQuotesIfRequired and tokens through toCasedString. Child results
 * are joined with concatenate, and having no state lets both user visitors share this one
 * instance.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.sanitisation

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.concatenate
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.stripQuotesIfRequired
import org.antlr.v4.runtime.tree.TerminalNode

object UserTerminalRhsNonUserClauseVisitor : JQLParserBaseVisitor<String>() {

    override fun visitJqlValue(ctx: JQLParser.JqlValueContext): String {
        // Unlike the user visitor, this only strips quotes when required and never looks values up
        // in any mapping.
        return ctx.stripQuotesIfRequired()
    }

    override fun visitTerminal(node: TerminalNode): String {
        return node.toCasedString()
    }

    override fun aggregateResult(aggregate: String?, nextResult: String?): String {
        return aggregate.concatenate(nextResult)
    }
}
