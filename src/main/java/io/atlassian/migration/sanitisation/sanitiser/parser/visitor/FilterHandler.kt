/*
 * Marks clauses named filter, request, savedfilter or searchrequest, in any letter case, as
 * holding filter identifiers; functions keep the default of no match.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

object FilterHandler : GenericNumericalFieldHandler {
    private val FILTER_FIELDS = setOf("filter", "request", "savedfilter", "searchrequest")
    override val identifierType = IdentifierType.FILTER_IDENTIFIER

    override fun isFieldClause(clauseName: String): Boolean = clauseName.lowercase() in FILTER_FIELDS
}
