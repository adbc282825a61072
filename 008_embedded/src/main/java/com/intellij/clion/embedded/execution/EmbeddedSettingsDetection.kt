/*
 * Gives per-OS default install locations for OpenOCD, STM32CubeMX and STM32CubeCLT, plus suspend
 * functions that probe PATH and the file system on the IO dispatcher to find them. OpenOCD
 * detection falls back to its default instead of returning null, while the ST tools yield null
 * when nothing is found. CubeCLT detection tries the STM32CLT_PATH variable, then the GDB server
 * on PATH, then a directory scan under the base location.
 */
package com.intellij.clion.embedded.execution

import com.intellij.clion.embedded.execution.debugtargets.st.STLinkDebugTargetEditor
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.EnvironmentUtil
import com.intellij.util.SystemProperties
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.io.path.isDirectory
import kotlin.io.path.isExecutable
import kotlin.io.path.listDirectoryEntries
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Contract

@JvmField
val DEFAULT_OPENOCD_LOCATION: Path =
    if (SystemInfo.isWindows || SystemInfo.isMac) {
        // On Windows and macOS the default is the home directory itself rather than an executable;
        // other systems use a fixed binary path.
        Paths.get(SystemProperties.getUserHome())
    }
    else {
        Paths.get("/usr/bin/openocd")
    }

@JvmField
val DEFAULT_STM32CUBEMX_LOCATION: Path =
    if (SystemInfo.isWindows) {
        Paths.get(SystemProperties.getUserHome()).resolve("AppData\\Local\\Programs\\STM32CubeMX\\STM32CubeMX.exe")
    }
    else if (SystemInfo.isMac) {
        Paths.get("/Applications/STMicroelectronics/STM32CubeMX.app/Contents/Resources/STM32CubeMX")
    }
    else {
        Paths.get(SystemProperties.getUserHome()).resolve("STM32CubeMX/STM32CubeMX")
    }

@JvmField
val STM32CUBECLT_BASE_LOCATION: Path =
    if (SystemInfo.isWindows) {
        Paths.get("C:\\ST")
    }
    else if (SystemInfo.isMac) {
        Paths.get("/opt/ST")
    }
    else {
        Paths.get("/opt/st")
    }

@Contract("_, !null -> !null")
private fun findExecutableInPath(name: String, defaultPath: String?): String? {
    // Windows uses its own lookup that takes the default; elsewhere PATH is searched and
    // defaultPath substituted when nothing matches, so a non-null default gives a non-null result.
    if (SystemInfo.isWindows) {
        return PathEnvironmentVariableUtil.findExecutableInWindowsPath(name, defaultPath)
    }
    return PathEnvironmentVariableUtil.findInPath(name)?.absolutePath ?: defaultPath
}

suspend fun detectOpenOCD(): Path = withContext(Dispatchers.IO) {
    val fallback = DEFAULT_OPENOCD_LOCATION.toString()
    // The !! relies on the contract above, since the fallback is never null.
    Paths.get(findExecutableInPath("openocd", fallback)!!)
}

suspend fun detectSTM32CubeMX(): Path? = withContext(Dispatchers.IO) {
    // The default location wins; only Windows then tries a Program Files install.
    if (DEFAULT_STM32CUBEMX_LOCATION.isExecutable()) {
        return@withContext DEFAULT_STM32CUBEMX_LOCATION
    }

    if (SystemInfo.isWindows) {
        Paths.get("C:\\Program Files\\STMicroelectronics\\STM32Cube\\STM32CubeMX\\STM32CubeMX.exe")
            .takeIf { it.isExecutable() }
            ?.let { return@withContext it }
    }

    null
}

private fun detectSTM32CubeCLTFromEnv(): Path? {
    // The variable takes precedence and its value is used without checking that it exists.
    EnvironmentUtil.getValue("STM32CLT_PATH")?.let { pathFromEnv ->
        return Paths.get(pathFromEnv)
    }
    // A null default makes this null when the server is not on PATH, letting the caller fall
    // through.
    val gdbServerPath = findExecutableInPath(STLinkDebugTargetEditor.GDBSERVER_EXECUTABLE, null)
    if (gdbServerPath != null) {
        // The installation root lies three levels above the GDB server executable
        return Paths.get(gdbServerPath).parent.parent.parent
    }
    return null
}

suspend fun detectSTM32CubeCLT(): Path? = withContext(Dispatchers.IO) {
    detectSTM32CubeCLTFromEnv()?.let { return@withContext it }

    if (STM32CUBECLT_BASE_LOCATION.isDirectory()) {
        // Directory listing order is unspecified, so with several matching versions the one chosen
        // is not predictable.
        STM32CUBECLT_BASE_LOCATION.listDirectoryEntries("STM32CubeCLT*").find { it.isDirectory() }
    }
    else {
        null
    }
}
