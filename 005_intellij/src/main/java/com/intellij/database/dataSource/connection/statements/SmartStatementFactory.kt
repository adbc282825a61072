/*
 * Base for factories that create the three statement kinds. Each no-argument method forwards to
 * its abstract counterpart with Configuration.default, so subclasses implement only the configured
 * versions.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.openapi.util.registry.Registry

abstract class SmartStatementFactory {
  fun simple(): SimpleSmartStatement {
    return simple(Configuration.default)
  }

  abstract fun simple(configuration: Configuration): SimpleSmartStatement

  fun call(): CallableSmartStatement {
    return call(Configuration.default)
  }

  abstract fun call(configuration: Configuration): CallableSmartStatement

  fun parameterized(): ParameterizedSmartStatement {
    return parameterized(Configuration.default)
  }

  abstract fun parameterized(configuration: Configuration): ParameterizedSmartStatement

  companion object {
    /**
     * Read once, when the companion object is initialized, so later registry changes are not seen
     * here.
     */
    val maxResults: Int = Registry.intValue("database.result.set.limit")
  }
}
