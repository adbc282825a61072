package com.jetbrains.cidr.cpp.junit.api

import com.jetbrains.cidr.CidrTestDataFixture

/** Holds the test data fixture of the running test. */
interface CPPTestDataHolder {
  val testDataFixture: CidrTestDataFixture
}
