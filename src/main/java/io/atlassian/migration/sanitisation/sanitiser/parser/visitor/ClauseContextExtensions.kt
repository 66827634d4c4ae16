/*
 * Extension functions that rebuild query text from JQL parse-tree nodes for a String-producing
 * visitor. AND clauses are folded child by child. Subclauses that are the first child of a NOT
 * node lose their parentheses when they wrap a single part. Function arguments and values have
 * their quotes normalised: single-quoted numbers come out bare, and other quoted text goes to the
 * double-quote helper.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor
import org.apache.commons.lang3.StringUtils

// Keeps the parentheses only when the enclosed clause has more than one part.
private fun JQLParser.JqlSubClauseContext.bindWithParenthesesIfRequired(
    visitor: JQLParserBaseVisitor<String>
): String {
    // Index 1 is the node between the parentheses. With one child, that inner node is visited on
    // its own, dropping the parentheses.
    val middleChild = this.children[1]
    return when {
        middleChild.childCount > 1 -> visitor.visitJqlSubClause(this)!!
        else -> middleChild.accept(visitor)!!
    }
}

/**
 * The fold starts from an empty string, and the aggregator decides how each visited child joins
 * the accumulated text.
 */
internal fun JQLParser.JqlAndClauseContext.bindSubClausesWithParenthesesIfRequired(
    visitor: JQLParserBaseVisitor<String>,
    aggregator: (String, String) -> String
): String = this.children.fold("") { acc, child ->
    when (child) {
        is JQLParser.JqlNotClauseContext -> {
            val maybeSubClause = child.children.first()
            if (maybeSubClause is JQLParser.JqlSubClauseContext) aggregator(
                acc,
                maybeSubClause.bindWithParenthesesIfRequired(visitor)
            )
            else aggregator(acc, child.accept(visitor))
        }
        else -> aggregator(acc, child.accept(visitor))
    }
}

fun JQLParser.JqlFunctionContext.format(): String {
    val funcArgs = this.jqlArgumentList()?.jqlArgument()?.joinToString(", ") { arg ->
        arg.jqlString()?.stripQuotesIfRequired() ?: arg.text
    }
    return "${this.jqlFunctionName().text}(${funcArgs ?: ""})"
}

fun JQLParser.JqlValueContext.stripQuotesIfRequired(): String {
    val parsedJqlString = this.jqlString()
    return if (parsedJqlString != null) {
        parsedJqlString.stripQuotesIfRequired()
    } else {
        // Values that are not strings are returned as written.
        this.text
    }
}

fun JQLParser.JqlStringContext.stripQuotesIfRequired(): String = when {
    SQUOTE_STRING() != null -> {
        val text = this.text.stripSingleQuotes()
        // For example, '123' becomes 123 with no quotes.
        if (StringUtils.isNumeric(text)) text
        else text.addDoubleQuotesIfRequired()
    }
    QUOTE_STRING() != null -> this.text.stripDoubleQuotes().addDoubleQuotesIfRequired()
    else -> this.text
}
