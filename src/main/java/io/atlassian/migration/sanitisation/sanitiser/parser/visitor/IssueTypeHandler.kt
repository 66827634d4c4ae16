/*
 * Recognises the JQL clause names issuetype and type in any letter case and tags them with the
 * issue type identifier.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

object IssueTypeHandler : GenericNumericalFieldHandler {
    private val ISSUETYPE_FIELDS = setOf(
        "issuetype",
        "type"
    )
    override val identifierType: IdentifierType = IdentifierType.ISSUETYPE_IDENTIFIER

    override fun isFieldClause(clauseName: String): Boolean {
        // The name is lowercased before the lookup, so Type and ISSUETYPE both match.
        return ISSUETYPE_FIELDS.contains(clauseName.lowercase())
    }

}
