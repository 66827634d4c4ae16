/*
 * Marks the status clause, matched case-insensitively, as holding status identifiers; the
 * remaining behaviour comes from GenericNumericalFieldHandler.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

object StatusHandler : GenericNumericalFieldHandler {
    override val identifierType: IdentifierType = IdentifierType.STATUS_IDENTIFIER

    private const val STATUS_FIELD = "status"

    override fun isFieldClause(clauseName: String): Boolean =
        STATUS_FIELD.equals(clauseName, ignoreCase = true)

}
