/*
 * Holds the toolchain name as an immutable value with data-class equality.
 */
package com.jetbrains.cidr.cpp.toolchains.docker

data class CidrDockerOptions(
  val toolchainName: String
)
