/*
 * Lists the OS and processor-architecture combinations, each with a folder name, an architecture,
 * an OS and a download key. The dotnet folder and executable paths are built from the folder name
 * using the separator of the entry's own OS. The companion chooses one entry for the running
 * process and another for the actual hardware.
 */
package com.jetbrains.rider

import com.intellij.openapi.util.SystemInfo
import com.intellij.util.system.CpuArch
import com.jetbrains.rider.util.OSKind

enum class CPUKind(val directoryName: String, val cpuArch: CPUArch, val osKind: OSKind, val downloadKey: String) {

    Win32("windows-x86", CPUArch.X86, OSKind.Windows, "windows32"),
    Win64("windows-x64", CPUArch.X64, OSKind.Windows, "windows64"),
    WinArm64("windows-arm64", CPUArch.ARM64, OSKind.Windows, "windowsARM64"),

    Linux32("linux-x86", CPUArch.X86, OSKind.Linux, "linux32"),
    Linux64("linux-x64", CPUArch.X64, OSKind.Linux, "linux64"),

    LinuxArm32("linux-arm", CPUArch.ARM32, OSKind.Linux, "linuxARM32"),
    LinuxArm64("linux-arm64", CPUArch.ARM64, OSKind.Linux, "linuxARM64"),
    LinuxMuslArm32("linux-musl-arm", CPUArch.ARM32, OSKind.Linux, "linuxMuslARM32"),
    LinuxMuslArm64("linux-musl-arm64", CPUArch.ARM64, OSKind.Linux, "linuxMuslARM64"),
    LinuxMusl64("linux-musl-x64", CPUArch.X64, OSKind.Linux, "linuxMuslX64"),

    MacOs64("macos-x64", CPUArch.X64, OSKind.MacOS, "mac64"),
    MacOsArm("macos-arm64", CPUArch.ARM64, OSKind.MacOS, "macARM64");

    /**
     * For Linux64 this gives "linux-x64", then the Linux separator, then "dotnet".
     */
    val dotnetDir: String
        get() = "$directoryName${osKind.platform.fileSeparator}dotnet"

    /**
     * Only Windows entries get ".exe"; Win64, for example, yields its dotnet folder, the Windows
     * separator, and "dotnet.exe".
     */
    val dotnetExecutable: String
        get() = dotnetDir + "${osKind.platform.fileSeparator}dotnet" + if (osKind == OSKind.Windows) ".exe" else ""

    companion object {
        val RIDER_CPU_KIND : CPUKind
            get()  = when {
                // On each OS this returns the ARM64 entry or the x64 entry, so no 32-bit or musl
                // entry is ever chosen, and an unrecognised OS throws an IllegalStateException.
                SystemInfo.isWindows -> if(CpuArch.isArm64()) WinArm64 else Win64
                SystemInfo.isMac -> if(CpuArch.isArm64()) MacOsArm else MacOs64
                SystemInfo.isLinux -> if(CpuArch.isArm64()) LinuxArm64 else Linux64
                else -> error("Unknown OS: ${SystemInfo.getOsName()}")
            }

        /**
         * Returns a cpu type of the real hardware, even if Rider backend is launched in the emulation environment
         */
        val SYSTEM_CPU_KIND: CPUKind
            get() = when {
                // Any emulated process counts as ARM64, so an x64 process emulated on ARM hardware
                // still gets an ARM entry.
                CpuArch.isArm64() || CpuArch.isEmulated() -> {
                    when {
                        SystemInfo.isWindows -> WinArm64
                        // Any OS that is neither Windows nor macOS falls through to a Linux entry
                        // here, rather than throwing as the property above does.
                        SystemInfo.isMac -> MacOsArm
                        else -> LinuxArm64
                    }
                }
                else -> when {
                    SystemInfo.isWindows -> Win64
                    SystemInfo.isMac -> MacOs64
                    else -> Linux64
                }
            }
    }
}
