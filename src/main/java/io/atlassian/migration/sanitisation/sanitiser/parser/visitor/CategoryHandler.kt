/*
 * Marks clauses named category, in any letter case, as holding category identifiers; functions
 * keep the default of never matching.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

object CategoryHandler : GenericNumericalFieldHandler {
    private const val CATEGORY_FIELD = "category"
    override val identifierType = IdentifierType.CATEGORY_IDENTIFIER

    override fun isFieldClause(clauseName: String) = CATEGORY_FIELD.equals(clauseName, ignoreCase = true)
}
