/*
 * Turns Oracle driver failures into ErrorInfo objects and maps error messages back to a position
 * in the query text. getErrorInfo tests the cause in a fixed order (error codes, a missing native
 * library, a locale error code, position text in the original message, then a driver exception
 * class) and returns the first matching variant, deferring to the base handler otherwise. The two
 * regex constants are shared by classification, message formatting and getErrorOffset.
 */
package com.intellij.database.dialects.oracle;

import com.intellij.analysis.AnalysisBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.GridUtilCore;
import com.intellij.database.dialects.BaseDatabaseErrorHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ThreeState;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OraErrorHandler extends BaseDatabaseErrorHandler {
  @RegExp private static final String LINE_COLUMN_PATTERN = "(ORA-\\d+: line|Line:) (\\d+), column:? (\\d+)";
  /**
   * Group 2 holds the offset, so "Error : 936, Position : 7" gives 7 and "Position: 42" gives 42.
   */
  @RegExp private static final String OFFSET_PATTERN = "(Error : \\d+, Position :|Position:) (\\d+)";

  /**
   * Class name passed to findByClassName to decide whether the original throwable is treated as a
   * wrapped driver error.
   */
  private static final String DATABASE_EXCEPTION = "oracle.jdbc.OracleDatabaseException";

  /**
   * Chosen when the original message has no position text but the driver exception class is found,
   * so the position is read from the cause's message instead; the patterns compiled in
   * getErrorInfo are passed in and reused.
   */
  private static class OraWrappedDatabaseErrorInfo extends DatabaseErrorInfo {
    private final Pattern myLineColumnPattern;
    private final Pattern myOffsetPattern;

    OraWrappedDatabaseErrorInfo(@Nullable LocalDataSource dataSource,
                                @NotNull Throwable original,
                                @NotNull Throwable cause,
                                @NotNull Pattern lineColumnPattern,
                                @NotNull Pattern offsetPattern) {
      super(dataSource, original, cause);
      myLineColumnPattern = lineColumnPattern;
      myOffsetPattern = offsetPattern;
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      String causeMessage = GridUtilCore.getMessage(myCause);
      Matcher lcMatcher = myLineColumnPattern.matcher(causeMessage);
      // Line and column win over an offset when both appear; the original's generic message comes
      // first, then a position line written in a form that LINE_COLUMN_PATTERN itself matches
      // again.
      if (lcMatcher.find()) {
        appendGenericMessage(myOriginal, sb);
        String line = lcMatcher.group(2);
        String column = lcMatcher.group(3);
        sb.append(String.format("Line: %s, column: %s", line, column));
      }
      else {
        Matcher oMatcher = myOffsetPattern.matcher(causeMessage);
        if (oMatcher.find()) {
          appendGenericMessage(myOriginal, sb);
          String offset = oMatcher.group(2);
          sb.append(String.format("Position: %s", offset));
        }
        else {
          // Without any position text the cause's message is shown alone, with no generic message
          // of the original.
          sb.append(GridUtilCore.getMessage(myCause));
        }
      }
    }
  }

  /**
   * Adds a fix that puts the OCI library path on the data source's driver, on top of the base
   * missing-library text.
   */
  private static class OraMissingOCIErrorInfo extends MissingNativeLibraryErrorInfo {
    OraMissingOCIErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      super.fillInfoData(sb, fixes);
      addMissingOciFix(fixes);
    }

    private void addMissingOciFix(@NotNull List<Fix> fixes) {
      // No fix is offered when there is no data source or it has no driver.
      DatabaseDriver driver = getDataSource() == null ? null : getDataSource().getDatabaseDriver();
      if (driver != null) {
        addFix(fixes, factory -> factory.addLibraryPath(DatabaseBundle.message("add.dependency.on.oci.libraries"), driver, true));
      }
    }
  }

  /**
   * True only for an UnsatisfiedLinkError whose message mentions ocijdbc.
   */
  private static boolean isMissingOci(@NotNull Throwable cause) {
    return cause instanceof UnsatisfiedLinkError && cause.getMessage().contains("ocijdbc");
  }

  private static boolean isNlsProblem(@NotNull Throwable cause) {
    return getErrorCode(cause) == 12705;
  }

  /**
   * For error code 12705: not reported as a credentials problem, and it appends a hint naming the
   * data source and offers a fix that sets locale VM options.
   */
  private class OraNlsProblemErrorInfo extends SQLErrorInfo {
    OraNlsProblemErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    public @Nullable ThreeState isCredentialsProblem() {
      return ThreeState.NO;
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      super.fillInfoData(sb, fixes);
      // A missing data source gives an empty name in the hint.
      sb.append("\n").append(DatabaseBundle.message("error.message.ora.nls", getDataSource() == null ? "" : getDataSource().getName()));
      addNlsFix(fixes);
    }

    private void addNlsFix(@NotNull List<Fix> fixes) {
      String example = "-Duser.language=en -Duser.region=US -Duser.country=en";
      String options = getDataSource() == null ? null : getDataSource().getVmOptions();
      // Existing options are kept and the locale flags appended after a space, so "-Xmx512m"
      // becomes "-Xmx512m -Duser.language=en ..."; null or empty options give the flags alone.
      addFix(fixes, factory -> factory.setVmOptions(AnalysisBundle.message("OraErrorHandler.set.locale"), getDataSource(),
                                                    StringUtil.isEmpty(options) ? example : options + " " + example));
    }
  }

  /**
   * Chosen when the original message already carries position text, so only the original's generic
   * message is shown, with no extra position line and no fixes.
   */
  private static class OraNativeErrorInfo extends DatabaseErrorInfo {
    OraNativeErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendGenericMessage(myOriginal, sb);
    }
  }

  @Override
  protected @NotNull ErrorInfo getErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
    // Order matters: code and library checks run before any message parsing, so a cause matching
    // several tests gets the earliest variant.
    if (isPasswordExpired(cause)) {
      return new PasswordExpiredErrorInfo(dataSource, original, cause);
    }

    if (getErrorCode(cause) == 28002) {
      return new PasswordIsAboutExpireErrorInfo(dataSource, original, cause);
    }

    if (isMissingOci(cause)) {
      return new OraMissingOCIErrorInfo(dataSource, original, cause);
    }

    if (isNlsProblem(cause)) {
      return new OraNlsProblemErrorInfo(dataSource, original, cause);
    }

    @Nullable final String originalMsg = original.getMessage();
    // Compiled on each call and handed to OraWrappedDatabaseErrorInfo so its message is parsed
    // with the same patterns.
    Pattern lineColumnPattern = Pattern.compile(LINE_COLUMN_PATTERN);
    Pattern offsetPattern = Pattern.compile(OFFSET_PATTERN);

    // A null original message counts as not native and falls through to the class-name check.
    final boolean isNative = originalMsg != null && (lineColumnPattern.matcher(originalMsg).find() || offsetPattern.matcher(originalMsg).find());
    if (isNative) {
      return new OraNativeErrorInfo(dataSource, original, cause);
    }

    if (findByClassName(original, DATABASE_EXCEPTION) != null) {
      return new OraWrappedDatabaseErrorInfo(dataSource, original, cause, lineColumnPattern, offsetPattern);
    }

    ErrorInfo errorInfo = super.getErrorInfo(dataSource, original, cause);
    return errorInfo;
  }

  @Override
  public int getErrorOffset(@NotNull Project project, @NotNull ErrorInfo errorInfo, @NotNull String queryText) {
    String errorMessage = errorInfo.getMessage();

    // An explicit offset is preferred; otherwise line and column from groups 2 and 3 are turned
    // into an offset against the query text by getOffsetImpl.
    int offset = getOffset(errorMessage);
    if (offset != -1) {
      return offset;
    }

    OffsetInfo offsetInfo = new OffsetInfoBuilder(errorMessage, LINE_COLUMN_PATTERN).groupLine(2).groupColumn(3).build();
    return getOffsetImpl(offsetInfo, queryText, null);
  }

  private static int getOffset(@NotNull String text) {
    final Pattern p = Pattern.compile(OFFSET_PATTERN);
    Matcher matcher = p.matcher(text);
    if (matcher.find()) {
      final String group = matcher.group(2);
      // Group 2 is all digits, so parsing fails only on overflow, such as an 11-digit number, and
      // then gives -1 just like no match.
      return StringUtil.parseInt(group, -1);
    }
    return -1;
  }

  /**
   * Matches error code 28001 only; code 28002 gets its own variant in getErrorInfo.
   */
  public boolean isPasswordExpired(@NotNull Throwable e) {
    return getErrorCode(e) == 28001;
  }
}
