// Stand-in for the issue tracker's JQL query type, which can't be had: it holds the query text.
package com.atlassian.migration.jira.core

data class JQL(val value: String)
