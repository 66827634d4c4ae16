/*
 * Tests the Sanitisation bean from a Spring context built by exampleContext. The bean pulls
 * identifier sets out of JQL text and rewrites queries with per-type mappings. The file-level
 * helpers put every test on one shared bean and one mappings table. The tests cover extraction,
 * rewriting, quoting and escapes, parentheses, letter case in field and function names, and a
 * caller's own user clause.
 */
package io.atlassian.migration.sanitisation

import com.atlassian.migration.jira.core.JQL
import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.example.exampleContext
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType.CUSTOM_FIELD_IDENTIFIER
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType.ISSUE_IDENTIFIER
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType.PRIORITY_IDENTIFIER
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType.PROJECT_IDENTIFIER
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType.STATUS_IDENTIFIER
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType.USER_IDENTIFIER
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.JQLClauseIdentifier
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.UserHandlerMigrationService
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.decodeString
import io.atlassian.migration.sanitisation.stub.Stubs
import org.antlr.v4.runtime.misc.ParseCancellationException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * Lazy, so the Spring context is built once, on first use, and then shared by every test in the
 * file.
 */
private val sanitisation by lazy { exampleContext().getBean(Sanitisation::class.java) }

private val mappings = mapOf(
    USER_IDENTIFIER to mapOf("bob" to "acc-1", "alice" to "acc-2"),
    CUSTOM_FIELD_IDENTIFIER to mapOf("cf[10001]" to "cf[20001]"),
    PROJECT_IDENTIFIER to mapOf("10000" to "90000"),
    ISSUE_IDENTIFIER to mapOf("123" to "456"),
    STATUS_IDENTIFIER to mapOf("1" to "11", "2" to "22")
)

/**
 * Drops types whose set is empty, so the assertions list only the types found. associate keeps the
 * last set if a type repeats.
 */
private fun Sanitisation.extract(jql: String) =
    extractIdentifiers(jql).filter { it.identifiers.isNotEmpty() }.associate { it.type to it.identifiers }

private fun Sanitisation.sanitise(jql: String) = sanitiseJql(jql, mappings)

class SanitisationTest {
    @Test
    fun `extracts the identifiers a query holds`() {
        // The unmapped carol is still extracted, and the quoted "alice" comes back without quotes.
        // The value "x y" is not an identifier, but the field name cf[10001] is.
        assertEquals(
            mapOf(USER_IDENTIFIER to setOf("bob", "alice", "carol"), CUSTOM_FIELD_IDENTIFIER to setOf("cf[10001]")),
            sanitisation.extract("""assignee in (bob, "alice", carol) OR cf[10001] = "x y" order by created desc""")
        )
        // The from and to values of a status change are status identifiers and the by value is a
        // user. The argument 123 of linkedIssues is an issue.
        assertEquals(
            mapOf(USER_IDENTIFIER to setOf("bob"), ISSUE_IDENTIFIER to setOf("123"), STATUS_IDENTIFIER to setOf("1", "2")),
            sanitisation.extract("""issue in linkedIssues(123) and status changed from 1 to "2" by bob""")
        )
    }

    @Test
    fun `sanitises a query with the mappings`() {
        // Each expected text shows keywords in upper case, carol with no mapping becoming unknown
        // and the quoted "alice" becoming a bare acc-2. The argument of releasedVersions is
        // rewritten with the project mapping, while currentUser() stays as it is.
        mapOf(
            "project = 10000 AND assignee = bob" to "project = 90000 AND assignee = acc-1",
            """assignee in (bob, "alice", carol) OR cf[10001] = "x y" order by created desc"""
                to """assignee in (acc-1, acc-2, unknown) OR cf[20001] = "x y" ORDER BY created DESC""",
            """issue in linkedIssues(123) and status changed from 1 to "2" by bob"""
                to "issue in linkedIssues(456) AND status changed from 11 to 22 by acc-1",
            "fixVersion in releasedVersions(10000) and watcher = currentUser()"
                to "fixVersion in releasedVersions(90000) AND watcher = currentUser()"
        ).forEach { (jql, expected) -> assertEquals(expected, sanitisation.sanitise(jql)) }
    }

    @Test
    fun `refuses invalid JQL from the parser and the lexer`() {
        // The first query has no value, which is a parser error. The second has an unclosed quote,
        // which is a lexer error. Both are raised as ParseCancellationException by extraction and
        // by rewriting.
        listOf("project = ", "assignee = \"bob").forEach { jql ->
            assertThrows<ParseCancellationException> { sanitisation.extractIdentifiers(jql) }
            assertThrows<ParseCancellationException> { sanitisation.sanitise(jql) }
        }
    }

    @Test
    fun `handlers match fields and functions in any letter case`() {
        // Built directly, without Spring, to call its clause checks alone.
        val identifier = JQLClauseIdentifier()
        // An issueLink field maps to ISSUE_IDENTIFIER only for a link name it knows, and labels
        // maps to no type. The field is passed as the assertion message.
        mapOf(
            "AffectedVersion" to IdentifierType.PROJECT_VERSION_IDENTIFIER,
            "COMPONENT" to IdentifierType.COMPONENT_IDENTIFIER,
            "SavedFilter" to IdentifierType.FILTER_IDENTIFIER,
            "parentProject" to PROJECT_IDENTIFIER,
            "Sprint" to IdentifierType.SPRINT_IDENTIFIER,
            "LEVEL" to IdentifierType.ISSUE_SECURITY_LEVEL_IDENTIFIER,
            "Resolution" to IdentifierType.RESOLUTION_IDENTIFIER,
            "Category" to IdentifierType.CATEGORY_IDENTIFIER,
            "Type" to IdentifierType.ISSUETYPE_IDENTIFIER,
            "IssueLink [ \"Is Blocked By\" ]" to ISSUE_IDENTIFIER,
            "Status" to STATUS_IDENTIFIER,
            "Priority" to PRIORITY_IDENTIFIER,
            "issueLink[\"unknown link\"]" to null,
            "labels" to null
        ).forEach { (field, type) -> assertEquals(type, identifier.verifyFieldClause(field), field) }
        assertEquals(PROJECT_IDENTIFIER, identifier.verifyFunctionClause("EarliestUnreleasedVersion"))
        assertEquals(ISSUE_IDENTIFIER, identifier.verifyFunctionClause("LINKEDISSUES"))
        assertEquals(null, identifier.verifyFunctionClause("currentUser"))
        // The field names keep the letter case they were written in, while the operator or is
        // written as OR.
        assertEquals("Assignee = acc-1 OR WORKLOGAUTHOR = acc-2", sanitisation.sanitise("Assignee = bob or WORKLOGAUTHOR = alice"))
    }

    @Test
    fun `functions carry their own type in any field`() {
        // The function decides the type of its arguments, not the field: releasedVersions gives a
        // project even inside cf[10002]. Its second argument "x" is not extracted, and it comes
        // out unquoted.
        val jql = """cf[10002] in releasedVersions(10000, "x") and component in componentsLeadByUser("alice")"""
        assertEquals(
            mapOf(USER_IDENTIFIER to setOf("alice"), CUSTOM_FIELD_IDENTIFIER to setOf("cf[10002]"), PROJECT_IDENTIFIER to setOf("10000")),
            sanitisation.extract(jql)
        )
        assertEquals(
            "cf[10002] in releasedVersions(90000, x) AND component in componentsLeadByUser(acc-2)",
            sanitisation.sanitise(jql)
        )
    }

    @Test
    fun `quotes and escapes values only where needed`() {
        // Quotes stay on a keyword, on "42", on a value holding = and on one holding an escape.
        // They are dropped from 'abc', '12' and "plain". Single-quoted '12' becomes bare 12, while
        // double-quoted "42" keeps its quotes.
        assertEquals(
            """summary ~ "and" AND labels = "42" AND labels = abc AND labels = 12 AND labels = "x=y" AND """ +
                """text ~ "a\"b" AND labels = "x\u0001 y" AND labels = plain""",
            sanitisation.sanitise(
                """summary ~ "and" and labels = "42" and labels = 'abc' and labels = '12' and labels = "x=y" and """ +
                    """text ~ "a\"b" and labels = "x\u0001 y" and labels = "plain""""
            )
        )
        // An unknown escape fails with IllegalArgumentException, not with a parse error.
        assertThrows<IllegalArgumentException> { sanitisation.sanitise("""labels = "a b\q"""") }
    }

    @Test
    fun `decodes escapes and refuses broken ones`() {
        assertEquals("A\t \"", decodeString("""\u0041\t\ \""""))
        // Each case fails: a trailing backslash, an unknown escape, too few hex digits, non-hex
        // digits and a sign among the digits. The input is the assertion message.
        listOf("""a\""", """\q""", """\u12""", """\uzzzz""", """\u-fff""").forEach {
            assertThrows<IllegalArgumentException>(it) { decodeString(it) }
        }
    }

    @Test
    fun `keeps parentheses only where they are needed`() {
        // Parentheses around an AND group under OR, and doubled parentheses, are dropped. They
        // stay around an OR group under NOT or inside an AND chain.
        mapOf(
            "(labels = a AND labels = b) OR labels = c" to "labels = a AND labels = b OR labels = c",
            "((labels = a)) and not (labels = b or labels = c) and (labels = d or labels = e)"
                to "labels = a AND NOT (labels = b OR labels = c) AND (labels = d OR labels = e)"
        ).forEach { (jql, expected) -> assertEquals(expected, sanitisation.sanitise(jql)) }
    }

    @Test
    fun `maps only the by-predicates of user clauses and takes only from and to values of numeric fields`() {
        val changed = "assignee changed from bob to alice by alice after -1d and priority changed from 1 by 5 before 7"
        // From the user clause only the by value alice is taken. The 5 after by is read as a user
        // even under priority. Only the from value 1 of priority is taken, not 7 or -1d.
        assertEquals(
            mapOf(USER_IDENTIFIER to setOf("alice", "5"), PRIORITY_IDENTIFIER to setOf("1")),
            sanitisation.extract(changed)
        )
        // The from and to values of assignee stay as written. by 5 becomes unknown as an unmapped
        // user. The operand of reporter was and its by value are both mapped, and the during dates
        // are left alone.
        assertEquals(
            "assignee changed from bob to alice by acc-2 after -1d AND priority changed from 1 by unknown before 7" +
                " AND reporter was acc-1 by acc-2 during (2020-01-01, 2020-02-01)",
            sanitisation.sanitise("$changed and reporter was bob by alice during (2020-01-01, 2020-02-01)")
        )
    }

    @Test
    fun `an unmapped user becomes unknown while an unmapped number stays`() {
        // An unmapped user is replaced with unknown, while unmapped project and issue numbers pass
        // through unchanged.
        assertEquals(
            "assignee = unknown AND project = 10001 AND issue in linkedIssues(124)",
            sanitisation.sanitise("assignee = carol and project = 10001 and issue in linkedIssues(124)")
        )
    }

    @Test
    fun `odd whitespace is read as plain spaces`() {
        // Tabs, newlines and two other Unicode space characters become single spaces, and spaces
        // are added around = in assignee=bob.
        assertEquals(
            "project = 90000 AND assignee = acc-1",
            sanitisation.sanitise("project\t=\n10000\u00a0and\u2003assignee=bob")
        )
    }

    @Test
    fun `a caller's own user clause is a user field in its migration context`() {
        // Counts approver as a user clause only when the use case is approvals. Adding a clause
        // does nothing here.
        val ownUserClause = object : UserHandlerMigrationService {
            override fun addMigrationUserClause(migrationContext: MigrationContext, clauseName: String) {}
            override fun isMigrationUserClause(migrationContext: MigrationContext, clauseName: String) =
                migrationContext.useCase == "approvals" && clauseName == "approver"
        }
        // A separate context, so that this service replaces the default one.
        val own = exampleContext(ownUserClause).getBean(Sanitisation::class.java)
        val jql = JQL("approver = bob")
        // The same query is run under two use cases. Only approvals rewrites bob.
        listOf("approvals" to "approver = acc-1", "other" to "approver = bob").forEach { (useCase, expected) ->
            val context = Stubs.migrationContextStub(useCase = useCase)
            val users = if (useCase == "approvals") setOf("bob") else emptySet()
            // single needs exactly one USER_IDENTIFIER entry, so the result holds that type even
            // when its set is empty.
            assertEquals(users, own.extractIdentifiers(context, jql).single { it.type == USER_IDENTIFIER }.identifiers)
            assertEquals(expected, own.sanitiseJql(context, jql, mappings).value)
        }
    }
}
