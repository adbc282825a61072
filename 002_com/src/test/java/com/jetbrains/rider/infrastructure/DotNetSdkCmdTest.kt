package com.jetbrains.rider.infrastructure

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class DotNetSdkCmdTest {
  @TempDir
  lateinit var dir: Path

  /** An SDK bootstrap script runs through the shell with the runtime's F# script; the last line it prints is the dotnet executable. */
  @Test
  fun `an SDK bootstrap script runs through the shell and the last line it prints is the dotnet executable`() {
    val dotnet = Files.writeString(dir.resolve("dotnet"), "")
    val script = Files.writeString(dir.resolve("dotnet-sdk.cmd"), "echo starting\necho \"\$1 \$2\" >&2\necho $dotnet\n")
    assertEquals(DotNetSdkCmd.CommandLine(Path.of("/bin/sh"), listOf(script.toString(), "fsi")), DotNetSdkCmd.getCommandWithArguments(script, listOf("fsi")))
    assertEquals(dotnet, DotNetSdkCmd.getExecutable(script))
    // anything else is the executable itself
    assertEquals(dotnet, DotNetSdkCmd.getExecutable(dotnet))
  }
}
