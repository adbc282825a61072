// Stand-in for the platform's path helpers of strings and files.
package com.intellij.openapi.util.io

import java.io.File
import java.nio.file.InvalidPathException
import java.nio.file.Path

/** This string as a path; null when it is no valid path. */
fun String.toNioPathOrNull(): Path? = try { Path.of(this) } catch (e: InvalidPathException) { null }

/** This path as a system-independent, normalised string. */
fun Path.toCanonicalPath(): String = FileUtil.toSystemIndependentName(normalize().toString())

/** This file's path with '/' separators. */
fun File.getSystemIndependentPath(): String = FileUtil.toSystemIndependentName(path)
