/*
 * Lets a test class supply a JUnitSoftAssertions and run blocks against it, turning failures
 * thrown in the block into collected errors. Unlike the top-level assertSoftly, it never calls
 * assertAll. Reporting is left to the JUnitSoftAssertions rule, which does so when the test
 * finishes.
 */
package com.jetbrains.cidr.cpp.assertions

import org.assertj.core.api.JUnitSoftAssertions
import org.junit.AssumptionViolatedException
import org.opentest4j.MultipleFailuresError

interface SoftTestCase {
  fun getSoftly(): JUnitSoftAssertions

  fun assertSoftly(block: JUnitSoftAssertions.() -> Unit) {
    val softAssertions = getSoftly()
    try {
      softAssertions.block()
    } catch (ave: AssumptionViolatedException) {
      // Assumption violations are rethrown rather than collected, so the test is skipped
      throw ave
    } catch (mfe: MultipleFailuresError) {
      mfe.failures.forEach {
        when (it) {
          is AssertionError -> softAssertions.collectAssertionError(it)
          else -> softAssertions.fail(it.stackTraceToString(), it)
        }
      }
    } catch (ae: AssertionError) {
      softAssertions.collectAssertionError(ae)
    } catch (t: Throwable) {
      // Any other throwable is recorded through fail, with its stack trace text as the message, so
      // the test keeps running.
      softAssertions.fail(t.stackTraceToString(), t)
    }
  }
}
