/*
 * Turns the console text printed by vcpkg install, remove, update and upgrade commands into
 * package records: package name, triplet and version with port. getParseableLines keeps only the
 * indented lines under a header phrase. Each command parser splits those lines into a name/triplet
 * part and a version part, and drops any line that does not fit. Versions go through parseVersion,
 * which tries semver, then dot-separated numbers, then a date, then a plain string, and keeps the
 * first that matches. All members are stateless functions on the companion object.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.parser

import com.jetbrains.cidr.packagemanager.vcpkg.PackageNameWithTriplet
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersion
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort
import java.util.regex.Pattern

class VcpkgOutputParser {
  companion object {
    private val SEMVER_VERSION_REGEX =
      Pattern.compile("^(?<major>0|[1-9]\\d*)\\.(?<minor>0|[1-9]\\d*)\\.(?<patch>0|[1-9]\\d*)(?:-(?<prerelease>(?:0|[1-9]\\d*|\\d*[a-zA-Z-][0-9a-zA-Z-]*)(?:\\.(?:0|[1-9]\\d*|\\d*[a-zA-Z-][0-9a-zA-Z-]*))*))?(?:\\+(?<buildmetadata>[0-9a-zA-Z-]+(?:\\.[0-9a-zA-Z-]+)*))?$")
    private val DOT_SEPARATED_VERSION_REGEX = """^(?:(\d+)\.)*(\d+)$""".toRegex()
    /**
     * Matches a year-month-day prefix with an optional dot-separated numeric suffix, such as
     * "2023-11-15.2".
     */
    private val DATE_VERSION_REGEX = Pattern.compile("^(?<year>(\\d){4})-(?<month>(\\d){2})-(?<day>(\\d){2})(\\.\\d+)*$")
    private val STRING_VERSION = """[\w-.]+""".toRegex()
    private val NAME_REGEX = """[\w-]+""".toRegex()
    /**
     * A triplet needs at least one hyphen, such as "x64-windows"; a bare "x64" is rejected.
     */
    private val TRIPLET_REGEX = """\w+-[\w-]+""".toRegex()

    fun parseSemverVersion(s: String): VCPKGVersion.VCPKGSemverVersion? {
      val semverMatch = SEMVER_VERSION_REGEX.matcher(s)
      // The pattern is anchored at both ends, so find only succeeds when the whole string matches.
      if (!semverMatch.find())
        return null
      // toIntOrNull gives null for a component beyond Int range, so such a string falls through to
      // the null at the end and parseVersion tries the next format.
      val major = semverMatch.group("major")?.toIntOrNull()
      val minor = semverMatch.group("minor")?.toIntOrNull()
      val patch = semverMatch.group("patch")?.toIntOrNull()
      val prereleaseId = semverMatch.group("prerelease")?.split(".")
      val buildId = semverMatch.group("buildmetadata")?.split(".")
      if (major != null && minor != null && patch != null)
        return VCPKGVersion.VCPKGSemverVersion(major, minor, patch,
                                               prereleaseId?.let { VCPKGVersion.VCPKGSemverVersion.PreBuildReleaseId(it) },
                                               buildId?.let { VCPKGVersion.VCPKGSemverVersion.PreBuildReleaseId(it) })
      return null
    }

    fun parseDotSeparatedVersion(s: String): VCPKGVersion.VCPKGNumberVersion? {
      DOT_SEPARATED_VERSION_REGEX.find(s) ?: return null

      val numbers = s.split(".")
      // This return is non-local from the inlined lambda, so it exits the whole function with
      // null.
      numbers.forEach { if (it.toIntOrNull() == null) return null }
      return VCPKGVersion.VCPKGNumberVersion(numbers)
    }

    fun parseDateVersion(s: String): VCPKGVersion.VCPKGDateVersion? {
      val dateSeparatedMatch = DATE_VERSION_REGEX.matcher(s)
      if (!dateSeparatedMatch.find())
        return null
      val year = dateSeparatedMatch.group("year")?.toIntOrNull()
      val month = dateSeparatedMatch.group("month")?.toIntOrNull()
      val day = dateSeparatedMatch.group("day")?.toIntOrNull()
      if (year == null || month == null || day == null)
        return null
      // For "2023-11-15.2" the text after the date is ".2"; splitting it gives ["", "2"], and
      // drop(1) removes the empty piece before the first dot.
      val nonParsedNumbers = s.substringAfter("$year-$month-$day").split(".").drop(1)
      val numbers = mutableListOf<Int>()
      nonParsedNumbers.forEach {
        numbers.add(it.toIntOrNull() ?: return null)
      }
      return VCPKGVersion.VCPKGDateVersion(year, month, day, numbers)
    }

    private fun parseStringVersion(s: String): VCPKGVersion.VCPKGStringVersion? {
      if (s.matches(STRING_VERSION))
        return VCPKGVersion.VCPKGStringVersion(s)
      return null
    }

    /**
     * Order matters: "1.2.3" becomes a semver version, "1.2" a number version, "2023-11-15" a date
     * version, and "beta-1" only a string version.
     */
    private fun parseVersion(s: String): VCPKGVersion? =
      parseSemverVersion(s)
        ?: parseDotSeparatedVersion(s)
        ?: parseDateVersion(s)
        ?: parseStringVersion(s)

    fun parseVersionWithPort(s: String): VCPKGVersionWithPort? {
      // "1.2.3#4" gives version 1.2.3 with port 4. With no '#', or a non-numeric port, the port is
      // null but the version is kept; more than one '#' rejects the string.
      val splitted = s.split("#")
      if (splitted.size > 2) return null
      val version = splitted.getOrNull(0)?.let { parseVersion(it) }
      val port = splitted.getOrNull(1)?.toIntOrNull()
      return version?.let { VCPKGVersionWithPort(it, port) }
    }

    // Collects the indented lines that follow a line containing startPhrase,
    // stripped of surrounding whitespace and '*' markers.
    private fun getParseableLines(startPhrase: String, s: String): List<String> {
      val lines = s.split("\n")
      var isTakeLines = false
      val correctLines = ArrayList<String>()
      for (line in lines) {
        when {
          // The header line is not collected. Any line that does not start with whitespace ends
          // the block, and a later header starts a new one.
          line.contains(startPhrase) -> isTakeLines = true
          line.firstOrNull()?.isWhitespace() == true && isTakeLines -> correctLines.add(line)
          else -> isTakeLines = false
        }
      }
      return correctLines
        .map { s2 -> s2.trim { it.isWhitespace() || it == '*' } }
        .filter { it.isNotBlank() }
    }

    private fun parseName(s: String): String? {
      if (s.matches(NAME_REGEX))
        return s
      return null
    }

    private fun parseTriplet(s: String): String? {
      if (s.matches(TRIPLET_REGEX))
        return s
      return null
    }

    private fun parseNameWithFeatures(s: String): String? {
      if (s.contains("[")) {
        val nameAndFeatures = s.split("[")
        // Exactly one '[' is allowed; nested or repeated brackets reject the name.
        if (nameAndFeatures.size != 2) {
          return null
        }
        val name = parseName(nameAndFeatures[0]) ?: return null
        nameAndFeatures[1].let {
          if (it.isBlank() || it.last() != ']') return null
          val nonParsedFeatures = it.substring(0, it.length - 1)
          // The implicit "core" feature is dropped, so "fmt[core]" becomes "fmt" and
          // "curl[core,ssl]" becomes "curl[ssl]".
          val features = nonParsedFeatures.split(",").filter { it != "core" }
          return "$name" + if (features.isEmpty()) "" else features.joinToString(separator = ",", prefix = "[", postfix = "]")
        }
      }
      return parseName(s)
    }

    private fun parseNameWithFeatureAndTriplet(s: String): Pair<String, String>? {
      val splitted = s.split(":")
      // The string must contain exactly one ':' separating the name part from the triplet.
      if (splitted.size != 2) return null
      val nameWithFeature = parseNameWithFeatures(splitted[0])
      val triplet = parseTriplet(splitted[1])
      if (nameWithFeature == null || triplet == null) return null
      return Pair(nameWithFeature, triplet)
    }

    private fun parseNameWithTriplet(s: String): PackageNameWithTriplet? {
      val splitted = s.split(":")
      if (splitted.size != 2) return null
      val nameWithFeature = parseName(splitted[0])
      val triplet = parseTriplet(splitted[1])
      if (nameWithFeature == null || triplet == null) return null
      return PackageNameWithTriplet(nameWithFeature, triplet)
    }

    fun parseInstallConsoleOutput(s: String): List<VCPKGTripletPackage> {
      return getParseableLines("The following packages will be", s).mapNotNull { candidate ->
          val splitted = candidate.split("@|->".toRegex())
          if (splitted.size != 2) return@mapNotNull null
          // For "zlib[core]:x64-windows -> 1.3#1" this gives ("zlib", "x64-windows") and a version
          // of 1.3 with port 1.
          val pair = parseNameWithFeatureAndTriplet(splitted[0].trim())
          pair ?: return@mapNotNull null
          val port = parseVersionWithPort(splitted[1].trim())
          port ?: return@mapNotNull null
          VCPKGTripletPackage(pair.first, pair.second, port)
      }
    }

    fun parseRemoveConsoleOutput(s: String): List<PackageNameWithTriplet> {
      // Remove lines are expected as plain name:triplet, so a name with a feature list is dropped
      // here.
      return getParseableLines("The following packages will be", s).mapNotNull { candidate ->
        parseNameWithTriplet(candidate)
      }
    }

    fun parseUpdateConsoleOutput(s: String): List<Pair<PackageNameWithTriplet, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>> {
      return getParseableLines("The following packages differ from", s).mapNotNull { candidate ->
        val splittedByFirstSpace = candidate.split(" ".toRegex(), 2)
        if (splittedByFirstSpace.size != 2) return@mapNotNull null
        val triplet = parseNameWithTriplet(splittedByFirstSpace[0])
        triplet ?: return@mapNotNull null
        val versions = splittedByFirstSpace[1].split("->")
        if (versions.size != 2) return@mapNotNull null
        val versionFrom = parseVersionWithPort(versions[0].trim())
        versionFrom ?: return@mapNotNull null
        val versionTo = parseVersionWithPort(versions[1].trim())
        versionTo ?: return@mapNotNull null
        Pair(triplet, Pair(versionFrom, versionTo))
      }
    }

    fun parseUpgradeConsoleOutput(s: String): List<VCPKGTripletPackage> {
      // Upgrade output has the same header and line shape as install output, so the install parser
      // is reused.
      return parseInstallConsoleOutput(s)
    }
  }
}
