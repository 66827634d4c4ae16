/*
 * Marks the affectedversion and fixversion clauses, compared after lowercasing with Locale.ROOT,
 * as holding project version identifiers; the other behaviour comes from
 * GenericNumericalFieldHandler.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import java.util.Locale

object ProjectVersionHandler : GenericNumericalFieldHandler {
    override val identifierType: IdentifierType = IdentifierType.PROJECT_VERSION_IDENTIFIER

    private val PROJECT_VERSION_FIELDS = setOf("affectedversion", "fixversion")

    override fun isFieldClause(clauseName: String): Boolean =
        PROJECT_VERSION_FIELDS.contains(clauseName.lowercase(Locale.ROOT))
}
