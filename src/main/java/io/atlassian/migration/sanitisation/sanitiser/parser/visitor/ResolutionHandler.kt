/*
 * Marks the resolution clause, matched case-insensitively, as holding resolution identifiers; the
 * remaining behaviour is inherited from GenericNumericalFieldHandler.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

object ResolutionHandler : GenericNumericalFieldHandler {
    override val identifierType: IdentifierType = IdentifierType.RESOLUTION_IDENTIFIER

    private const val RESOLUTION_FIELD = "resolution"

    override fun isFieldClause(clauseName: String): Boolean =
        RESOLUTION_FIELD.equals(clauseName, ignoreCase = true)
}
