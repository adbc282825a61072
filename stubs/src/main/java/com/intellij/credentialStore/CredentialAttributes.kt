// Stand-in for the platform's CredentialAttributes: the key of an entry in the password store.
package com.intellij.credentialStore

data class CredentialAttributes(val serviceName: String, val userName: String? = null, val cacheDeniedItems: Boolean = true)
