/*
 * Adapts a no-argument Kotlin function into a Runnable that calls it on run.
 */
package com.intellij.database.dialects.base.introspector

class BaseNativeIntrospectorWriteSourcesClosure1x1(private val r: () -> Unit) : Runnable {
  override fun run() {
    r()
  }
}
