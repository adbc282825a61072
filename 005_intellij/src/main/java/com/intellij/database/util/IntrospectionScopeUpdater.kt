package com.intellij.database.util

/**
 * Updates an introspection scope while a data source is loaded; a loader context holds one.
 */
class IntrospectionScopeUpdater
