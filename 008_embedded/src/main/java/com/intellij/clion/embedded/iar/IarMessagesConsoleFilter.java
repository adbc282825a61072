/*
 * Colors IAR compiler diagnostics in the console by severity and turns their file locations into
 * hyperlinks. The filter keeps state between calls, so lines must arrive in order: a caret-only
 * line records a column for the next located diagnostic, and a diagnostic line sets the severity
 * colors and indentation that later indented continuation lines inherit. Continuation text is
 * buffered so that a "declared at line N of file" reference split over lines can still be linked.
 * The static collectWarnings helper reuses the diagnostic pattern on raw stderr.
 */
package com.intellij.clion.embedded.iar;

import com.intellij.execution.filters.FileHyperlinkInfo;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.filters.LazyFileHyperlinkInfo;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SmartList;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.VisibleForTesting;

/**
 * Applies logical color to the IAR error messages and creates hyperlinks targeting corresponding file location for them.
 */
@ApiStatus.Internal
public class IarMessagesConsoleFilter implements Filter {
  private static final Pattern ourErrorPattern = Pattern.compile("^(?<skip>\\s*)(?:\"(?<filename>.*)\",(?<line>\\d+)\\s+)?(?<severity>Remark|Warning|Error|Fatal error)\\[(?<tag>\\w+)]:(?<message>.*)\\s*");
  /**
   * A line holding only whitespace and one caret, which points at the column of the next
   * diagnostic.
   */
  private static final Pattern ourColumnPattern = Pattern.compile("^(\\s*)\\^\\s*$");

  private static final Pattern ourNestedErrorPattern =
    Pattern.compile("\\(declared\\s+at\\s+line\\s+(?<line>\\d+)\\s+of\\s+\"(?<filename>.+)\"\\)", Pattern.MULTILINE);

  @NotNull
  private final EditorColorsScheme myColorsScheme;
  protected final Project myProject;
  private int myLastErrorColumnPosition = -1;
  private int myLastTextStart = 0;
  private int myLastSkipSpaces = 0;
  private final StringBuilder myAccumulatedErrorMessage = new StringBuilder();

  private TextAttributes myLastSeverityAttributes = null;

  @VisibleForTesting
  public IarMessagesConsoleFilter(@NotNull Project project, @NotNull EditorColorsScheme colorsScheme) {
    myProject = project;
    myColorsScheme = colorsScheme;
  }

  @Nullable
  @Override
  public Result applyFilter(@NotNull final String logLine, final int entireLength) {
    Matcher columnMatcher = ourColumnPattern.matcher(logLine);
    // entireLength is the offset just past this line in the whole console text, so this gives the
    // offset where the line starts.
    final int baseLength = entireLength - logLine.length();
    if (columnMatcher.matches()) {
      final String position = columnMatcher.group(1);
      // The caret's indentation minus 2 becomes the column; seven spaces before the caret give
      // column 5.
      myLastErrorColumnPosition = position != null ? position.length() - 2 : -1;
      return null;
    }
    Matcher errorMatcher = ourErrorPattern.matcher(logLine);
    if (errorMatcher.matches()) {
      // The end of the skip group equals the count of leading whitespace characters.
      myLastSkipSpaces = Math.max(0, errorMatcher.end("skip"));
      final String filename = errorMatcher.group("filename");
      // Converts the one-based line to zero-based; with no line group this gives -1.
      int line = Integer.parseInt(Objects.toString(errorMatcher.group("line"), "0")) - 1;
      String severity = Objects.toString(errorMatcher.group("severity"), "");
      myLastSeverityAttributes = severityTextAttribute(severity);
      // The colored span starts at the latest unmatched line's start (such as the echoed source
      // line above a caret) or at the previous diagnostic's end.
      Result result = new Result(myLastTextStart, entireLength, null, myLastSeverityAttributes);
      myLastTextStart = entireLength;
      if (filename != null) {
        // The column is taken relative to the diagnostic's own indentation.
        HyperlinkInfo hyperlinkInfo = createHyperlinkInfo(filename, line, myLastErrorColumnPosition - myLastSkipSpaces);

        // Starting one character before the file name takes in its opening quote; the span ends
        // after the line number.
        Result gotoFileResult =
          new Result(baseLength + errorMatcher.start("filename") - 1, baseLength + errorMatcher.end("line"), hyperlinkInfo);
        // Clears the caret column and the buffer so they are not applied to the next diagnostic.
        myLastErrorColumnPosition = -1;
        myAccumulatedErrorMessage.setLength(0);
        SmartList<Result> results = new SmartList<>(result, gotoFileResult);
        Result nestedError = findNestedError(logLine, entireLength);
        if (nestedError != null) {
          results.add(nestedError);
        }
        return new Result(results);
      }
      else {
        return result;
      }
    }
    else {
      myLastTextStart = baseLength;
      // Continues previous error message, because can't match any neither new error message or another line with column position
      // If logLine doesn't start from space it is not continuation of iar message, but rather part of nested not located error,
      // so we search for a located error inside.
      if (myLastSeverityAttributes != null) {
        // A line counts as a continuation only when it has a space at the diagnostic's indentation
        // position.
        if (myLastSkipSpaces < logLine.length() && logLine.charAt(myLastSkipSpaces) == ' ') {
          Result wholeMessageResult = new Result(baseLength, entireLength, null, myLastSeverityAttributes);
          Result nestedResult = findNestedError(logLine, entireLength);
          return nestedResult == null ? wholeMessageResult : new Result(Arrays.asList(wholeMessageResult, nestedResult));
        }
        else {
          // Any other unmatched line ends the current message, so later lines stay uncolored until
          // a new diagnostic matches.
          myLastSkipSpaces = 0;
          myLastSeverityAttributes = null;
          myAccumulatedErrorMessage.setLength(0);
        }
      }
    }
    return null;
  }

  /**
   * Appends the line to the buffer so that a reference split over lines still matches. Offsets
   * assume the buffer ends at entireLength, and the start is clamped at 0. Only the file name is
   * linked, with no column. The buffer is cleared after a match.
   */
  private Result findNestedError(@NotNull String logLine, int entireLength) {
    myAccumulatedErrorMessage.append(logLine);
    Matcher matcher = ourNestedErrorPattern.matcher(myAccumulatedErrorMessage);
    if (!matcher.find()) return null;
    String filename = matcher.group("filename");
    if (filename == null) return null;
    int line = Integer.parseInt(Objects.toString(matcher.group("line"), "0")) - 1;
    HyperlinkInfo hyperlinkInfo = createHyperlinkInfo(filename, line, -1);
    int start = entireLength - myAccumulatedErrorMessage.length() + matcher.start("filename");
    int end = entireLength - myAccumulatedErrorMessage.length() + matcher.end("filename");
    myAccumulatedErrorMessage.setLength(0);
    return new Result(Math.max(0, start), end, hyperlinkInfo);
  }

  @NotNull
  protected FileHyperlinkInfo createHyperlinkInfo(String filename, int line, int column) {
    return new LazyFileHyperlinkInfo(myProject, filename, line, column);
  }

  /**
   * Remark maps to info colors and Warning to warning colors; every other severity, Fatal error
   * included, uses error colors.
   */
  private TextAttributes severityTextAttribute(String severity) {
    TextAttributesKey attributesKey = switch (severity) {
      case "Remark" -> ConsoleViewContentType.LOG_INFO_OUTPUT_KEY;
      case "Warning" -> ConsoleViewContentType.LOG_WARNING_OUTPUT_KEY;
      default -> ConsoleViewContentType.LOG_ERROR_OUTPUT_KEY;
    };
    return myColorsScheme.getAttributes(attributesKey);
  }

  /**
   * Appends each whole stderr line whose severity is Warning to the caller's list and ignores all
   * other lines.
   */
  public static void collectWarnings(@NotNull String stderr, @NotNull List<String> warnings) {
    for (String s : StringUtil.splitByLinesDontTrim(stderr)) {
      Matcher matcher = ourErrorPattern.matcher(s);
      if (matcher.matches() && "Warning".equals(matcher.group("severity"))) {
        warnings.add(matcher.group());
      }
    }
  }
}
