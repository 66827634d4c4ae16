package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import java.util.Locale

/**
 * This class is resposible for identifying field and function user clauses.
 * It also encapsulates the methods and classes to be used for user clauses handling.
 */
object UserHandler {
    private val USER_PARAM_FUNCTIONS = setOf(
        "projectsleadbyuser",
        "componentsleadbyuser"
    )

    private val SD_USER_PARAM_FUNCTIONS = setOf(
        "approver",
        "pendingby"
    )

    private val USER_FIELDS = setOf(
        "assignee",
        "reporter",
        "creator",
        "voter",
        "watcher",
        "worklogAuthor"
    )

    /**
     * Lowercasing with Locale.ENGLISH keeps the match independent of the default locale, so names
     * containing "I" still match under a Turkish locale.
     */
    fun isUserFunction(functionName: String) = (functionName.lowercase(Locale.ENGLISH) in USER_PARAM_FUNCTIONS) ||
        (functionName.lowercase(Locale.ENGLISH) in SD_USER_PARAM_FUNCTIONS)

    /**
     * Like isUserFunction, this match ignores letter case, so "worklogauthor" matches "worklogAuthor".
     */
    fun isUserClause(clauseName: String) = USER_FIELDS.any { it.equals(clauseName, ignoreCase = true) }
}
