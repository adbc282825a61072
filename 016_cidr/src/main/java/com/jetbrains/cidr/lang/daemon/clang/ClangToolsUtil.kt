package com.jetbrains.cidr.lang.daemon.clang

import java.util.concurrent.CompletableFuture

/**
 * Runs `path --version` and completes with its output, or with an empty string when the tool cannot be run.
 */
fun getClangToolVersion(path: String): CompletableFuture<String> = CompletableFuture.supplyAsync {
  try {
    val process = ProcessBuilder(path, "--version").redirectErrorStream(true).start()
    val output = process.inputStream.bufferedReader().readText()
    process.waitFor()
    output.trim()
  }
  catch (_: java.io.IOException) {
    ""
  }
}
