// Stand-in for the toolchains subsystem's DevEnvironment: the build tool and compilers found, or the error met.
package com.jetbrains.cidr.cpp.toolchains

data class DevEnvironment(val make: String?, val cCompiler: String?, val cxxCompiler: String?, val error: String?, val errorExtra: String?)

@JvmField
val EMPTY_DEV_ENVIRONMENT = DevEnvironment(null, null, null, null, null)
