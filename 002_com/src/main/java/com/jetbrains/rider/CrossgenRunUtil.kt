/*
 * Finds a precompiled backend executable in a per-build folder under PROGRAMFILES, and only on
 * Windows. The lookup reads the bundled version file and hashes its canonical path together with
 * its text into a subfolder name. It then requires a marker file whose text names the same version
 * file, and a copied version file whose text matches. When the full marker exists and the option
 * allows it, a ".ni" image is preferred over the plain executable. Every failure, including any
 * thrown exception, ends in null, and the elapsed time is logged on every path.
 */
package com.jetbrains.rider

import com.intellij.ide.passwordSafe.impl.providers.EncryptionUtil
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.Version
import com.intellij.util.io.DigestUtil
import java.io.File
import java.util.Locale
import kotlin.math.min

object CrossgenRunUtil {
  /**
   * Both the bundled copy and the copy in the hashed folder use this name, and their texts must be
   * equal.
   */
  private const val CrossgenVersionFileName = "Rider.Backend.Crossgen.Version.txt"
  /**
   * This marker's presence sets crossgenIsReady, the only state in which a ".ni" image may be
   * used.
   */
  private const val MarkerFileName = "CrossgenMarker.txt"

  /**
   * When only this marker exists, the plain executable is returned and no ".ni" image is used.
   */
  private const val BinCopiedMarkerFileName = "BinCopiedMarker.txt"
  /**
   * A SHA-1 hex digest is 40 characters long, so the folder name keeps its first 31.
   */
  private const val MaxHashLength = 31

  const val UseR2RImagesName: String = "rider.backend.use.r2r.images"

  /**
   * The option is read once, on first access, with true passed as the default.
   */
  val allowUseR2RImages: Lazy<Boolean> = lazy {
    NetCoreUtil.readBoolOption(UseR2RImagesName, true)
  }

  val r2rDirWithBuildVersion: File?
    get() {
      // On every other OS the lookup ends here, so the caller returns null.
      if (!SystemInfo.isWindows) return null
      return File(System.getenv("PROGRAMFILES")).resolve("JetBrains").resolve("Rider").resolve("r2r").resolve(buildVersion)
    }

  private val buildVersion: String
    get() {
      val info = ApplicationInfoImpl.getShadowInstance()
      val microVersion = info.microVersion ?: "0"
      val patchVersion = info.patchVersion ?: "0"
      // This only warns; both the parsed and the legacy formats below drop micro and patch when
      // the version parses.
      if (microVersion != "0" || patchVersion != "0") {
        Logger.getInstance(CrossgenRunUtil::class.java).warn(
          "Odd product version detected: ${info.majorVersion}.${info.minorVersion}.${info.microVersion}.${info.patchVersion}. Ignoring micro and patch parts.")
      }
      val versionString = info.fullVersion
      val version = Version.parseVersion(versionString)

      if (version == null) {
        Logger.getInstance(CrossgenRunUtil::class.java).error("Cannot parse version from string $versionString. Falling back to the legacy algorithm.")
        val majorVersion: String = info.majorVersion
        val minorVersion: String = info.minorVersion
        val microVersion: Any = info.microVersion ?: 0
        val patchVersion: Any = info.patchVersion ?: 0
        return "$majorVersion.$minorVersion.$microVersion.$patchVersion${if (info.isEAP) "EAP" else "R"}"
      }
      val major = version.major
      val minor = version.minor
      val bugfix = version.bugfix
      // For example, a release build whose full version parses to 1.2.3 gives "1.2.3R".
      return "$major.$minor.$bugfix${if (info.isEAP) "EAP" else "R"}"
    }

  fun tryGetProtectedRiderBackendExecutable(): ProtectedRiderBackendExecutable? {
    // Builds run from sources or in dev-server mode skip the lookup entirely.
    if (PluginManagerCore.isRunningFromSources() || AppMode.isDevServer())
      return null

    val start = System.nanoTime()
    try {
      val versionFile = RiderEnvironment.getBundledFile(CrossgenVersionFileName)
      val versionFileCanonical = versionFile.canonicalPath

      val version = versionFile.readText()
      val hash = tryGetHashForVersionFile(versionFileCanonical, version)
                 ?: return null

      val r2rDir = r2rDirWithBuildVersion ?: return null
      Logger.getInstance(CrossgenRunUtil::class.java).info("r2rDirWithBuildVersion: $r2rDir")
      val r2rBinDir = r2rDir.resolve(hash)
      // This is a var because it is switched to the fallback marker below.
      var markerFile = r2rBinDir.resolve(MarkerFileName)

      var crossgenIsReady = true
      if (!markerFile.exists()) {
        Logger.getInstance(CrossgenRunUtil::class.java).warn(
          "$MarkerFileName marker file doesn't exist (\"$markerFile\"). Falling back to $BinCopiedMarkerFileName")
        crossgenIsReady = false
        markerFile = r2rBinDir.resolve(BinCopiedMarkerFileName)
      }
      if (!markerFile.exists()) {
        Logger.getInstance(CrossgenRunUtil::class.java).warn("$BinCopiedMarkerFileName marker file doesn't exist (\"$markerFile\").")
        return null
      }

      // The marker's text is a path to the version file that the folder was created from.
      val r2rOriginVersionFilePath = markerFile.readText()
      val r2rOriginVersionFileCanonical = File(r2rOriginVersionFilePath).canonicalPath
      // Canonical paths are compared case-insensitively, which matches the upper-casing done when
      // the hash is computed.
      if (!r2rOriginVersionFileCanonical.equals(versionFileCanonical, ignoreCase = true)) {
        Logger.getInstance(CrossgenRunUtil::class.java).warn(
          "expected version file path: $versionFile is not equal to r2r version file path: $r2rOriginVersionFileCanonical")
        return null
      }

      // verify version to prevent hash collisions
      val r2rVersionFile = r2rBinDir.resolve(CrossgenVersionFileName)
      // If this file is missing, readText throws, and the catch below turns that into null.
      val r2rVersion = r2rVersionFile.readText()
      if (r2rVersion != version) {
        Logger.getInstance(CrossgenRunUtil::class.java).warn("r2rVersion: $r2rVersion is not equal to current: $version")
        return null
      }
      val file = r2rBinDir.resolve(RiderEnvironment.riderBackendExecutableName)
      val niFile = tryGetNi(crossgenIsReady, file)
      // The flag is true only when a ".ni" image was found; otherwise the plain executable in the
      // hashed folder is returned.
      return ProtectedRiderBackendExecutable(niFile != null,
        niFile ?: file)
    }
    catch (t: Throwable) {
      Logger.getInstance(CrossgenRunUtil::class.java).warn("Failed to get ni file", t)
      return null
    }
    finally {
      // This runs on every exit after start is taken, including the early returns and the catch,
      // and integer division truncates to whole milliseconds.
      Logger.getInstance(CrossgenRunUtil::class.java).info("tryGetNiFile took ${(System.nanoTime() - start) / 1000000}ms")
    }
  }

  private fun tryGetHashForVersionFile(versionFileCanonical: String, version: String): String {
    // the path is part of the hash, so that different paths produce different crossgen folders

    val invariantPath = versionFileCanonical.replace('\\', '/').uppercase(Locale.ROOT)

    // A path "c:\a\v.txt" becomes "C:/A/V.TXT", and the version text is appended with no
    // separator, so paths differing only in slash style or letter case map to the same folder.
    val hashSource = invariantPath + version
    val utf8Bytes = EncryptionUtil.getUTF8Bytes(hashSource)
    val hexString = DigestUtil.sha1Hex(utf8Bytes)

    // The hex digest is cut to at most 31 characters and upper-cased.
    return hexString.substring(0, min(hexString.length, MaxHashLength)).uppercase(Locale.ROOT)
  }

  /**
   * Returns null unless the full marker was found, the option is enabled, and both the ".ni" image
   * and its ".ni.deps.json" file exist.
   */
  private fun tryGetNi(crossgenIsReady: Boolean, file: File): File? {
    if (!crossgenIsReady)
      return null

    if (!CrossgenRunUtil.allowUseR2RImages.value) {
      Logger.getInstance(CrossgenRunUtil::class.java).info("rider.backend.use.r2r.images is false. Don't use r2r images.")
      return null
    }

    // For "app.exe" this checks "app.ni.exe", and the deps file checked below is
    // "app.ni.deps.json".
    val niFile = File(file.parentFile, file.nameWithoutExtension + ".ni." + file.extension)
    if (!niFile.exists()) {
      Logger.getInstance(CrossgenRunUtil::class.java).warn("$niFile doesn't exist")
      return null
    }
    val niDepsJson = File(file.parentFile, file.nameWithoutExtension + ".ni.deps.json")
    if (!niDepsJson.exists()) {
      Logger.getInstance(CrossgenRunUtil::class.java).warn("$niDepsJson doesn't exist")
      return null
    }
    return niFile
  }
}
