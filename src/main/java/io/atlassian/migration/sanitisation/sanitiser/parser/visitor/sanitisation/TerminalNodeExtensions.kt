package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.sanitisation

import com.atlassian.jql.grammar.antlr4.JQLParser
import org.antlr.v4.runtime.tree.TerminalNode

// Token types of the JQL parser whose text is rendered in upper case
private val UPPERCASE_OPERATORS =
    setOf(
        JQLParser.NOT,
        JQLParser.ORDER_BY,
        JQLParser.OR,
        JQLParser.SORT_ORDER,
        JQLParser.NULL,
        JQLParser.EMPTY,
        JQLParser.AND
    )

// Token types of the JQL parser whose text is rendered in lower case
private val LOWERCASE_OPERATORS = setOf(
    JQLParser.DURING,
    JQLParser.BEFORE,
    JQLParser.AFTER,
    JQLParser.TO,
    JQLParser.ON,
    JQLParser.IS,
    JQLParser.IN,
    JQLParser.WAS,
    JQLParser.FROM,
    JQLParser.BY,
    JQLParser.CHANGED
)

/**
 * The output casing depends on the token type and not on how the query was typed.
 */
fun TerminalNode.toCasedString(): String =
    when (this.symbol.type) {
        // EOF renders as empty so the end of input adds no text to the output.
        JQLParser.EOF -> ""
        in UPPERCASE_OPERATORS -> this.text.uppercase()
        in LOWERCASE_OPERATORS -> this.text.lowercase()
        else -> this.text ?: ""
    }
