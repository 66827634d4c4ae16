/*
 * Renders the right-hand side of a user-field clause and maps each literal value through
 * identifierMappings after stripping its quotes. In WAS and CHANGED predicates, only operands
 * under a user predicate operator are mapped. Operands under date operators are handed to
 * UserTerminalRhsNonUserClauseVisitor, which leaves their values unmapped.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.sanitisation

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.concatenate
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.format
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.mapUserIdentifier
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.stripQuotes
import org.antlr.v4.runtime.tree.TerminalNode

class UserTerminalClauseRhsSanitiserVisitor(
    private val identifierMappings: Map<String, String>
) : JQLParserBaseVisitor<String>() {

    override fun visitJqlChangedClause(ctx: JQLParser.JqlChangedClauseContext): String {
        // A predicate with a user operator is mapped by this visitor, and any other predicate goes
        // to the non-user visitor.
        val predicates = ctx.jqlChangedPredicate().joinToString(" ") { predicate ->
            if (predicate.jqlUserPredicateOperator() != null) {
                predicate.accept(this)
            } else {
                predicate.accept(UserTerminalRhsNonUserClauseVisitor)
            }
        }

        return ctx.jqlChangedOperator().accept(this) + " " + predicates
    }

    override fun visitJqlWasPredicate(ctx: JQLParser.JqlWasPredicateContext): String {
        // The operand visitor depends only on whether a user operator is present. For example, "BY
        // x" maps x, while a date predicate keeps its value as written.
        val visitor =
            if (ctx.jqlUserPredicateOperator() == null) UserTerminalRhsNonUserClauseVisitor else this
        val predicateOperand = ctx.jqlPredicateOperand().accept(visitor)
        val predicateOperator =
            ctx.jqlUserPredicateOperator() ?: ctx.jqlDateRangePredicateOperator() ?: ctx.jqlDatePredicateOperator()

        return predicateOperator.accept(this) + " " + predicateOperand
    }

    override fun visitJqlValue(ctx: JQLParser.JqlValueContext): String {
        // Quotes are always stripped before the lookup, unlike the non-user path, which strips
        // them only if required.
        return ctx.text.stripQuotes().let { identifierMappings.mapUserIdentifier(it) }
    }

    override fun visitJqlFunction(ctx: JQLParser.JqlFunctionContext): String {
        // Function calls on the right-hand side are written through format, and their arguments
        // are not mapped.
        return ctx.format()
    }

    override fun visitTerminal(node: TerminalNode): String {
        return node.toCasedString()
    }

    override fun aggregateResult(aggregate: String?, nextResult: String?): String {
        return aggregate.concatenate(nextResult)
    }
}
