/*
 * Marks classes as Spring services created only when transformer.enabled is "true".
 */
package io.atlassian.migration.common.annotations

import java.lang.annotation.Inherited
import org.springframework.stereotype.Service

@TransformerEnabled
@Service
@Inherited
annotation class TransformerEnabledService
