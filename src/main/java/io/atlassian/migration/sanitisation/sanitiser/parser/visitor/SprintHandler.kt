/*
 * Marks the sprint clause as holding sprint identifiers, comparing the clause name after
 * lowercasing with Locale.ROOT against a one-entry set; other behaviour is inherited.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import java.util.Locale

object SprintHandler : GenericNumericalFieldHandler {
    override val identifierType: IdentifierType = IdentifierType.SPRINT_IDENTIFIER

    private val SPRINT_FIELDS = setOf("sprint")

    override fun isFieldClause(clauseName: String): Boolean =
        SPRINT_FIELDS.contains(clauseName.lowercase(Locale.ROOT))

}
