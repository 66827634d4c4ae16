package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

object CategoryHandler : GenericNumericalFieldHandler {
    private const val CATEGORY_IDENTIFIER = "category"
    override val identifierType = IdentifierType.CATEGORY_IDENTIFIER

    /**
     * Case-insensitive match on the single name "category"; no function names match.
     */
    override fun isFieldClause(clauseName: String) = CATEGORY_IDENTIFIER.equals(clauseName, ignoreCase = true)
}
