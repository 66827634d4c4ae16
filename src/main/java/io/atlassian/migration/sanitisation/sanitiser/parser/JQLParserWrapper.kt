/*
 * Parses a JQL query string into an ANTLR parse tree rooted at the query rule. Both lexer and
 * parser report syntax errors only to the throwing listener, so any error aborts the parse.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser

import com.atlassian.jql.grammar.antlr4.JQLLexer
import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.migration.jira.core.JQL
import io.atlassian.migration.common.annotations.TransformerEnabledComponent
import org.antlr.v4.runtime.CharStreams
import org.antlr.v4.runtime.CommonTokenStream

@TransformerEnabledComponent
class JQLParserWrapper {
    fun parse(jql: JQL): JQLParser.JqlQueryContext {
        val lexer = JQLLexer(CharStreams.fromString(jql.value))
        // Without removing the defaults, errors would also go to ANTLR's console listener.
        lexer.removeErrorListeners()
        lexer.addErrorListener(JQLParsingErrorListener)
        val tokens = CommonTokenStream(lexer)
        val parser = JQLParser(tokens)
        parser.removeErrorListeners()
        parser.addErrorListener(JQLParsingErrorListener)
        return parser.jqlQuery()
    }
}
