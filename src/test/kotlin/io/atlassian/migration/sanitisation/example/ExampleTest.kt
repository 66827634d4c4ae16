/*
 * Checks that the Sanitisation bean from exampleContext rewrites a user with a mapping. It also
 * checks that a context scanning only the sanitiser package, without the property exampleContext
 * sets, defines no bean annotated with TransformerEnabled.
 */
package io.atlassian.migration.sanitisation.example

import io.atlassian.migration.common.annotations.TransformerEnabled
import io.atlassian.migration.sanitisation.Sanitisation
import io.atlassian.migration.sanitisation.sanitiser.model.IdentifierType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.springframework.context.annotation.AnnotationConfigApplicationContext

class ExampleTest {
    @Test
    fun `only a context with transformer enabled holds the library's beans`() {
        val sanitisation = exampleContext().getBean(Sanitisation::class.java)
        assertEquals(
            "assignee = acc-1",
            sanitisation.sanitiseJql("assignee = bob", mapOf(IdentifierType.USER_IDENTIFIER to mapOf("bob" to "acc-1")))
        )

        // This constructor scans and refreshes at once, so the transformer property is never set.
        // The filter then collects every bean carrying the annotation.
        val disabled = AnnotationConfigApplicationContext("io.atlassian.migration.sanitisation.sanitiser")
        assertEquals(emptyList<String>(), disabled.beanDefinitionNames.filter {
            disabled.findAnnotationOnBean(it, TransformerEnabled::class.java) != null
        })
    }
}
