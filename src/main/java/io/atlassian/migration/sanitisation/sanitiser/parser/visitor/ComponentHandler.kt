/*
 * Marks clauses named component, compared after lowercasing, as holding component identifiers; no
 * function matches, through the interface default.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

object ComponentHandler : GenericNumericalFieldHandler {
    private val COMPONENT_FIELDS = setOf("component")
    override val identifierType = IdentifierType.COMPONENT_IDENTIFIER

    override fun isFieldClause(clauseName: String): Boolean = clauseName.lowercase() in COMPONENT_FIELDS
}
