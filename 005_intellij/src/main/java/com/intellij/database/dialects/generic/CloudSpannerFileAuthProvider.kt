/*
 * Lets a Cloud Spanner connection authenticate with a credentials file whose path is kept in the
 * connection's additional property "credentials". The settings widget edits that property, and
 * loadAuthConfig and saveAuthConfig read and write it unless the config is external. At connect
 * time, interceptConnection carries the property into the driver's connection properties under the
 * same key.
 */
package com.intellij.database.dialects.generic

import com.intellij.database.DatabaseBundle
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseAuthProvider.ApplicabilityLevel
import com.intellij.database.dataSource.DatabaseAuthProvider.ApplicabilityLevel.Result
import com.intellij.database.dataSource.DatabaseConnectionConfig
import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dataSource.ui.AuthWidgetBuilder
import com.intellij.database.util.DbImplUtilCore
import com.intellij.openapi.project.Project

class CloudSpannerFileAuthProvider : DatabaseAuthProvider {

  override val id = "cloud-spanner-credentials-file"

  override val displayName: String get() = DatabaseBundle.message("credentials.file")

  override fun getApplicability(
    point: DatabaseConnectionPoint,
    level: ApplicabilityLevel
  ): Result {
    // Only Cloud Spanner drivers qualify; every other DBMS gets NOT_APPLICABLE whatever level is
    // requested.
    val dbms = DbImplUtilCore.getDbms(point.databaseDriver)
    if (dbms != GenericDbms.CLOUD_SPANNER) return Result.NOT_APPLICABLE
    // For Cloud Spanner the result is DEFAULT passed through clamp against the requested level.
    return Result.DEFAULT.clamp(level)
  }

  override suspend fun interceptConnection(proto: ProtoConnection, silent: Boolean): Boolean {
    // The same CREDENTIALS key names both the stored setting and the driver property, so the value
    // moves across without renaming.
    val cred = proto.connectionPoint.getAdditionalProperty(CREDENTIALS)
    DbImplUtilCore.putOrRemove(proto.connectionProperties, CREDENTIALS, cred)
    // Always returns true, so a missing path does not stop the connection attempt at this step.
    return true
  }

  override fun loadAuthConfig(point: DatabaseConnectionPoint, credentials: DatabaseCredentials?, external: Boolean): String? =
    loadAuthConfig(point, external)

  override fun saveAuthConfig(config: DatabaseConnectionConfig, credentials: DatabaseCredentials?, data: Any?, external: Boolean) {
    // The safe cast turns any data that is not a String, including null, into null before it is
    // saved.
    saveAuthConfig(config, data as? String, external)
  }

  override fun AuthWidgetBuilder.configureWidget(project: Project?, credentials: DatabaseCredentials, config: DatabaseConnectionConfig) {
    // The file field is bound to the CREDENTIALS additional property for reading and writing, with
    // a handler that removes the parameter of that name.
    addFileField(
      DatabaseBundle.messagePointer("dialog.title.credentials.file"),
      DatabaseBundle.messagePointer("label.cloud.spanner.credentials.file"),
      AuthWidgetBuilder.additionalPropertySerializer(CREDENTIALS),
      AuthWidgetBuilder.removeParameterHandler(CREDENTIALS)
    )
  }

  companion object {
    private const val ID = "cloud-spanner-credentials-file"
    private const val CREDENTIALS = "credentials"

    private fun loadAuthConfig(point: DatabaseConnectionPoint, external: Boolean): String? {
      // External configs neither supply nor receive the path: load returns null here, and save
      // returns before touching the config.
      return if (external) null else point.getAdditionalProperty(CREDENTIALS)
    }

    private fun saveAuthConfig(config: DatabaseConnectionConfig, path: String?, external: Boolean) {
      if (external) return
      config.setAdditionalProperty(CREDENTIALS, path)
    }
  }
}
