package com.jetbrains.cidr.cpp.junit.api

import com.jetbrains.cidr.CidrCodeInsightFixture

/** Holds the code-insight fixture of the running test. */
interface CPPCodeInsightHolder {
  val codeInsightFixture: CidrCodeInsightFixture
}
