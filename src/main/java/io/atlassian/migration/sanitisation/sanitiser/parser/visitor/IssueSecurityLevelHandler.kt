/*
 * Recognises a JQL clause named level in any letter case and tags it with the issue security level
 * identifier type.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

object IssueSecurityLevelHandler : GenericNumericalFieldHandler {
    private const val ISSUE_SECURITY_LEVEL_FIELD = "level"
    override val identifierType: IdentifierType = IdentifierType.ISSUE_SECURITY_LEVEL_IDENTIFIER
    /**
     * The match ignores case, so LEVEL and Level both count.
     */
    override fun isFieldClause(clauseName: String): Boolean = clauseName.equals(ISSUE_SECURITY_LEVEL_FIELD,true)
}
