/*
 * Function object that formats a millisecond count by delegating to the introspector companion's
 * millisInSeconds.
 */
package com.intellij.database.dialects.base.introspector

internal class BaseIntrospectorTimeMeterClosure1x1(
  private val receiver: BaseIntrospector.Companion
) : (Long) -> String {
  override fun invoke(millis: Long): String {
    return receiver.millisInSeconds(millis)
  }
}
