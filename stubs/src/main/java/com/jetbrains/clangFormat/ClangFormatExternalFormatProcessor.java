// Stand-in for the ClangFormat plug-in's external formatter (id "ClangFormat"): the indent of a line is what Debian's
// clang-format (on the PATH), run over the file's text with the style it finds for the file, gives that line; a project's
// configuration is its code style as the language engine's ClangFormat provider converts it.
package com.jetbrains.clangFormat;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.ExternalFormatProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.lang.daemon.clang.format.ClangDaemonFormatProvider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClangFormatExternalFormatProcessor implements ExternalFormatProcessor {
  /** A statement that ends in a line comment: clang-format indents it as code and joins no line after it. */
  private static final String PLACEHOLDER = "x;//";
  private static final Pattern REPLACEMENT = Pattern.compile("<replacement offset='(\\d+)' length='(\\d+)'>([^<]*)</replacement>");

  @Override
  public String getId() { return "ClangFormat"; }

  /** The indent clang-format gives the line starting at [offset] (a blank line as if code were typed on it), or null
   *  when clang-format can't run or joins the line to the one before. */
  @Override
  public String indent(PsiFile file, int offset) {
    String text = file.getText();
    int lineEnd = text.indexOf('\n', offset);
    if (lineEnd < 0) lineEnd = text.length();
    int first = offset;
    while (first < lineEnd && (text.charAt(first) == ' ' || text.charAt(first) == '\t')) first++;
    if (first == lineEnd) text = text.substring(0, first) + PLACEHOLDER + text.substring(lineEnd);
    int line = 1;
    for (int i = 0; i < offset; i++) if (text.charAt(i) == '\n') line++;
    String replacements = run(text, file.getVirtualFile() != null ? file.getVirtualFile().getPath() : file.getName(), line);
    if (replacements == null) return null;
    // clang-format counts bytes of UTF-8
    int firstByte = text.substring(0, first).getBytes(StandardCharsets.UTF_8).length;
    Matcher m = REPLACEMENT.matcher(replacements);
    while (m.find()) {
      if (Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2)) != firstByte) continue;
      String whitespace = m.group(3).replace("&#10;", "\n").replace("&#13;", "\r");
      int lastBreak = whitespace.lastIndexOf('\n');
      return lastBreak < 0 ? null : whitespace.substring(lastBreak + 1);
    }
    return text.substring(offset, first); // the line's own indent is the style's
  }

  /** A project without a .clang-format gets one of its code style as the language engine's registered ClangFormat
   *  provider converts it; with none registered, one of clang-format's fallback style, LLVM. */
  @Override
  public void createConfiguration(Project project) {
    if (!new File(project.getBasePath(), ".clang-format").exists() && !new File(project.getBasePath(), "_clang-format").exists()) {
      ClangDaemonFormatProvider provider = ContainerUtil.getFirstItem(ClangDaemonFormatProvider.EP_NAME.getExtensionList());
      if (provider == null) {
        ClangFormatUtils.exportPredefinedSettingsToClangFormatFileAndUpdateSettingsFromIt(project, "LLVM");
        return;
      }
      File target = new File(project.getBasePath(), ".clang-format");
      try {
        Files.writeString(target.toPath(), provider.convertCodeStyleToClangFormat(project, CodeStyle.getSettings(project)) + "\n");
        System.out.println("[clang-format] exported the code style by " + provider.getClass().getSimpleName() + " to " + target);
      }
      catch (IOException e) {
        System.out.println("[clang-format] cannot write " + target + ": " + e.getMessage());
      }
    }
  }

  /** clang-format's replacements for [line] of [text], or null when it fails. */
  private static String run(String text, String path, int line) {
    try {
      Process process = new ProcessBuilder("clang-format", "--assume-filename=" + path, "--lines=" + line + ":" + line,
                                           "--output-replacements-xml").redirectError(ProcessBuilder.Redirect.DISCARD).start();
      try (OutputStream in = process.getOutputStream()) {
        in.write(text.getBytes(StandardCharsets.UTF_8));
      }
      String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      return process.waitFor() == 0 ? out : null;
    }
    catch (IOException e) {
      System.out.println("[clang-format] cannot run: " + e.getMessage());
      return null;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return null;
    }
  }
}
