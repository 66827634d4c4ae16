package io.atlassian.migration.common.annotations

/**
 * Changing this string changes the key seen by every user of the constant.
 */
const val TRANSFORM_WORKER = "transformer.enabled"
