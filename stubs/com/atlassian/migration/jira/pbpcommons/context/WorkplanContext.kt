// Stand-in for the migration platform's workplan context, which can't be had: it only takes what
// Stubs.workplanContextStub passes, and nothing in this project reads it back.
package com.atlassian.migration.jira.pbpcommons.context

class WorkplanContext(
    workplanId: String,
    workplanSpecName: String,
    workplanCustomerContext: WorkplanCustomerContext
)
