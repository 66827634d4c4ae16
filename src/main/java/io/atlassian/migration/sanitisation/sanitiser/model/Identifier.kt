package io.atlassian.migration.sanitisation.sanitiser.model

/*
   An Identifier has a Type and an Identifier value; the same value can occur
   several times in a query.
 */
data class Identifier(val type: IdentifierType, val identifier: String)
