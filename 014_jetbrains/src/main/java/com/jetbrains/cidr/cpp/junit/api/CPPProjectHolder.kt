package com.jetbrains.cidr.cpp.junit.api

import com.jetbrains.cidr.cpp.CPPProjectFixture

/** Holds the project fixture of the running test. */
interface CPPProjectHolder {
  val projectFixture: CPPProjectFixture<*>
}
