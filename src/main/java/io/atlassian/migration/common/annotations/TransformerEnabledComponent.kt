/*
 * Marks classes as Spring components that exist only when transformer.enabled is "true".
 */
package io.atlassian.migration.common.annotations

import java.lang.annotation.Inherited
import org.springframework.stereotype.Component

@TransformerEnabled
@Component
@Inherited
annotation class TransformerEnabledComponent(val value: String = "")
