package com.jetbrains.cidr.cpp.assertions

import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.CPPTestUtil
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool
import org.assertj.core.api.Assertions
import org.junit.Assume
import org.junit.AssumptionViolatedException

/**
 * Asserts that the actual value is not null and returns it.
 *
 * @param T the type of the actual value
 * @param description the description to use for the assertion
 * @return the actual value, guaranteed to be non-null
 * @throws AssertionError if the actual value is null
 */
fun <T : Any> T?.assertNotNull(description: String? = null): T {
  Assertions.assertThat(this).apply {
    // A null description leaves AssertJ's default message in place.
    description?.let { describedAs(it) }
  }.isNotNull()
  // The AssertJ check above has already thrown on null, so this non-null assertion cannot fail
  // here.
  return this!!
}

/**
 * Assumes that the actual value is not null and returns it.
 *
 * @param T the type of the actual value
 * @param messageIfNull the message of the exception thrown if the assumption fails
 * @return the value, guaranteed to be non-null
 * @throws AssumptionViolatedException if the actual value is null
 */
fun <T> T?.assumeNotNull(messageIfNull: String? = null): T =
  if (this == null) throw AssumptionViolatedException(messageIfNull) else this

/**
 * Reads the CMake version, which may start a process, so it must not run on the UI thread.
 */
@RequiresBackgroundThread
fun assumeLatestCMake() {
  val version = CPPTestUtil.getTestCMakeParsedVersion()
  // The test is skipped, not failed, unless the test CMake's major and minor match the newest
  // supported version.
  Assume.assumeTrue(CMakeExecutableTool.MAX_VERSION.`is`(version.major, version.minor))
}
