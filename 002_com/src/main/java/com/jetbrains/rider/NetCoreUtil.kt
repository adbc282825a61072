package com.jetbrains.rider

import com.intellij.diagnostic.VMOptions
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.system.CpuArch

/**
 * How the backend runs: on .NET Core (always off Windows; on Windows unless the VM option turns it off), through the
 * native launcher of its platform folder, with composite ready-to-run images or not. Each switch is a VM option
 * (system property) read on every call; the option names are this host's.
 */
object NetCoreUtil {
  private const val RunOnNetCoreName = "rider.backend.netcore"
  private const val UseNativeLauncherName = "rider.backend.native.launcher"
  private const val UseCompositeCrossgenName = "rider.backend.composite.crossgen"
  private const val UseServerGcName = "rider.backend.server.gc"

  fun readBoolOption(name: String, defaultValue: Boolean): Boolean =
    System.getProperty(name)?.toBooleanStrictOrNull() ?: defaultValue

  fun runOnNetCore(): Boolean = !SystemInfo.isWindows || readBoolOption(RunOnNetCoreName, true)

  /** Stores the runtime switch in the user's VM options: it is read when the IDE starts again. */
  fun setVmOption(runOnNetCore: Boolean) = VMOptions.setOption("-D$RunOnNetCoreName=", runOnNetCore.toString())

  fun getUseServerGC(): Boolean = readBoolOption(UseServerGcName, false)

  fun setUseServerGc(useServerGc: Boolean) = VMOptions.setOption("-D$UseServerGcName=", useServerGc.toString())

  fun useNativeLauncher(): Boolean = readBoolOption(UseNativeLauncherName, true)

  val useCompositeCrossgen: Boolean get() = readBoolOption(UseCompositeCrossgenName, false)

  /** The .NET runtime identifier of this machine, e.g. linux-x64 or osx-arm64: the launcher's folder. */
  @get:JvmName("platformIdValue")
  val platformId: String get() = getPlatformId()

  fun getPlatformId(): String {
    val os = when {
      SystemInfo.isWindows -> "win"
      SystemInfo.isMac -> "osx"
      else -> "linux"
    }
    val arch = if (CpuArch.isArm64()) "arm64" else "x64"
    return "$os-$arch"
  }
}
