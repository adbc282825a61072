package com.jetbrains.rider.infrastructure

import com.intellij.openapi.util.SystemInfo
import java.nio.file.Files
import java.nio.file.Path

/** The dotnet executable a runtime path names: the path itself when it is a file, else the dotnet executable in it. */
fun getExecutable(path: Path): Path =
  if (Files.isDirectory(path)) path.resolve(if (SystemInfo.isWindows) "dotnet.exe" else "dotnet") else path
