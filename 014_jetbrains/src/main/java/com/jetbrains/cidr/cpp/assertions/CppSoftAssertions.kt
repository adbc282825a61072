/*
 * Runs a block of AssertJ checks against a fresh SoftAssertions and records every failure thrown
 * inside it, so that all of them are reported together at the end. Assumption violations are the
 * only exceptions let through, so the test is skipped instead.
 */
package com.jetbrains.cidr.cpp.assertions

import org.assertj.core.api.SoftAssertions
import org.junit.AssumptionViolatedException
import org.opentest4j.MultipleFailuresError

inline fun assertSoftly(softly: SoftAssertions.() -> Unit) {
  val softAssertions = SoftAssertions()
  try {
    softAssertions.softly()
  } catch (ave: AssumptionViolatedException) {
    // Assumption violations are rethrown rather than collected, so the test is skipped
    throw ave
  } catch (mfe: MultipleFailuresError) {
    // A nested MultipleFailuresError is unpacked, so each failure it holds is recorded on its own.
    mfe.failures.forEach {
      when (it) {
        is AssertionError -> softAssertions.collectAssertionError(it)
        else -> softAssertions.fail(it.stackTraceToString(), it)
      }
    }
  } catch (ae: AssertionError) {
    softAssertions.collectAssertionError(ae)
  } catch (t: Throwable) {
    softAssertions.fail(t.stackTraceToString(), t)
  } finally {
    // Runs on every exit path, including the assumption rethrow; if errors were already collected,
    // the error this throws takes the place of that exception.
    softAssertions.assertAll()
  }
}
