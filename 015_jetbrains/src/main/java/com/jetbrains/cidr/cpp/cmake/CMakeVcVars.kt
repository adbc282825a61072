package com.jetbrains.cidr.cpp.cmake

import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

/** Visual Studio generators set up the compiler themselves, so cmake runs without the vcvars environment for them. */
fun shouldRunCMakeWithoutVcVarsEnvironment(generator: CMakeGeneratorType, environment: CPPEnvironment): Boolean =
  environment.toolSet.isMSVC && CMakeGeneratorType.isVS(generator)
