package com.intellij.clion.profiling.sanitizers;

/**
 * Reported by SanitizerOutputConsumer when a sanitizer stops with a fatal error instead of a
 * normal report.
 */
public enum SanitizerFatalErrorKind {
  /**
   * LeakSanitizer reported that it does not work under ptrace (strace, gdb, etc).
   */
  LEAK_SANITIZER_DEBUG_NOT_SUPPORTED,
  /**
   * Unrecognized fatal error.
   */
  UNKNOWN_FATAL_ERROR,
}
