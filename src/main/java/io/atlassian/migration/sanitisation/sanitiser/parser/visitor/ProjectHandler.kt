/*
 * Marks the project and parentproject clauses, plus four version functions whose arguments are
 * projects, as holding project identifiers. Names are lowercased before lookup, so matching
 * ignores case.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import java.util.Locale

object ProjectHandler : GenericNumericalFieldHandler {
    override val identifierType: IdentifierType = IdentifierType.PROJECT_IDENTIFIER

    private val PROJECT_PARAM_FUNCTIONS = setOf(
        "earliestunreleasedversion",
        "latestreleasedversion",
        "releasedversions",
        "unreleasedversions"
    )

    private val PROJECT_FIELDS = setOf("project", "parentproject")

    /**
     * Function names are lowercased with Locale.ENGLISH and clause names with Locale.ROOT; both
     * give the same result for these ASCII names.
     */
    override fun isFieldFunction(functionName: String): Boolean =
        PROJECT_PARAM_FUNCTIONS.contains(functionName.lowercase(Locale.ENGLISH))

    override fun isFieldClause(clauseName: String): Boolean =
        PROJECT_FIELDS.contains(clauseName.lowercase(Locale.ROOT))
}
