// Stand-in for the platform's credential store helpers: the service name an entry of a subsystem is kept under.
package com.intellij.credentialStore

fun generateServiceName(subsystem: String, key: String): String = "$subsystem: $key"
