package com.jetbrains.rider.infrastructure

import kotlinx.coroutines.CoroutineScope

/** Reads the script process's standard output, line by line, until it closes. */
internal class DotNetSdkCmdGetExecutableOutReaderClosure4x1(private val process: Process, private val output: StringBuilder) :
  suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    process.inputStream.bufferedReader().forEachLine { output.appendLine(it) }
  }
}
