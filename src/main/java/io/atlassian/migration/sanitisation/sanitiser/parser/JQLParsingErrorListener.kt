/*
 * Turns every lexer or parser syntax error into a ParseCancellationException with its position and
 * message. Parsing then stops at the first error instead of recovering.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser

import org.antlr.v4.runtime.BaseErrorListener
import org.antlr.v4.runtime.RecognitionException
import org.antlr.v4.runtime.Recognizer
import org.antlr.v4.runtime.misc.ParseCancellationException

object JQLParsingErrorListener : BaseErrorListener() {
    @Throws(ParseCancellationException::class)
    override fun syntaxError(
        recognizer: Recognizer<*, *>?,
        offendingSymbol: Any?,
        line: Int,
        charPositionInLine: Int,
        msg: String,
        e: RecognitionException?
    ) {
        throw ParseCancellationException("Error parsing JQL, line $line:$charPositionInLine $msg")
    }
}
