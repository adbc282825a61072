/*
 * Adds shortcuts on DataSourceBriefConfig that pass a reified provider class to
 * getProvidedOptionValue, with defaults for Boolean and String options. It also adds a factory
 * that wraps a connection point.
 */
@file:JvmName("DataSourceBriefConfigs")

package com.intellij.database.dataSource

import com.intellij.util.text.nullize

inline fun <reified X : DbOptionProvider<out DatabaseConnectivityConfiguration, T>, T> DataSourceBriefConfig.getOptionValue(): T? {
  return getProvidedOptionValue(X::class.java)
}

inline fun <reified X : DbOptionProvider<out DatabaseConnectivityConfiguration, Boolean>>
  DataSourceBriefConfig.getBooleanOptionValue(default: Boolean = false): Boolean {
  // A missing Boolean option falls back to the default, which is false unless given.
  return getProvidedOptionValue(X::class.java) ?: default
}

inline fun <reified X : DbOptionProvider<out DatabaseConnectivityConfiguration, String>>
  DataSourceBriefConfig.getStringOptionValue(default: String? = null): String? {
  // The value is trimmed and then nullized, so "  " gives the default, like a missing option does.
  return getProvidedOptionValue(X::class.java)?.trim()?.nullize() ?: default
}

/**
 * Each call builds a new wrapper, and that wrapper reads values live from the point.
 */
fun DatabaseConnectionPoint.getConfig(): DataSourceBriefConfig = ConnectionBriefConfig(this)
