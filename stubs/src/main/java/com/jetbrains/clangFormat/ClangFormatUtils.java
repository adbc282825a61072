// Stand-in for the ClangFormat plug-in's helpers: writes a predefined style to the project's .clang-format with the
// clang-format tool (when it is on the PATH) and tells of configuration changes.
package com.jetbrains.clangFormat;

import com.intellij.openapi.project.Project;
import com.jetbrains.clangFormat.components.ClangFormatModificationTracker;

import java.io.File;
import java.io.IOException;

public final class ClangFormatUtils {
  /** Writes the style [styleId] to <project>/.clang-format; false when clang-format can't dump that style. */
  public static boolean exportPredefinedSettingsToClangFormatFileAndUpdateSettingsFromIt(Project project, String styleId) {
    File target = new File(project.getBasePath(), ".clang-format");
    try {
      Process process = new ProcessBuilder("clang-format", "--style=" + styleId, "--dump-config")
        .redirectOutput(target).redirectError(ProcessBuilder.Redirect.DISCARD).start();
      if (process.waitFor() == 0) {
        System.out.println("[clang-format] exported style " + styleId + " to " + target);
        return true;
      }
      target.delete();
      return false;
    }
    catch (IOException e) {
      System.out.println("[clang-format] cannot export style " + styleId + ": " + e.getMessage());
      return false;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  /** Tells that the clang-format configuration of [project] changed. */
  public static void fireClangFormatChanged(Project project) {
    ClangFormatModificationTracker.getInstance().incModificationCount();
    System.out.println("[clang-format] configuration changed in " + project.getName());
  }
}
