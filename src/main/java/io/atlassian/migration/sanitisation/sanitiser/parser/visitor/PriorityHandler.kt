/*
 * Marks the priority clause, matched case-insensitively, as holding priority identifiers;
 * everything else comes from the GenericNumericalFieldHandler defaults.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

object PriorityHandler : GenericNumericalFieldHandler {
    override val identifierType: IdentifierType = IdentifierType.PRIORITY_IDENTIFIER

    private const val PRIORITY_FIELD = "priority"

    override fun isFieldClause(clauseName: String) =
        PRIORITY_FIELD.equals(clauseName, ignoreCase = true)

}
