/*
 * Rewrites pieces of JQL text during sanitisation. Identifiers are swapped through lookup maps,
 * quotes are stripped from or added to values, tokens are joined with JQL-style spacing, and
 * whitespace is flattened to plain spaces. A value gets double quotes only when shouldAddQuotes
 * finds it blank, containing a control or special character, equal to a reserved word in any case,
 * or parseable as an Int. User identifiers with no mapping fall back to a fixed placeholder, while
 * numerical identifiers fall back to themselves.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.migration.jira.core.JQL
import java.util.Locale
import org.apache.commons.lang3.StringUtils

private const val MISSING_USER_IDENTIFIER_MAPPING_REPLACEMENT = "unknown"

/**
 * Space is in this list, so any multi-word value is quoted by addDoubleQuotesIfRequired.
 */
private val specialChars = listOf('\"', '\'',
                          ';', '=', '!', '<',
                          '>', '(', ')', '~',
                          ',', '[', ']', '|',
                          '&', '\n', '{', '}',
                          '*', '/', '%', '+',
                          '^', '$', '#', '@',
                          '?', ';', ' ')

/**
 * Joined with the default ", " separator; the extra commas and spaces it adds change nothing for
 * containsAny, because both characters are already in specialChars.
 */
private val charsNeedingQuotes = getControlChars().joinToString() + specialChars.joinToString()

/**
 * Looked up after lowercasing with Locale.ENGLISH, so entries must stay lowercase; values like
 * Order or AND still match and get quoted.
 */
private val reservedWords = setOf("abort", "access", "add", "after", "alias", "alter", "and", "any", "as",
                                  "asc", "audit", "avg", "before", "begin", "between", "boolean", "break",
                                  "by", "byte", "catch", "cf", "changed", "char", "character", "check",
                                  "checkpoint", "collate", "collation", "column", "commit", "connect",
                                  "continue", "count", "create", "current", "date", "decimal", "declare",
                                  "decrement", "default", "defaults", "define", "delete", "delimiter",
                                  "desc", "difference", "distinct", "divide", "do", "double", "drop",
                                  "else", "empty", "encoding", "end", "equals", "escape", "exclusive",
                                  "exec", "execute", "exists", "explain", "false", "fetch", "file", "field",
                                  "first", "float", "for", "from", "function", "go", "goto", "grant",
                                  "greater", "group", "having", "identified", "if", "immediate", "in",
                                  "increment", "index", "initial", "inner", "inout", "input", "insert",
                                  "int", "integer", "intersect", "intersection", "into", "is", "isempty",
                                  "isnull", "join", "last", "left", "less", "like", "limit", "lock", "long",
                                  "max", "min", "minus", "mode", "modify", "modulo", "more", "multiply", "next",
                                  "noaudit", "not", "notin", "nowait", "null", "number", "object", "of", "on",
                                  "option", "or", "order", "outer", "output", "power", "previous", "prior",
                                  "privileges", "public", "raise", "raw", "remainder", "rename", "resource",
                                  "return", "returns", "revoke", "right", "row", "rowid", "rownum", "rows",
                                  "select", "session", "set", "share", "size", "sqrt", "start", "strict",
                                  "string", "subtract", "sum", "synonym", "table", "then", "to", "trans",
                                  "transaction", "trigger", "true", "uid", "union", "unique", "update", "user",
                                  "validate", "values", "view", "was", "when", "whenever", "where", "while", "with")

// Unmapped user identifiers are replaced by a fixed placeholder.
fun Map<String, String>.mapUserIdentifier(identifier: String): String =
    getOrDefault(identifier, MISSING_USER_IDENTIFIER_MAPPING_REPLACEMENT)

/**
 * Unmapped numerical identifiers pass through unchanged; with an empty map, 10000 comes back as
 * 10000.
 */
fun Map<String, String>.mapNumericalIdentifier(identifier: String): String =
    getOrDefault(identifier, identifier)

/**
 * Single- or double-quoted tokens are looked up without their quotes, and a miss falls back to
 * stripQuotesIfRequired on the context. Unquoted tokens are returned exactly as written, with no
 * lookup at all.
 */
fun Map<String, String>.mapNumericalIdentifierStrippingQuotes(ctx: JQLParser.JqlStringContext): String =
    if(ctx.SQUOTE_STRING() != null) getOrDefault(ctx.text.stripSingleQuotes(), ctx.stripQuotesIfRequired() )
    else if(ctx.QUOTE_STRING() != null) getOrDefault(ctx.text.stripDoubleQuotes(), ctx.stripQuotesIfRequired() )
    else ctx.text

/**
 * Double quotes are removed first, so a value wrapped as "'a'" becomes a, while one wrapped as
 * '"a"' keeps its inner double quotes. removeSurrounding leaves a string untouched unless the same
 * quote is at both ends.
 */
fun String.stripQuotes(): String = this.stripDoubleQuotes().stripSingleQuotes()
fun String.stripSingleQuotes(): String = this.removeSurrounding("\'")
fun String.stripDoubleQuotes(): String = this.removeSurrounding("\"")
fun String.addDoubleQuotesIfRequired(): String = if(shouldAddQuotes(this)) encodeAsQuotedString(decodeString(this)) else this

/**
 * Integer-looking values are quoted, so 123 is quoted, while 12.5 is not an Int and has no special
 * character, so it is left bare.
 */
private fun shouldAddQuotes(str: String) = str.isBlank() ||
                                           StringUtils.containsAny(str, charsNeedingQuotes) ||
                                           reservedWords.contains(str.lowercase(Locale.ENGLISH)) ||
                                           str.toIntOrNull() != null
/**
 * Nulls count as empty. A space is added between the two parts unless next starts with whitespace
 * or one of ) [ ] , ; or the aggregate ends with whitespace, ( or [. So status + = gives "status
 * =", "in (" + A gives "in (A", and A + ) gives "A)".
 */
fun String?.concatenate(nextString: String?): String {
    var aggregate: String = this ?: ""
    val next: String = nextString ?: ""
    val noPrecedingSpace = next.isEmpty() || next.first().isWhitespace() || listOf(')', '[', ']', ',', ';').contains(next.first())
    val noSucceedingSpace = aggregate.isEmpty() || aggregate.last().isWhitespace() || listOf('(', '[').contains(aggregate.last())
    aggregate += if(noPrecedingSpace || noSucceedingSpace) next else " $next"
    return aggregate
}

/**
 * Each character Kotlin counts as whitespace, such as a tab or newline, becomes one plain space,
 * so the length stays the same.
 */
fun JQL.replaceWeirdSpaces(): JQL =
 JQL(StringBuilder().also {
     for (c in value) {
         it.append(if(c.isWhitespace()) ' ' else c)
     }
 }.toString())
