/*
 * Builds placeholder migration contexts whose defaults can be overridden by name.
 * workplanContextStub assembles a WorkplanContext around a WorkplanCustomerContext, and
 * migrationContextStub wraps one, by default a fresh workplanContextStub, in a MigrationContext,
 * so a caller can vary a single field and keep the rest.
 */
package io.atlassian.migration.sanitisation.stub

import com.atlassian.migration.jira.pbpcommons.context.WorkplanContext
import com.atlassian.migration.jira.pbpcommons.context.WorkplanCustomerContext

import io.atlassian.migration.common.transformer.model.MigrationContext

import java.time.Instant

object Stubs {
    /**
     * Most string defaults echo their parameter name, the generation time defaults to Instant.MIN,
     * and sourceId and mcsContainerId default to null; maintainOriginalUserMappings here feeds
     * only the customer context, separate from the flag of the same name on migrationContextStub.
     */
    fun workplanContextStub(
        workplanId: String = "workplanId",
        workplanSpecName: String = "workplanSpecName",
        migrationScopeId: String = "migrationScopeId",
        migrationChainId: String = "migrationChainId",
        migrationId: String = "migrationId",
        transferId: String = "transferId",
        accountId: String = "accountId",
        cloudId: String = "cloudId",
        ignoreWorkplanStatus: Boolean = false,
        importMode: String = "importMode",
        signedUrl: String = "signedUrl",
        mcsFileType: String = "mcsFileType",
        mcsFileId: String = "mcsFileId",
        entitiesUrl: String = "entitiesUrl",
        migrationType: String = "migrationType",
        migrationIntent: String = "migrationIntent",
        workplanGenerationTime: Instant = Instant.MIN,
        errorTopicName: String = "errorTopicName",
        maintainOriginalUserMappings: Boolean = false,
        shadowMigrationId: String = "shadowMigrationId",
        sourceId: String? = null,
        mcsContainerId: String? = null,
        operation: String = "operation",
        operationKey: String = "operationKey",
        recipeRunId: String = "recipeRunId",
        recipeExecutionId: String = "recipeExecutionId",
        sourceDeploymentId: String = "sourceDeploymentId",
        transformerDeploymentId: String = "transformerDeploymentId",
    ): WorkplanContext {
        // Customer context arguments are positional, so their order must match the
        // WorkplanCustomerContext constructor; mcsFileId sits before accountId and
        // migrationChainId after migrationId, unlike the parameter list. The trailing literals
        // fill fields with no parameter here.
        return WorkplanContext(
            workplanId, workplanSpecName,
            workplanCustomerContext = WorkplanCustomerContext(
                migrationScopeId, migrationId,
                migrationChainId,
                transferId,
                mcsFileId,
                accountId, cloudId, mcsFileType, ignoreWorkplanStatus, workplanGenerationTime,
                signedUrl, entitiesUrl,
                migrationType, importMode, migrationIntent,
                errorTopicName, "",
                "", maintainOriginalUserMappings, shadowMigrationId, sourceId,
                mcsContainerId, operation, operationKey, recipeRunId, recipeExecutionId, sourceDeploymentId,
                transformerDeploymentId, false,
                false, "projectStyle", false, null, false, null,
                null, false
            )
        )
    }

    fun migrationContextStub(
        workplanContext: WorkplanContext = workplanContextStub(),
        migratedOnText: Boolean = false,
        maintainOriginalUserMappings: Boolean = false,
        useCase: String = "DEFAULT_USE_CASE",
    ): MigrationContext {
        // Only useCase is passed by name; the other three arguments rely on constructor position.
        return MigrationContext(
            workplanContext, migratedOnText,
            maintainOriginalUserMappings,
            useCase = useCase
        )

    }

}
