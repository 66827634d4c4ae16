package io.atlassian.migration.sanitisation.sanitiser.parser.visitor.extraction

import com.atlassian.jql.grammar.antlr4.JQLParser
import com.atlassian.jql.grammar.antlr4.JQLParserBaseVisitor

/**
 * This is the custom field identifier extractor that extracts all the custom fields present in the query.
 */
object CustomFieldIdentifierExtractor : JQLParserBaseVisitor<Set<String>>() {
    /**
     * Lowercased, so the same custom field written in different cases yields one entry.
     */
    override fun visitJqlCustomField(ctx: JQLParser.JqlCustomFieldContext) = setOf(ctx.text.lowercase())

    /**
     * Leaf and default results arrive as null and count as empty. The union drops duplicates.
     */
    override fun aggregateResult(aggregate: Set<String>?, nextResult: Set<String>?): Set<String> {
        val agg = aggregate ?: setOf()
        val next = nextResult ?: setOf()
        return agg + next
    }
}
