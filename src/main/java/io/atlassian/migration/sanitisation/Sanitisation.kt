/*
 * Parses JQL and runs all injected extractors or sanitisers over it. The String overloads
 * normalise spaces, supply a stub migration context and delegate to the JQL overloads. Extraction
 * parses once; sanitisation chains the sanitisers in list order.
 */
package io.atlassian.migration.sanitisation

import com.atlassian.migration.jira.core.JQL
import io.atlassian.migration.common.transformer.model.MigrationContext
import io.atlassian.migration.sanitisation.sanitiser.extraction.ExtractionService
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierSet
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import io.atlassian.migration.sanitisation.sanitiser.parser.JQLParserWrapper
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.replaceWeirdSpaces
import io.atlassian.migration.sanitisation.sanitiser.sanitisation.SanitisationService
import io.atlassian.migration.sanitisation.stub.Stubs
import org.antlr.v4.runtime.misc.ParseCancellationException
import org.springframework.stereotype.Component
import mu.KotlinLogging

@Component
class Sanitisation(
    private val extractors: List<ExtractionService>,
    private val jqlParserWrapper: JQLParserWrapper,
    private val sanitisers: List<SanitisationService>
) {
    companion object {
        private val logger = KotlinLogging.logger { }
    }

    fun extractIdentifiers(jql: String): List<IdentifierSet> {
        try {
            val cleanedJql = JQL(jql).replaceWeirdSpaces()
            return extractIdentifiers(Stubs.migrationContextStub(), cleanedJql)
        } catch (e: ParseCancellationException) {
            logger.warn(e) { "Failed to sanitise JQL: $e" }
            throw e
        }
    }

    /**
     * Parse failures are logged and rethrown unchanged, so the caller still receives the
     * ParseCancellationException.
     */
    fun extractIdentifiers(migrationContext: MigrationContext, cleanedJql: JQL): List<IdentifierSet> {
        try {
            val parsedJql = jqlParserWrapper.parse(cleanedJql)
            // Results are concatenated in extractor order; an empty extractor list yields an empty
            // list.
            return extractors.flatMap { it.extractIdentifiers(migrationContext, parsedJql) }
        } catch (e: ParseCancellationException) {
            logger.warn(e) { "Failed to sanitise JQL: $e" }
            throw e
        }
    }

    fun sanitiseJql(jql: String, identifiersMap: Map<IdentifierType, Map<String, String>>): String {
        val cleanedJql = JQL(jql).replaceWeirdSpaces()
        return sanitiseJql(Stubs.migrationContextStub(), cleanedJql, identifiersMap).value
    }

    fun sanitiseJql(
        migrationContext: MigrationContext,
        cleanedJql: JQL,
        identifiersMap: Map<IdentifierType, Map<String, String>>
    ): JQL {
        // Each sanitiser receives the previous one's output, so list order matters; with no
        // sanitisers the input JQL is returned as is.
        return sanitisers.fold(cleanedJql) { inputJql, sanitiser ->
            val filteredIdentifiersMap = identifiersMap.filterKeys { sanitiser.identifierTypes.contains(it) }
            // The JQL is reparsed at every step because the previous sanitiser may have changed
            // its text.
            sanitiser.sanitise(migrationContext, jqlParserWrapper.parse(inputJql), filteredIdentifiersMap)
        }
    }
}
