package com.jetbrains.cidr.cpp.junit.rules

import com.jetbrains.cidr.cpp.junit.api.CPPCommandDataContextHolder
import com.jetbrains.cidr.cpp.project.CPPCommandDataContextFixture
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

/** Gives each test a compiler data context fixture set up for the environment [environment] gives when the test starts. */
open class CPPCommandDataContextRule(private val environment: () -> CPPEnvironment) : ExternalResourceEx(), CPPCommandDataContextHolder {
  /** Only valid while a test runs. */
  override lateinit var contextFixture: CPPCommandDataContextFixture
    protected set

  override fun before() {
    contextFixture = CPPCommandDataContextFixture().apply { setUp(environment()) }
  }
}
