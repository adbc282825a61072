package com.intellij.database.dataSource

import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection
import com.intellij.database.dataSource.ui.AuthWidgetBuilder
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

/**
 * A way to authenticate a data source's connections (user and password, none, a password file...): it is chosen by
 * its id on the connection point, loads and saves what it needs, and fills the connection's properties as an
 * interceptor before the connection is made.
 */
interface DatabaseAuthProvider : DatabaseConnectionInterceptor {
  val id: String

  val displayName: String

  /** How far this provider suits the connection point, never beyond the level asked. */
  fun getApplicability(point: DatabaseConnectionPoint, level: ApplicabilityLevel): ApplicabilityLevel.Result

  /** What this provider keeps for the point (credentials, a file...), or null for nothing. */
  fun loadAuthConfig(point: DatabaseConnectionPoint, credentials: DatabaseCredentials?, external: Boolean): Any? = null

  fun saveAuthConfig(config: DatabaseConnectionConfig, credentials: DatabaseCredentials?, data: Any?, external: Boolean) {}

  /** Takes a new password the user gave after a failed attempt. */
  fun setNewPassword(proto: ProtoConnection, newPass: String?) {}

  /** Adds this provider's fields to the data source's authentication form. */
  fun AuthWidgetBuilder.configureWidget(project: Project?, credentials: DatabaseCredentials, config: DatabaseConnectionConfig) {}

  /** The authentication form a builder makes. */
  interface AuthWidget

  /** What is asked of a provider: whether it can serve the point at all, or whether it is the one to use by default. */
  enum class ApplicabilityLevel {
    APPLICABLE, DEFAULT;

    /** A provider's answer, in growing order. */
    enum class Result {
      NOT_APPLICABLE, APPLICABLE, DEFAULT;

      /** This answer, but no more than the level asked: a default provider asked whether it applies says it applies. */
      fun clamp(level: ApplicabilityLevel): Result = if (this == DEFAULT && level == ApplicabilityLevel.APPLICABLE) APPLICABLE else this
    }
  }

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<DatabaseAuthProvider> = ExtensionPointName.create("com.intellij.database.authProvider")

    @JvmStatic
    fun get(id: String?): DatabaseAuthProvider? = EP_NAME.extensionList.firstOrNull { it.id == id }

    /** The first registered provider that is the default for the data source, else the user and password one. */
    @JvmStatic
    fun getDefault(dataSource: LocalDataSource): DatabaseAuthProvider =
      EP_NAME.extensionList.firstOrNull { it.getApplicability(dataSource, ApplicabilityLevel.DEFAULT) == ApplicabilityLevel.Result.DEFAULT }
      ?: EP_NAME.extensionList.firstOrNull { it is DatabaseCredentialsAuthProvider } ?: DatabaseCredentialsAuthProvider()
  }
}
