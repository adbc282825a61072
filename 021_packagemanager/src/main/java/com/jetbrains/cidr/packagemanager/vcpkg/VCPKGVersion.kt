/*
 * Represents a port version in one of four sealed forms, each printing itself back in the form
 * vcpkg writes it.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

/**
 * A vcpkg port version in one of the four schemes vcpkg knows: semver, dot-separated numbers, date and free string.
 */
sealed class VCPKGVersion {
  data class VCPKGSemverVersion(val major: Int, val minor: Int, val patch: Int,
                                val prerelease: PreBuildReleaseId?, val buildMetadata: PreBuildReleaseId?) : VCPKGVersion() {
    data class PreBuildReleaseId(val ids: List<String>) {
      override fun toString(): String = ids.joinToString(".")
    }

    /**
     * For example, 1, 2, 3 with prerelease [rc, 1] and build metadata [x] prints as 1.2.3-rc.1+x;
     * a null part adds neither its sign nor its text.
     */
    override fun toString(): String =
      "$major.$minor.$patch" + (prerelease?.let { "-$it" } ?: "") + (buildMetadata?.let { "+$it" } ?: "")
  }

  data class VCPKGNumberVersion(val numbers: List<String>) : VCPKGVersion() {
    override fun toString(): String = numbers.joinToString(".")
  }

  data class VCPKGDateVersion(val year: Int, val month: Int, val day: Int, val numbers: List<Int>) : VCPKGVersion() {
    /**
     * Pads the year to four digits and the month and day to two, then puts a dot before each extra
     * number: month 3 becomes 03, and numbers [2, 5] append .2.5.
     */
    override fun toString(): String =
      "%04d-%02d-%02d".format(year, month, day) + numbers.joinToString("") { ".$it" }
  }

  data class VCPKGStringVersion(val version: String) : VCPKGVersion() {
    override fun toString(): String = version
  }
}
