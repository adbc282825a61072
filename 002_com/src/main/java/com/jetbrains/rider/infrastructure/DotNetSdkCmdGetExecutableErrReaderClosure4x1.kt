package com.jetbrains.rider.infrastructure

import kotlinx.coroutines.CoroutineScope

/** Reads the script process's error output, line by line, until it closes. */
internal class DotNetSdkCmdGetExecutableErrReaderClosure4x1(private val process: Process, private val error: StringBuilder) :
  suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    process.errorStream.bufferedReader().forEachLine { error.appendLine(it) }
  }
}
