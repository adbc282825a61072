/*
 * Authenticates jTDS connections with user, password and a Windows domain. The domain lives as the
 * DOMAIN additional property of the connection point. The settings widget edits it, saveAuthConfig
 * writes it, and interceptConnection copies it into the driver's connection properties after
 * applying the usual credentials. loadAuthConfig and saveAuthConfig convert between stored
 * settings and a UserPassDomain, which extends the base user/password credentials with the domain.
 */
package com.intellij.database.dialects.mssql

import com.intellij.credentialStore.OneTimeString
import com.intellij.database.DatabaseBundle
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseConnectionConfig
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dataSource.DatabaseCredentialsAuthProvider
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.ui.AuthWidgetBuilder
import com.intellij.database.util.DbImplUtilCore
import com.intellij.openapi.project.Project
import java.util.Objects

class MsJtdsDomainAuthProvider : DatabaseAuthProvider {

  override val id: String get() = ID

  override val displayName: String get() = DatabaseBundle.message("domain.credentials")

  override fun getApplicability(point: DatabaseConnectionPoint, level: DatabaseAuthProvider.ApplicabilityLevel): DatabaseAuthProvider.ApplicabilityLevel.Result {
    // Any driver other than jTDS is rejected outright; otherwise the DEFAULT result is clamped to
    // the requested level.
    if (!MsUtils.isJTds(point)) return DatabaseAuthProvider.ApplicabilityLevel.Result.NOT_APPLICABLE
    return DatabaseAuthProvider.ApplicabilityLevel.Result.DEFAULT.clamp(level)
  }

  override fun setNewPassword(proto: DatabaseConnectionInterceptor.ProtoConnection, newPass: String?) {
    DatabaseCredentialsAuthProvider.applyNewPassword(proto, newPass)
  }

  override suspend fun interceptConnection(proto: DatabaseConnectionInterceptor.ProtoConnection, silent: Boolean): Boolean {
    DatabaseCredentialsAuthProvider.applyInitialCredentials(proto, silent)
    // Uses the same DOMAIN key that the widget and saveAuthConfig write, so the value saved in
    // settings is the one handed to the driver.
    DbImplUtilCore.putOrRemove(proto.connectionProperties, DOMAIN, proto.connectionPoint.getAdditionalProperty(DOMAIN))
    return true
  }

  override fun loadAuthConfig(point: DatabaseConnectionPoint, credentials: DatabaseCredentials?, external: Boolean): UserPassDomain? {
    // For external configs the user, domain and storage are not read from the point: user and
    // domain become null and storage MEMORY. The password is still loaded from credentials.
    val user = if (external) null else LocalDataSource.getUsername(point)
    val domain = if (external) null else point.getAdditionalProperty(DOMAIN)
    val storage = if (external) LocalDataSource.Storage.MEMORY else LocalDataSource.getPasswordStorage(point)
    val password = credentials?.loadPassword(point)
    // Returns null instead of an empty object when nothing at all was found, including no domain.
    return UserPassDomain(user, domain, password, storage).takeUnless { it.isEmpty() }
  }

  override fun saveAuthConfig(config: DatabaseConnectionConfig, credentials: DatabaseCredentials?, data: Any?, external: Boolean) {
    // Data of any other type becomes null, so a non-external save clears the user and domain, sets
    // storage to MEMORY, and stores a null password.
    Companion.saveAuthConfig(config, credentials, data as? UserPassDomain, external)
  }

  override fun AuthWidgetBuilder.configureWidget(project: Project?,
                                                 credentials: DatabaseCredentials,
                                                 config: DatabaseConnectionConfig) {
    addTextField(DatabaseBundle.messagePointer("database.auth.domain.label"), AuthWidgetBuilder.additionalPropertySerializer(DOMAIN), AuthWidgetBuilder.removeParameterHandler(DOMAIN))
    addUserField()
    addPasswordField()
  }

  /**
   * Equality and hashing include the domain, so two configs differing only by domain are not
   * equal.
   */
  class UserPassDomain(
    username: String?, val domain: String?, password: OneTimeString?, storage: LocalDataSource.Storage
  ) : DatabaseCredentialsAuthProvider.UserPassCredentials(username, password, storage) {

    override fun equals(other: Any?): Boolean {
      if (other !is UserPassDomain) return false
      return super.equals(other) && domain == other.domain
    }

    override fun hashCode(): Int {
      return Objects.hash(domain, super.hashCode())
    }

    /**
     * A config holding only a domain is not empty, so loadAuthConfig keeps it.
     */
    override fun isEmpty(): Boolean {
      return super.isEmpty() && domain == null
    }
  }

  companion object {
    const val ID: String = "ms-domain"
    const val DOMAIN: String = "DOMAIN"

    fun saveAuthConfig(
      config: DatabaseConnectionConfig,
      credentials: DatabaseCredentials?, data: UserPassDomain?,
      external: Boolean
    ) {
      // External saves skip user, storage and domain, and update only the password.
      if (!external) {
        LocalDataSource.setUsername(config, data?.username)
        LocalDataSource.setPasswordStorage(config, data?.storage ?: LocalDataSource.Storage.MEMORY)
        config.setAdditionalProperty(DOMAIN, data?.domain)
      }
      credentials?.storePassword(config, data?.password)
    }
  }
}
