package com.jetbrains.cidr.packagemanager.vcpkg.execution

/** Which program a command line runs: the vcpkg binary, its bootstrap script or git. */
enum class ProcessCommandLineType { VCPKG, BOOTSTRAP, GIT }
