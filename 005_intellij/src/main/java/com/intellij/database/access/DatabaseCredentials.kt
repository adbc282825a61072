/*
 * Reads, stores and clears database passwords and SSL passphrases by passing each request to the
 * held DbCredentialManager, with a key prefix built from the connection point. The prefix comes
 * from a session template that overrides the auth provider, plus an optional bracketed key. The
 * storage mode comes from the data source or its SSL settings. Data sources that are not a
 * LocalDataSource yield null or are left untouched.
 */
package com.intellij.database.access

import com.intellij.credentialStore.Credentials
import com.intellij.credentialStore.OneTimeString
import com.intellij.database.dataSource.DataSourceSessionTemplate
import com.intellij.database.dataSource.DatabaseConnectionConfig
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.DasDataSource
import com.intellij.database.util.AsyncUtil
import com.intellij.database.view.DatabaseCoreUiService
import com.intellij.openapi.components.service
import kotlinx.coroutines.CancellationException
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

open class DatabaseCredentials(val credentialManager: DbCredentialManager) {
  /** The application service's form, over the password safe. */
  constructor() : this(DbCredentialManager())

  fun getCredentials(point: DatabaseConnectionPoint): Credentials {
    return Credentials(LocalDataSource.getUsername(point), loadPassword(point))
  }

  /**
   * Reads with the point's storage mode and the getPasswordPrefix prefix, so the same point and
   * key passed to storePassword reach the same entry.
   */
  @JvmOverloads
  fun loadPassword(point: DatabaseConnectionPoint, key: String? = null): OneTimeString? {
    return credentialManager.getPassword(point.getDataSource(), LocalDataSource.getPasswordStorage(point), getPasswordPrefix(point, key))
  }


  @Deprecated(message = "Use loadPassword")
  fun getPassword(info: DasDataSource): OneTimeString? {
    return getLocalDataSource(info)?.let { loadPassword(it)}
  }

  /**
   * Returns null when SSL is absent or disabled; otherwise the passphrase is read under its own
   * prefix with the SSL storage mode.
   */
  fun getSslPassphrase(info : DasDataSource) : OneTimeString? {
    val ds = getLocalDataSource(info) ?: return null
    val ssl = ds.sslCfg
    return if (ssl == null || !ssl.myEnabled) null
    else credentialManager.getPassword(ds, ssl.myPasswordStorage, DB_SSL_PHR)
  }

  fun storePassword(config: DatabaseConnectionConfig, password: OneTimeString?) {
    storePassword(config, null, password)
  }

  /**
   * A null password clears the entry; the prefix rule matches loadPassword, so the two must stay
   * in step.
   */
  fun storePassword(config: DatabaseConnectionConfig, key: String?, password: OneTimeString?) {
    credentialManager.setPassword(config.dataSource, password, LocalDataSource.getPasswordStorage(config), getPasswordPrefix(config, key))
  }

  @Deprecated(message = "Use storePassword ")
  fun setPassword(info: DasDataSource, password: OneTimeString?) {
    getLocalDataSource(info)?.also { storePassword(it, password) }
  }

  /**
   * Does nothing when SSL is absent or disabled, so handleSessionFinished cannot clear a session
   * passphrase while SSL is off.
   */
  fun setSslPassphrase(info: DasDataSource, password: OneTimeString?) {
    val ds = getLocalDataSource(info) ?: return
    val ssl = ds.sslCfg
    if (ssl == null || !ssl.myEnabled) return
    credentialManager.setPassword(ds, password, ssl.myPasswordStorage, DB_SSL_PHR)
  }

  /**
   * Clears session-scoped secrets: the main password when its storage is SESSION, and the SSL
   * passphrase through setSslPassphrase.
   */
  fun handleSessionFinished(info: DasDataSource) {
    val ds = getLocalDataSource(info) ?: return
    if (ds.passwordStorage === LocalDataSource.Storage.SESSION) storePassword(ds, null)
    val ssl = ds.sslCfg
    if (ssl != null && ssl.myPasswordStorage === LocalDataSource.Storage.SESSION) setSslPassphrase(info, null)
  }

  @Deprecated(message = "")
  fun getSshPassword(info: DasDataSource): OneTimeString? {
    if (info is LocalDataSource) return credentialManager.getPassword(info, LocalDataSource.Storage.PERSIST, "db:ssh:pwd@")
    return null
  }

  @Deprecated(message = "")
  fun getSshPassphrase(info: DasDataSource): OneTimeString? {
    if (info is LocalDataSource) return credentialManager.getPassword(info, LocalDataSource.Storage.PERSIST, "db:ssh:phr@")
    return null
  }

  companion object {
    private const val DB_SSL_PHR = "db:ssl:phr@"

    @JvmStatic
    val instance: DatabaseCredentials
      get() = service()

    private fun getLocalDataSource(info : DasDataSource) : LocalDataSource? {
      return info as? LocalDataSource
    }

    /**
     * With template t1 overriding auth and key k the prefix is tpl:t1[k]; with no template it is
     * [k]; with no key it is tpl:t1 or null.
     */
    private fun getPasswordPrefix(point : DatabaseConnectionPoint, key: String?) : String? {
      val prefix = getSessionTemplatePrefix(point)
      return if (key == null) prefix else (prefix ?: "") + "[" + key + "]"
    }

    /**
     * Only a DataSourceSessionTemplate with a non-null authProviderIdOverride gets its own prefix,
     * which keeps its secret apart from the data source's.
     */
    private fun getSessionTemplatePrefix(point: DatabaseConnectionPoint) : String? = 
      (point.mutableConfig as? DataSourceSessionTemplate)?.takeIf { it.authProviderIdOverride != null }?.let { "tpl:" + it.templateId}

    /**
     * Reads stored credentials or asks for them; a failed read is passed to [ask].
     */
    suspend fun <T> getInitialCredentials(storage: LocalDataSource.Storage,
                                          canAskPassword: Boolean,
                                          get: suspend () -> T,
                                          ask: suspend (Throwable?) -> T,
                                          isEmpty: (T) -> Boolean): T {
      // One-time storage with asking allowed skips the read; when asking is not allowed, get runs
      // and its errors propagate.
      return when {
        storage.isOneTime && canAskPassword -> ask(null)
        !canAskPassword -> get()
        else -> {
          try {
            val res = get()
            // The read result is returned unless it is empty and storage is memory-only or the UI
            // reports non-persistent storage; in that case the user is asked.
            if (!(storage.isMemory || DatabaseCoreUiService.getInstance().isNonPersistentPasswordStorage) || !isEmpty(res)) return res
          }
          catch (e: CancellationException) {
            throw e
          }
          catch (t: Throwable) {
            // A cancellation wrapped in another exception is rethrown as CancellationException so
            // it does not become a prompt; any other failure goes to ask.
            if (AsyncUtil.isCancellation(t)) {
              throw CancellationException(null, t)
            }
            return ask(t)
          }
          ask(null)
        }
      }
    }
  }
}
