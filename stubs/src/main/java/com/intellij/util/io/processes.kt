// Stand-in for the platform's process helpers: waiting for a process without blocking a coroutine thread.
package com.intellij.util.io

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Process.awaitExit(): Int = withContext(Dispatchers.IO) { waitFor() }

/** Reads a line on the IO dispatcher; null at the end of the stream. */
suspend fun java.io.BufferedReader.readLineAsync(): String? = withContext(Dispatchers.IO) { readLine() }
