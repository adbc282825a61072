package com.jetbrains.cidr.cpp.junit.api

import com.jetbrains.cidr.cpp.project.CPPCommandDataContextFixture

/** Holds the compiler data context fixture of the running test. */
interface CPPCommandDataContextHolder {
  val contextFixture: CPPCommandDataContextFixture
}
