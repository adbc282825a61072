// Stand-in for the profiler plug-in's error of an attach that could not be made.
package com.intellij.profiler.api

class AttachFailedException(message: String) : Exception(message)
