package com.intellij.clion.headless.startup

import com.intellij.openapi.diagnostic.Logger

/**
 * Waits, in headless mode, until a project is configured (see preConfigureProject).
 */
internal object CLionHeadlessModeProjectAwaiter {
  val LOG: Logger = Logger.getInstance(CLionHeadlessModeProjectAwaiter::class.java)
}
