/*
 * Contract for recognising the JQL clause or function names whose values are identifiers of one
 * type.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

interface GenericNumericalFieldHandler {
    val identifierType: IdentifierType

    fun isFieldClause(clauseName: String): Boolean
    fun isFieldFunction(functionName: String): Boolean = false
}
