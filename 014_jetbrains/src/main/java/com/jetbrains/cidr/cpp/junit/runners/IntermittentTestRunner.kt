/*
 * Repeats JUnit 4 test methods when they or their class carry the Intermittent annotation.
 * runChild gets a count from invocationCount and reruns the inherited single-method run that many
 * times, all against the same notifier.
 */
package com.jetbrains.cidr.cpp.junit.runners

import com.jetbrains.cidr.cpp.junit.Intermittent
import org.junit.Ignore
import org.junit.runner.notification.RunNotifier
import org.junit.runners.BlockJUnit4ClassRunner
import org.junit.runners.model.FrameworkMethod

class IntermittentTestRunner(private val type : Class<*>) : BlockJUnit4ClassRunner(type) {
  /**
   * A count of zero or less gives an empty range, so the method is neither run nor reported.
   */
  override fun runChild(method: FrameworkMethod, notifier : RunNotifier) {
    (0 until invocationCount(method)).forEach { super.runChild(method, notifier) }
  }

  private fun invocationCount(method: FrameworkMethod): Int {
    return when {
      // The class annotation is checked first, so its count applies even to a method marked
      // Ignore; for example, a class count of 3 runs an ignored method three times.
      isIntermittent(type)              -> getInvocationCount(type)
      isIntermittent(method)            -> getInvocationCount(method)
      else                              -> 1
    }
  }

  companion object {
    private fun isIntermittent(type: Class<*>): Boolean {
      return type.getAnnotation(Intermittent::class.java) != null
    }

    private fun isIntermittent(method: FrameworkMethod): Boolean {
      return method.getAnnotation(Intermittent::class.java) != null
    }

    private fun isIgnored(method: FrameworkMethod): Boolean {
      return method.getAnnotation(Ignore::class.java) != null
    }

    private fun getInvocationCount(type: Class<*>): Int {
      return type.getAnnotation(Intermittent::class.java).invocationCount
    }

    private fun getInvocationCount(method: FrameworkMethod): Int {
      // Only a method-level count is reduced to one for an ignored method, so a count of 5 still
      // gives 1.
      return if (isIgnored(method)) 1 else method.getAnnotation(Intermittent::class.java).invocationCount
    }
  }
}
