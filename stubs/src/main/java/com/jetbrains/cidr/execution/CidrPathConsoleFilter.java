// The C/C++ tooling's console filter (absent; here in stubs/, as 004, 017 and the console builder use it): it links the
// "file:line:column", "file(line,column)" and "file (line):" places in a console line to the files they name.
package com.jetbrains.cidr.execution;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.filters.LazyFileHyperlinkInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CidrPathConsoleFilter implements Filter {
  private final Project project;
  private final CidrToolEnvironment environment;
  private final Path baseDir;

  public CidrPathConsoleFilter(Project project, CidrToolEnvironment environment, Path baseDir) {
    this.project = project;
    this.environment = environment;
    this.baseDir = baseDir;
  }

  public Path getBaseDir() { return baseDir; }

  /** How long the matching of one line may take; the places found by then are linked. */
  private static final long LINE_BUDGET_MILLIS = 250;
  // characters no path holds; a path starts at the line's start or after one of them, whitespace or a bracket
  private static final String DELIMITERS = ":;!<>=\"'`?#$%\\&*,\\^" + (SystemInfo.isWindows ? "" : "\\\\");
  private static final String SEPARATORS = SystemInfo.isWindows ? "/\\\\" : "/";
  private static final String NUMBER = "\\d{1,5}";
  // a relative path's first part holds no whitespace and starts with no bracket; an absolute path's parts may hold
  // whitespace; no path ends with whitespace, and a number ends where no letter or digit follows
  private static final Pattern PATH_LINE_COLUMN = Pattern.compile(
    "(?<![^\\s" + DELIMITERS + "()\\[\\]{}])" +
    "(?<path>[^\\s" + DELIMITERS + SEPARATORS + "()\\[\\]{}][^\\s" + DELIMITERS + SEPARATORS + "]*?(?:[" + SEPARATORS + "][^" + DELIMITERS + "]*?)?" +
    "|" + (SystemInfo.isWindows ? "(?:[A-Za-z]:)?" : "") + "[" + SEPARATORS + "][^" + DELIMITERS + "]*?)" +
    "(?<!\\s)" +
    "(?::(?<line>" + NUMBER + ")(?::(?<column>" + NUMBER + "))?" +
    "|\\((?<pline>" + NUMBER + ")(?:,(?<pcolumn>" + NUMBER + "))?\\)" +
    "| \\((?<sline>" + NUMBER + ")(?:,(?<scolumn>" + NUMBER + "))?\\)(?=:))" +
    "(?![\\p{L}\\p{N}])");

  /** Links each place the line names whose file is found; the next place is looked for from the last number on. */
  @Override
  public Result applyFilter(String line, int entireLength) {
    int lineStart = entireLength - line.length();
    ConsoleRegexMaster master = new ConsoleRegexMaster(PATH_LINE_COLUMN, line, LINE_BUDGET_MILLIS);
    List<ResultItem> items = new ArrayList<>();
    int from = 0;
    for (Matcher m; (m = master.find(from)) != null; ) {
      String lineGroup = m.group("line") != null ? "line" : m.group("pline") != null ? "pline" : "sline";
      String columnGroup = switch (lineGroup) { case "line" -> "column"; case "pline" -> "pcolumn"; default -> "scolumn"; };
      int lineNumber = Integer.parseInt(m.group(lineGroup)) - 1;
      int columnNumber = m.group(columnGroup) == null ? 0 : Integer.parseInt(m.group(columnGroup)) - 1;
      int start = m.start();
      int end = m.end();
      String path = m.group("path");
      from = m.group(columnGroup) == null ? m.start(lineGroup) : m.start(columnGroup);
      HyperlinkInfo info = processMatch(master, path, lineNumber, columnNumber);
      if (info != null) items.add(new ResultItem(lineStart + start, lineStart + end, info));
    }
    return items.isEmpty() ? null : new Result(items);
  }

  /** The link to the line and column (0-based) of the file the matched path names; null when there is no such file. */
  protected HyperlinkInfo processMatch(ConsoleRegexMaster consoleRegexMaster, String matchedPath, int line, int column) {
    VirtualFile file = findFile(matchedPath);
    return file == null ? null : createHyperlinkInfo(file, line, column);
  }

  protected HyperlinkInfo createHyperlinkInfo(VirtualFile file, int line, int column) {
    return new LazyFileHyperlinkInfo(project, file.getPath(), line, column);
  }

  /** The file at the path (of the tools' environment; "~" is the home folder), relative ones against the base folder;
   *  else the one project file whose path ends with the path's parts after its leading "." and ".." parts. */
  private VirtualFile findFile(String matchedPath) {
    String path = matchedPath.startsWith("~/") ? System.getProperty("user.home") + matchedPath.substring(1) : matchedPath;
    if (environment != null) path = environment.toLocalPath(path);
    Path local;
    try {
      local = Path.of(path);
    }
    catch (InvalidPathException e) {
      return null;
    }
    Path resolved = (local.isAbsolute() || baseDir == null ? local : baseDir.resolve(local)).normalize();
    if (Files.isRegularFile(resolved)) return LocalFileSystem.getInstance().findFileByNioFile(resolved);
    if (local.isAbsolute() || project == null) return null;
    Path tail = local.normalize();
    while (tail.getNameCount() > 1 && tail.getName(0).toString().equals("..")) tail = tail.subpath(1, tail.getNameCount());
    if (tail.getFileName() == null || tail.getFileName().toString().equals("..")) return null;
    Path suffix = tail;
    List<VirtualFile> candidates = FilenameIndex.getVirtualFilesByName(suffix.getFileName().toString(), GlobalSearchScope.projectScope(project))
      .stream().filter(f -> !f.isDirectory() && Path.of(f.getPath()).endsWith(suffix)).toList();
    return candidates.size() == 1 ? candidates.get(0) : null;
  }
}
