// Stand-in for the Python plug-in's PySdkUtil: the language level of an SDK, asked from the interpreter itself.
package com.jetbrains.python.sdk;

import com.intellij.openapi.projectRoots.Sdk;
import com.jetbrains.python.psi.LanguageLevel;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class PySdkUtil {
  private PySdkUtil() { }

  /** Runs {@code <home> --version} (Python 2 prints it to stderr); Python 3 when it can't be run. */
  public static LanguageLevel getLanguageLevelForSdk(Sdk sdk) {
    try {
      Process process = new ProcessBuilder(sdk.getHomePath(), "--version").redirectErrorStream(true).start();
      String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      process.waitFor();
      return out.trim().startsWith("Python 2") ? LanguageLevel.PYTHON27 : LanguageLevel.PYTHON3;
    }
    catch (IOException | InterruptedException e) {
      return LanguageLevel.PYTHON3;
    }
  }
}
