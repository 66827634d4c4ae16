package io.atlassian.migration.common.annotations

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty

/**
 * Changing this string changes the key seen by every user of the constant.
 */
const val TRANSFORM_WORKER = "transformer.enabled"

/**
 * Beans marked with this, directly or through TransformerEnabledComponent, TransformerEnabledService
 * or TransformerEnabledConfiguration, exist only when the property TRANSFORM_WORKER is "true".
 */
@ConditionalOnProperty(name = [TRANSFORM_WORKER], havingValue = "true")
annotation class TransformerEnabled
