package io.atlassian.migration.sanitisation.example

import io.atlassian.migration.common.annotations.TRANSFORM_WORKER
import io.atlassian.migration.sanitisation.Sanitisation
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import io.atlassian.migration.sanitisation.sanitiser.parser.visitor.UserHandlerMigrationService
import io.atlassian.migration.sanitisation.stub.StubUserHandlerMigrationService
import java.util.function.Supplier
import org.springframework.context.annotation.AnnotationConfigApplicationContext
import org.springframework.core.env.MapPropertySource

/**
 * Does a caller's part: a Spring context with transformer.enabled=true that hands in the caller's
 * UserHandlerMigrationService and scans the library.
 */
fun exampleContext(
    userHandlerMigrationService: UserHandlerMigrationService = StubUserHandlerMigrationService()
) = AnnotationConfigApplicationContext().apply {
    environment.propertySources.addFirst(MapPropertySource("example", mapOf(TRANSFORM_WORKER to "true")))
    registerBean(UserHandlerMigrationService::class.java, Supplier { userHandlerMigrationService })
    scan("io.atlassian.migration")
    refresh()
}

/**
 * Arguments: a JQL query, then mappings written TYPE:from=to, TYPE being an IdentifierType name.
 * Prints the identifier sets found in the query and the query sanitised with the mappings.
 */
fun main(args: Array<String>) {
    val sanitisation = exampleContext().getBean(Sanitisation::class.java)
    val mappings = args.drop(1)
        .groupBy({ IdentifierType.valueOf(it.substringBefore(':')) }) {
            it.substringAfter(':').let { mapping -> mapping.substringBefore('=') to mapping.substringAfter('=') }
        }
        .mapValues { it.value.toMap() }
    sanitisation.extractIdentifiers(args[0]).forEach { println("${it.type}: ${it.identifiers}") }
    println(sanitisation.sanitiseJql(args[0], mappings))
}
