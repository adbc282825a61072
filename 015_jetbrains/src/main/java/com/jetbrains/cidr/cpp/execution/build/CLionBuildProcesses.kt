package com.jetbrains.cidr.cpp.execution.build

/** Parallel jobs of a build by default: one per processor. */
val defaultBuildProcesses: Int
  get() = Runtime.getRuntime().availableProcessors()
