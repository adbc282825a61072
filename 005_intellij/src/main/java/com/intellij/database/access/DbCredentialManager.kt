/*
 * Maps a data source and optional prefix to one password-safe entry, reading or writing only its
 * password. The storage mode decides whether anything is read or kept and whether a write stays in
 * memory. Only the protected open methods reach the password safe.
 */
package com.intellij.database.access

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.credentialStore.OneTimeString
import com.intellij.credentialStore.generateServiceName
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.ide.passwordSafe.PasswordSafe
import kotlin.jvm.JvmOverloads

open class DbCredentialManager {
  open fun getPassword(dataSource: LocalDataSource, storage: LocalDataSource.Storage, prefix: String? = null): OneTimeString? {
    // One-time storage never reads the safe.
    if (storage.isOneTime) return null
    val credentials = getImpl(createCredentialAttributes(dataSource, prefix))
    return credentials?.password
  }

  @JvmOverloads
  open fun setPassword(dataSource: LocalDataSource, password: OneTimeString?, storage: LocalDataSource.Storage, prefix: String? = null) {
    val attributes = createCredentialAttributes(dataSource, prefix)
    // A null password or one-time storage writes null credentials, clearing the entry.
    val credentials = if (password == null || storage.isOneTime) null else Credentials(null, password)
    setImpl(attributes, credentials, storage.isPersisted)
  }

  protected open fun getImpl(attributes: CredentialAttributes): Credentials? {
    return getPasswordSafe().get(attributes)
  }

  /**
   * The third argument is the password safe's memory-only flag, so storages that are not persisted
   * keep the value in memory only.
   */
  protected open fun setImpl(attributes: CredentialAttributes, credentials: Credentials?, useMasterKey: Boolean): Unit =
    getPasswordSafe().set(attributes, credentials, !useMasterKey)

  private fun createCredentialAttributes(dataSource: LocalDataSource, prefix: String?): CredentialAttributes {
    // Each prefix gives one data source a separate entry, because the service name joins the
    // prefix and the unique id.
    val s = (prefix ?: "") + dataSource.uniqueId
    return CredentialAttributes(generateServiceName("DB", s)).copy(cacheDeniedItems = false)
  }

  protected open fun getPasswordSafe(): PasswordSafe = PasswordSafe.instance

  class DbCredentialsException(msg: String) : RuntimeException(msg)
}
