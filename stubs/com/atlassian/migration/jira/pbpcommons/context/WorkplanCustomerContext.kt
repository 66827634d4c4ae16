// Stand-in for the migration platform's workplan customer context, which can't be had: its
// constructor takes the 37 arguments that Stubs.workplanContextStub passes, in that order, and
// nothing in this project reads them back. Arguments the caller passes as literals get plain names.
package com.atlassian.migration.jira.pbpcommons.context

import java.time.Instant

class WorkplanCustomerContext(
    migrationScopeId: String,
    migrationId: String,
    migrationChainId: String,
    transferId: String,
    mcsFileId: String,
    accountId: String,
    cloudId: String,
    mcsFileType: String,
    ignoreWorkplanStatus: Boolean,
    workplanGenerationTime: Instant,
    signedUrl: String,
    entitiesUrl: String,
    migrationType: String,
    importMode: String,
    migrationIntent: String,
    errorTopicName: String,
    text1: String,
    text2: String,
    maintainOriginalUserMappings: Boolean,
    shadowMigrationId: String,
    sourceId: String?,
    mcsContainerId: String?,
    operation: String,
    operationKey: String,
    recipeRunId: String,
    recipeExecutionId: String,
    sourceDeploymentId: String,
    transformerDeploymentId: String,
    flag1: Boolean,
    flag2: Boolean,
    projectStyle: String,
    flag3: Boolean,
    optional1: String?,
    flag4: Boolean,
    optional2: String?,
    optional3: String?,
    flag5: Boolean
)
