/*
 * Holds the identifier values found for one identifier type, without duplicates.
 */
package io.atlassian.migration.sanitisation.sanitiser.model

data class IdentifierSet(val type: IdentifierType, val identifiers: Set<String>)
