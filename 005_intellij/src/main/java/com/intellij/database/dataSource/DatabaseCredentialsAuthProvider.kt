/*
 * Provides username/password authentication for database connections. It decides when this scheme
 * applies, loads and saves the user name, password-storage mode and password, and writes the
 * chosen credentials into a pending connection's properties under the "user" and "password" keys,
 * which getUser and getPassword read back. The instance overrides hand their work to static
 * companion helpers, so other providers can reuse the same logic. Initial credentials come from
 * DatabaseCredentials.getInitialCredentials, which receives closure objects built from the pending
 * connection and its connection point.
 */
package com.intellij.database.dataSource

import com.intellij.credentialStore.Credentials
import com.intellij.credentialStore.OneTimeString
import com.intellij.database.DatabaseBundle
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.dataSource.DatabaseAuthProvider.ApplicabilityLevel
import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection
import com.intellij.database.dataSource.ui.AuthWidgetBuilder
import com.intellij.database.dataSource.url.JdbcUrlParserUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.traceableFrame
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import java.util.Objects
import java.util.concurrent.CancellationException

/**
 * Default implementation of the classic username/password authorization.
 */
open class DatabaseCredentialsAuthProvider : DatabaseAuthProvider {
  override val id: String get() = "user-pass"
  override val displayName: String
    get() = DatabaseBundle.message("database.auth.type.user.password")

  /**
   * Applies whenever the data source needs authentication. Otherwise it still applies when no
   * driver can be guessed for the DBMS, or when the guessed driver is not predefined. The result
   * is then clamped to the requested level.
   */
  override fun getApplicability(point: DatabaseConnectionPoint, level: ApplicabilityLevel): ApplicabilityLevel.Result {
    var applicable = !NoCredentialsAuthProvider.isAuthRequired(point.dataSource, false, false)
    if (!applicable) {
      val driver = DbImplUtilCore.guessDatabaseDriver(point.dbms)
      applicable = driver == null || !driver.isPredefined()
    }
    return (if (applicable) ApplicabilityLevel.Result.DEFAULT else ApplicabilityLevel.Result.NOT_APPLICABLE).clamp(level)
  }

  override fun loadAuthConfig(point: DatabaseConnectionPoint, credentials: DatabaseCredentials?, external: Boolean): UserPassCredentials? {
    return loadCredentialsConfig(point, credentials, external)
  }

  /**
   * A data object of any other type becomes null here. In non-external mode that clears the
   * username, resets storage to MEMORY and stores a null password.
   */
  override fun saveAuthConfig(config: DatabaseConnectionConfig, credentials: DatabaseCredentials?, data: Any?, external: Boolean) {
    saveCredentialsConfig(config, credentials, data as? UserPassCredentials, external)
  }

  override fun setNewPassword(proto: ProtoConnection, newPass: String?) {
    applyNewPassword(proto, newPass)
  }

  /**
   * Always returns true; a failure can only surface as an exception thrown by
   * applyInitialCredentials.
   */
  override suspend fun interceptConnection(proto: ProtoConnection, silent: Boolean): Boolean {
    applyInitialCredentials(proto, silent)
    return true
  }

  override fun AuthWidgetBuilder.configureWidget(project: Project?, credentials: DatabaseCredentials, config: DatabaseConnectionConfig) {
    addUserField()
    addPasswordField()
  }

  /**
   * Holds what loadCredentialsConfig returns and what saveCredentialsConfig consumes. Equality and
   * hashing cover all three fields.
   */
  open class UserPassCredentials(@JvmField val username: String?,
                                 @JvmField val password: OneTimeString?,
                                 @JvmField val storage: LocalDataSource.Storage) {
    /**
     * Password-only form: no username and MEMORY storage.
     */
    constructor(password: OneTimeString?) : this(null, password, LocalDataSource.Storage.MEMORY)

    override fun equals(other: Any?): Boolean {
      return other is UserPassCredentials && username == other.username && password == other.password && storage == other.storage
    }

    override fun hashCode(): Int {
      return Objects.hash(username, password, storage)
    }

    /**
     * Empty means there is nothing to keep. For example, (null, null, MEMORY) is empty, while
     * (null, null, any storage other than MEMORY) is not.
     */
    open fun isEmpty(): Boolean {
      return (username == null || username!!.isEmpty()) && password == null && storage == LocalDataSource.Storage.MEMORY
    }
  }

  companion object {
    private val LOG = Logger.getInstance(DatabaseCredentialsAuthProvider::class.java)
    /**
     * USER_KEY and PASSWORD_KEY name the entries in ProtoConnection.connectionProperties that
     * applyCredentials writes and getUser/getPassword read.
     */
    const val USER_KEY: String = "user"

    private const val PASSWORD_KEY: String = "password"

    @JvmStatic
    fun loadCredentialsConfig(point: DatabaseConnectionPoint, credentials: DatabaseCredentials?, external: Boolean): UserPassCredentials? {
      // External mode ignores the data source's username and storage setting and keeps only the
      // password, with MEMORY storage. So an external load with no stored password returns null.
      val user = if (external) null else LocalDataSource.getUsername(point)
      val storage = if (external) LocalDataSource.Storage.MEMORY else LocalDataSource.getPasswordStorage(point)
      val res = UserPassCredentials(user,
                                    credentials?.loadPassword(point),
                                    storage)

      return if (res.isEmpty()) null else res
    }

    @JvmStatic
    fun saveCredentialsConfig(config: DatabaseConnectionConfig, credentials: DatabaseCredentials?, data: UserPassCredentials?, external: Boolean) {
      // External saves touch only the password; a null data object resets storage to MEMORY.
      if (!external) {
        LocalDataSource.setUsername(config, data?.username)
        LocalDataSource.setPasswordStorage(config, data?.storage ?: LocalDataSource.Storage.MEMORY)
      }
      // Without a credentials store, the password is not saved anywhere.
      if (credentials != null) {
        credentials.storePassword(config, data?.password)
      }
    }

    @JvmStatic
    fun applyNewPassword(proto: ProtoConnection, newPass: String?) {
      val von: DatabaseCredentials = proto.credentials
      // newPass must not be null, since the !! throws otherwise. The password is stored first,
      // then re-applied together with the user already in the connection properties. cancelOnEmpty
      // is false, so this path never cancels.
      von.storePassword(proto.connectionPoint.dataSource as DatabaseConnectionConfig, OneTimeString(newPass!!))
      applyCredentials(proto, Credentials(getUser(proto), newPass), false)
    }

    @JvmStatic
    fun extractCredentials(p: ProtoConnection): Credentials? {
      val user = getUser(p)
      val pass = getPassword(p)
      // Returns null only when both values are empty; a user with no password still yields
      // Credentials.
      return if (StringUtil.isEmpty(user) && StringUtil.isEmpty(pass)) null else Credentials(user, pass)
    }

    suspend fun applyInitialCredentials(proto: ProtoConnection, silent: Boolean) {
      val point = proto.connectionPoint
      val ds = point.dataSource
      var canAskPassword = !silent
      val passwordStorage = LocalDataSource.getPasswordStorage(point)
      // The URL check runs only for non-persisted storage on URL-configured data sources. A valid
      // parsed URL with a password parameter turns prompting off even when silent is false.
      if (!passwordStorage.isPersisted && ds.isConfiguredByUrl) {
        val parsed = JdbcUrlParserUtil.parsed(ds)
        // a password written into the URL itself must not be asked for
        val hardcoded = parsed != null && parsed.isValid && parsed.getParameter(PASSWORD_KEY) != null
        canAskPassword = canAskPassword && !hardcoded
      }
      // The trailing identity lambda passes results through unchanged.
      DatabaseCredentials.getInitialCredentials(
        passwordStorage, canAskPassword,
        DatabaseCredentialsAuthProviderCompanionApplyInitialCredentialsClosure2(proto, point),
        DatabaseCredentialsAuthProviderCompanionApplyInitialCredentialsClosure3(proto),
        { it }
      )
    }

    /**
     * Variant for other providers: it has no URL password check, and it hands the provider and
     * applier to the closure instead of applying user/password directly.
     */
    suspend fun applyInitialCredentials(proto: ProtoConnection,
                                        provider: DatabaseAuthProvider,
                                        applier: (ProtoConnection, Any?) -> Boolean,
                                        silent: Boolean) {
      val point = proto.connectionPoint
      val ds = point.dataSource
      val canAskPassword = !silent
      val passwordStorage = LocalDataSource.getPasswordStorage(point)
      DatabaseCredentials.getInitialCredentials(
        passwordStorage, canAskPassword,
        DatabaseCredentialsAuthProviderCompanionApplyInitialCredentialsClosure6(provider, point, proto, applier),
        DatabaseCredentialsAuthProviderCompanionApplyInitialCredentialsClosure7(proto),
        { it }
      )
    }

    /**
     * Prompts with a generic message, no error and unsure set to false.
     */
    internal suspend fun askNoCredentials(proto: ProtoConnection) {
      askCredentialsWhenFailed(
        proto,
        DatabaseBundle.message("dialog.message.html.please.provide.database.credentials.html"),
        null,
        false
      )
    }

    @Deprecated("Use coroutines", ReplaceWith("askCredentialsWhenFailed"))
    fun askCredentialsWhenFailedSync(proto: ProtoConnection, message: String?, error: Throwable?, unsure: Boolean) {
      runBlockingCancellable(DatabaseCredentialsAuthProviderCompanionAskCredentialsWhenFailedSyncClosure(proto, message, error, unsure))
    }

    suspend fun askCredentialsWhenFailed(proto: ProtoConnection, message: String?, error: Throwable?, unsure: Boolean) {
      val point = proto.connectionPoint
      val project = proto.project
      val dc = proto.credentials
      // The default project never prompts; it cancels the connection attempt instead.
      if (project.isDefault) {
        throw CancellationException("default project")
      }
      // The currently stored credentials are read before the dialog frame opens and passed in as
      // the starting values.
      val c1 = dc.getCredentials(point)
      traceableFrame(DatabaseBundle.message("progress.title.re.ask.credentials"),
                     DatabaseCredentialsAuthProviderCompanionAskCredentialsWhenFailedClosure2(dc, point, c1, message, error, project, unsure, proto))
    }

    /**
     * You never need this method directly from the auth provider implementation!
     */
    @JvmStatic
    fun applyCredentials(proto: ProtoConnection, credentials: Credentials?, cancelOnEmpty: Boolean): ProtoConnection {
      // Null credentials cancel only when cancelOnEmpty is set; otherwise they clear both the user
      // and password properties.
      if (credentials == null && cancelOnEmpty) {
        throw ProcessCanceledException()
      }
      val userName = if (credentials != null) credentials.userName else null
      // An empty or missing user name removes the property instead of storing an empty string.
      if (userName.isNullOrEmpty()) {
        LOG.info("No user name provided (may be in url)")
        proto.connectionProperties.remove(USER_KEY)
      }
      else {
        LOG.info("Connecting as: $userName")
        proto.connectionProperties[USER_KEY] = userName
      }
      val password = if (credentials != null) credentials.getPasswordAsString() else null
      // Same removal rule for the password. Unlike the user name, its value is never logged.
      if (password.isNullOrEmpty()) {
        proto.connectionProperties.remove(PASSWORD_KEY)
      }
      else {
        proto.connectionProperties[PASSWORD_KEY] = password
      }
      return proto
    }

    /**
     * You never need this method directly from the auth provider implementation!
     */
    fun getUser(proto: ProtoConnection): String? {
      // The cast throws ClassCastException if another component stored a non-String under this
      // key.
      return proto.connectionProperties[USER_KEY] as String?
    }

    /**
     * You never need this method directly from the auth provider implementation!
     */
    fun getPassword(proto: ProtoConnection): String? {
      return proto.connectionProperties[PASSWORD_KEY] as String?
    }

    /**
     * You never need this method directly from the auth provider implementation!
     */
    @JvmStatic
    fun getCredentials(dataSource: LocalDataSource?): Credentials? {
      // Reads from the shared DatabaseCredentials instance, not from a connection's own
      // credentials object.
      return if (dataSource == null) null else DatabaseCredentials.instance.getCredentials(dataSource)
    }
  }
}
