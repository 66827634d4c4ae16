package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

/**
 * Handles the resolution clause.
 */
object ResolutionHandler : GenericNumericalFieldHandler {
    override val identifierType: IdentifierType = IdentifierType.RESOLUTION_IDENTIFIER

    private const val  RESOLUTION_IDENTIFIER = "resolution"

    /**
     * Matches "resolution" in any letter case.
     */
    override fun isFieldClause(clauseName: String): Boolean =
        RESOLUTION_IDENTIFIER.equals(clauseName, ignoreCase = true)
}
