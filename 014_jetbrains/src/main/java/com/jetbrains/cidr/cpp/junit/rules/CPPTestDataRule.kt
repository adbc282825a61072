package com.jetbrains.cidr.cpp.junit.rules

import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.junit.api.CPPTestDataHolder
import java.nio.file.Path

/**
 * Gives each test a test data fixture made by [fixtureFactory] from the relative test data directory; the fixture's
 * temporary files go when the test ends.
 */
open class CPPTestDataRule(
  private val relativeTestDataDirectory: Path,
  private val fixtureFactory: (Path) -> CidrTestDataFixture,
) : ExternalResourceEx(), CPPTestDataHolder {

  /** Test data fixtures over the directory as it is given. */
  constructor(testDataDirectory: Path) : this(testDataDirectory, { CidrTestDataFixture(it.toFile()) })

  /** Only valid while a test runs. */
  override lateinit var testDataFixture: CidrTestDataFixture
    protected set

  override fun before() {
    testDataFixture = fixtureFactory(relativeTestDataDirectory)
  }

  override fun after() {
    testDataFixture.tearDown()
  }
}
