/*
 * Recognises JQL clause names that hold issue identifiers. These are either direct issue fields or
 * issue-link fields, in both the single-word and the issuelink["..."] forms. It also recognises
 * the linkedissues function. Clause names are normalised before lookup by lowercasing and trimming
 * whitespace next to the brackets, so letter case and that spacing do not prevent a match.
 */
package io.atlassian.migration.sanitisation.sanitiser.parser.visitor

import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType

object IssueHandler : GenericNumericalFieldHandler {
    private val issueFields = setOf("issue", "key", "id", "issuekey", "parentepic", "parent")
    /**
     * Entries must already be lowercase with no spaces next to the brackets, because lookups
     * compare against the normalised name.
     */
    private val issueLinkFields = setOf(
        "linkedissue",
        "issuelink",
        "issueisblockedby",
        "issuelink[\"is blocked by\"]",
        "issueblocks",
        "issuelink[\"blocks\"]",
        "issueclones",
        "issuelink[\"clones\"]",
        "issueisclonedby",
        "issuelink[\"is cloned by\"]",
        "issueduplicates",
        "issuelink[\"duplicates\"]",
        "issueisduplicatedby",
        "issuelink[\"is duplicated by\"]",
        "issueaddedtoidea",
        "issuelink[\"added to idea\"]",
        "issueisideafor",
        "issuelink[\"is idea for\"]",
        "issueisimplementedby",
        "issuelink[\"is implemented by\"]",
        "issueimplements",
        "issuelink[\"implements\"]",
        "issuemergedfrom",
        "issuelink[\"merged from\"]",
        "issuemergedinto",
        "issuelink[\"merged into\"]",
        "issuereviews",
        "issuelink[\"reviews\"]",
        "issueisreviewedby",
        "issuelink[\"is reviewed by\"]",
        "issuecauses",
        "issuelink[\"causes\"]",
        "issueiscausedby",
        "issuelink[\"is caused by\"]",
        "issuerelatesto",
        "issuelink[\"relates to\"]",
    )
    private val issueFunctions = setOf("linkedissues")
    override val identifierType = IdentifierType.ISSUE_IDENTIFIER

    override fun isFieldClause(clauseName: String): Boolean {
        val sanitisedClauseName = sanitiseFieldClause(clauseName)
        return sanitisedClauseName in issueFields || sanitisedClauseName in issueLinkFields
    }

    // Lowercases the name and removes whitespace around square brackets.
    private fun sanitiseFieldClause(clauseName: String): String {
        // Example: IssueLink [ "Blocks" ] lowercases to issuelink [ "blocks" ]. Splitting on [ and
        // trimming gives issuelink["blocks" ], and splitting on ] gives issuelink["blocks"].
        // Spaces inside the quotes are kept.
        return clauseName.lowercase()
            .split("[").joinToString("[") { it.trim() }
            .split("]").joinToString("]") { it.trim() }
    }

    /**
     * Function names are only lowercased, not trimmed.
     */
    override fun isFieldFunction(functionName: String): Boolean = functionName.lowercase() in issueFunctions
}
