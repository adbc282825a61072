package com.jetbrains.cidr.packagemanager.vcpkg

/** "zlib:x64-linux" as vcpkg prints it in remove and update output. */
data class PackageNameWithTriplet(val name: String, val triplet: String)
