/*
 * Lists the sanitizers the tools handle. Each constant pairs a display name, used as the label of
 * its flags row, with the name of the environment variable that holds its runtime options.
 * Declaration order also sets the row order on the settings page.
 */
package com.intellij.clion.profiling.sanitizers;

import com.intellij.openapi.util.NlsSafe;

import org.jetbrains.annotations.NotNull;

public enum SanitizersKind {
  ADDRESS_SANITIZER("AddressSanitizer", "ASAN_OPTIONS"),
  MEMORY_SANITIZER("MemorySanitizer", "MSAN_OPTIONS"),
  LEAK_SANITIZER("LeakSanitizer", "LSAN_OPTIONS"),
  THREAD_SANITIZER("ThreadSanitizer", "TSAN_OPTIONS"),
  UNDEFINED_BEHAVIOR_SANITIZER("UndefinedBehaviorSanitizer", "UBSAN_OPTIONS");

  @NotNull private final String myPresentableName;
  @NotNull private final String myOptionsName;

  SanitizersKind(@NlsSafe @NotNull String presentableName, @NlsSafe @NotNull String optionsName) {
    myPresentableName = presentableName;
    myOptionsName = optionsName;
  }

  @NlsSafe
  @NotNull
  public String getPresentableName() {
    return myPresentableName;
  }

  @NlsSafe
  @NotNull
  public String getOptionsName() {
    return myOptionsName;
  }
}
