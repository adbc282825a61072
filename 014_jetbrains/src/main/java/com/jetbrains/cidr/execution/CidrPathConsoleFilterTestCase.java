/*
 * Checks CidrPathConsoleFilter, which finds path:line(:column) and path(line[,column]) references
 * in console lines and turns them into hyperlinks. Each test writes an expected line with a marker
 * pair around every reference that should become a link. parseTestInfo strips those markers,
 * records each reference's highlight range and parses its text into a path with zero-based line
 * and column. assertMatch uses a filter whose processMatch returns the raw matched text, so only
 * recognition and ranges are checked; assertLink keeps the filter's file lookup and compares the
 * resolved file against canonical project paths. assertFilter runs every check at two document
 * offsets, and subclasses supply the tool environment that maps local paths to the form a
 * toolchain prints.
 */
package com.jetbrains.cidr.execution;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.CidrProjectFixtureBase;
import com.jetbrains.cidr.CidrTestCase;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture;
import com.jetbrains.cidr.lang.fixtures.OCCodeInsightTestCase;
import com.jetbrains.cidr.lang.fixtures.OCMockProjectFixture;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import junit.framework.TestCase;

import org.assertj.core.api.SoftAssertions;
import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Test;

public abstract class CidrPathConsoleFilterTestCase
  extends CidrTestCase<OCMockProjectFixture, CidrExecutionFixture<OCMockProjectFixture>, CidrDebuggingFixture<CidrExecutionFixture<OCMockProjectFixture>>, CidrCodeInsightFixture> {
  /**
   * Serves two roles: parseTestInfo wraps each marker in it and splits on it, and
   * pathLineColumnPattern0 takes it as the end marker meaning a reference has no closing
   * character, as in the colon form.
   */
  private static final char NO_END_MARKER = '\0';

  /**
   * Names of the regex groups built in pathLineColumnPattern0 and read back in getPathAndNumber;
   * both places must use these same constants.
   */
  @Language("RegExp")
  private static final @NotNull String FILE_GROUP = "file";
  @Language("RegExp")
  private static final @NotNull String LINE_GROUP = "line";
  @Language("RegExp")
  private static final @NotNull String COLUMN_GROUP = "column";

  // keyed by the start marker, line/column separator and end marker
  private static final @NotNull Map<String, Pattern> PATTERNS = new ConcurrentHashMap<>();

  /**
   * Tests run on the event dispatch thread; assertFilter still wraps each filter call in a read
   * action.
   */
  @Override
  protected final boolean runInDispatchThread() {
    return true;
  }

  @Override
  protected final @NotNull CidrTestDataFixture createTestDataFixture() {
    return new CidrTestDataFixture(CidrTestDataFixture.getCommonTestData());
  }

  @Override
  protected @Nullable OCMockProjectFixture createProjectFixture() {
    return new OCMockProjectFixture(myTestDataFixture);
  }

  @Override
  protected CidrProjectFixtureBase.CleanProjectOption shouldCleanProject() {
    return CidrProjectFixtureBase.CleanProjectOption.CLEAN_FOR_TESTCASE;
  }

  @Override
  protected final void setUpFixtures() throws Exception {
    super.setUpFixtures();
    // Runs after the base setup and loads the mock project that every projectFile lookup and link
    // test resolves against, so any file name used below must exist in it.
    myProjectFixture.initProject("console_path_filter/Paths.yaml");
  }

  //region No Match
  @Test
  public final void testNoMatch() {
    // A line with no markers expects no result items; assertFilter turns null into an empty line,
    // and paths without a number, numbers without a path and non-digit line parts must all stay
    // unlinked.
    assertMatch(null);
    assertMatch("");
    assertMatch("/a/file/path");
    assertMatch("/a/file/path:");
    assertMatch("/a/file/path()");
    assertMatch("bunch of words");
    assertMatch(":234");
    assertMatch("()");
    assertMatch("file:a234");
    assertMatch("file::234");
    // Drive-letter paths are only checked on Windows; without a number they must also stay
    // unlinked.
    if (SystemInfo.isWindows) {
      assertMatch("C:/a/file/path");
      assertMatch("C:\\a\\file\\path");
      assertMatch("C:/a/file/path:");
      assertMatch("C:\\a\\file\\path:");
      assertMatch("c:\\a\\file\\path:");
    }
  }
  //endregion

  //region No Hangup
  @Test
  public final void testHangup() throws Exception {
    // The loaded text goes through the same marker parsing as an inline test line, so its markers,
    // if any, set the expected links.
    assertMatch(fileString("OC-8180_short_match.txt"));
    assertMatch(fileString("OC-8180_long_match.txt"));

    // Puts about 3000 characters between the two references, so the second starts far from the
    // first.
    String filler = "abc".repeat(1000);

    // regexp matching should not depend on anything but the line itself
    assertFilter(stringCapturingFilter(0), parseTestInfo("^file:23$ " + filler + "  ^another:34$", '^', '$'));
    // With a 350 ms sleep in every processMatch call only the first reference is marked, so the
    // test expects later matches to be dropped once processing is slow, while the fast run above
    // expects both.
    assertFilter(stringCapturingFilter(350), parseTestInfo("^file:23$ " + filler + "  another:34", '^', '$'));
  }
  //endregion

  //region Unicode
  @Test
  public final void testUnicode() {
    // Non-ASCII letters, spaces and dots inside segments must stay in the matched path for
    // absolute, relative and bare names.
    assertMatch("^/вчера/были большие/но по.пять:13$");
    assertMatch("^вчера/были большие/но по.пять:13$");
    assertMatch("^по.пять:13$");
  }
  //endregion

  //region Match tests
  @Test
  public final void testMatchAbsolute() {
    // The link spans from the path through the number whatever text precedes or follows; tabs and
    // spaces inside segments belong to the path.
    assertMatch("^/usr/bin/env:123$");
    assertMatch("JUNK ^/usr/bin/env:123$");
    assertMatch("JUNK ^/my hovercraft/is\tfull/of eels:13$");
    assertMatch("JUNK ^/my_hovercraft/is-full/of.eels:13$ JUNK");
    assertMatch(
      "hello world ^/private/var/folders/8A/8AZW7cfnG4iQVqwgY-SIGk+++TI/-Tmp-/foo2407525662524492181bar/Paths/Paths/main.m:5$ JUNK");
    // Drive letters in either case, with backslash, forward-slash or mixed separators.
    if (SystemInfo.isWindows) {
      assertMatch("JUNK ^C:/Windows/system32/cmd.exe:123$");
      assertMatch("JUNK ^C:\\Windows\\system32\\cmd.exe:123$");
      assertMatch("JUNK ^C:/Windows\\system32/cmd.exe:123$");
      assertMatch("JUNK ^c:\\Windows\\system32\\cmd.exe:123$");
    }
  }

  @Test
  public final void testMatchRelative() {
    // Whether text before a space or tab belongs to the path differs: after a leading './' it
    // does, otherwise the path starts after the whitespace, yet spaces in later segments are kept.
    assertMatch("^main.m:23$");
    assertMatch("^./main.m:23$");
    assertMatch("05-02-2007 ^22:15:23$");
    assertMatch("^relative_path/main.m:42$");
    assertMatch("^./relative_path/main.m:42$");
    assertMatch("relative ^path/main.m:28$");
    assertMatch("^./relative path/main.m:28$");
    assertMatch("relative\t^path/main.m:28$");
    assertMatch("^./relative\tpath/main.m:28$");
    assertMatch("JUNK relative\t^path/with spaces/main.m:28$ JUNK");
    assertMatch("JUNK ^./relative\tpath/with spaces/main.m:28$ JUNK");
    if (SystemInfo.isWindows) {
      assertMatch("^relative_path\\main.m:42$");
    }
  }

  @Test
  public final void testMultipleSlashes() {
    // Doubled separators are kept as written in the expected path.
    assertMatch("^sdf//file:234$");
    assertMatch("^//file//path:234$");
    if (SystemInfo.isWindows) {
      assertMatch("^sdf\\\\file:234$");
      assertMatch("^C:\\\\file\\\\path:234$");
    }
  }

  @Test
  public final void testMatchSpacesBeforeColon() {
    // No markers: whitespace between the path and the colon must prevent a match.
    assertMatch("JUNK /usr with/bin space/env :13");
    assertMatch("JUNK /usr with/bin space/env\t:13");
    assertMatch("relative_path/main.m :42");
    assertMatch("relative_path/main.m\t:42");
    assertMatch("main.m :42");
    assertMatch("main.m\t:42");
  }

  @Test
  public final void testMatchSpacesAfterColon() {
    // No markers: whitespace between the colon and the number must prevent a match.
    assertMatch("JUNK /usr with/bin space/env: 13");
    assertMatch("JUNK /usr with/bin space/env:\t13");
    assertMatch("relative_path/main.m: 42");
    assertMatch("relative_path/main.m:\t42");
    assertMatch("main.m: 42");
    assertMatch("main.m:\t42");
  }

  @Test
  public final void testMatchLineAndColumnNumber() {
    // Letters after the number, hex numbers and non-digit starts inside parentheses must produce
    // no link.
    assertMatch("relative_path/main.m:42asd");
    assertMatch("relative_path/main.m(42asd)");

    assertMatch("relative_path/main.m:0x123");
    assertMatch("relative_path/main.m(0x123)");

    assertMatch("relative_path/main.m(a123)");
    assertMatch("relative_path/main.m(a123)");

    if (SystemInfo.isWindows) {
      assertMatch("relative_path/main.^m:abc:10$");
    }
    else {
      assertMatch("relative_path/main.m:^abc:10$");
    }
    assertMatch("^relative_path/main.m:10$");
    assertMatch("^relative_path/main.m(10)$");

    // A trailing ';' or ':' after the number stays outside the link.
    assertMatch("^relative_path/main.m:10:20$");
    assertMatch("^relative_path/main.m:10$;");
    assertMatch("^relative_path/main.m(10)$;");
    assertMatch("^relative_path/main.m:10:20$;");
    assertMatch("^relative_path/main.m:10$:");
    assertMatch("^relative_path/main.m(10)$:");
    assertMatch("^relative_path/main.m:10:20$:");
    assertMatches(Pair.create("relative_path/main.m:10:20:30",
                              new Result[]{new Result(0, 26, new TestHyperlinkInfo("relative_path/main.m", 9, 19)),
                                new Result(24, 29, new TestHyperlinkInfo("20", 29, 0))}));

    assertMatch("^relative_path/main.m(^10)$:20$");

    // 99999 is expected to link; the six-digit number below is not.
    assertMatch("^relative_path/main.m:99999$");
    assertMatch("^relative_path/main.m(99999)$");

    assertMatch("relative_path/main.m:100000:");
    assertMatch("relative_path/main.m(100000)");
  }

  @Test
  public final void testMatchMultiple() {
    // Several references in one line in both colon and parenthesis forms; each marker pair is a
    // separate expected result, in line order.
    assertMatch(
      "and now ^for/something:12$:comp[let]ely ^/different .../the larch:123$,^nudge-nudge:654$ wink-wink" +
      " and now ^for/something(12)$:comp{let}ely ^/different .../the larch(123)$,^nudge-nudge(654)$ wink-wink");
  }

  @Test
  public final void testMatchPunctuation() {
    // Most punctuation around a reference stays outside the link, while '~', '.', '_', '-', '+',
    // brackets, '|' and '@' can join the path, as the markers show.
    assertMatch("asd ^path:42$ 123");
    assertMatch("asd\t^path:42$\t123");
    // On Windows 'd:' before the path is taken as a drive letter, so the link starts at 'd'.
    if (SystemInfo.isWindows) {
      assertMatch("as^d:path:42:123$");
    }
    else {
      assertMatch("asd:^path:42:123$");
    }
    assertMatch("asd;^path:42$;123");
    assertMatch("asd!^path:42$!123");
    assertMatch("asd<^path:42$>123");
    assertMatch("asd>^path:42$<123");
    assertMatch("asd=^path:42$=123");
    assertMatch("asd\"^path:42$\"123");
    // On Windows a backslash is a path separator, so this case runs on other systems only.
    if (!SystemInfo.isWindows) {
      assertMatch("asd\\^path:42$\\123");
    }
    assertMatch("asd'^path:42$'123");
    assertMatch("asd`^path:42$`123");
    assertMatch("asd?^path:42$?123");
    assertMatch("asd#^path:42$#123");
    // Custom markers let '$' and '^' appear as plain text: parseTestInfo strips only the two
    // characters passed in.
    assertMatch("asd$^path:42#$123", '^', '#');
    assertMatch("asd%^path:42$%123");
    assertMatch("asd&^path:42$&123");
    assertMatch("asd*^path:42$*123");
    assertMatch("asd,^path:42$,123");
    assertMatch("asd^_path:42$^123", '_', '$');
    assertMatch("^asd~path:42$~123");
    assertMatch("^asd.path:42$.123");
    assertMatch("^asd_path:42$_123");
    assertMatch("^asd-path:42$-123");
    assertMatch("^asd+path:42$+123");

    // Brackets around or inside a name stay in the path when a colon form follows, and a final
    // '(42)' is read as the line.
    assertMatch("^asd(path:42$)123");
    assertMatch("^asd(path(42)$)123");
    assertMatch("^asd(path[42]:42$)123");
    assertMatch("^asd(path{42}:42$)123");

    assertMatch("^asd)path:42$(123");
    assertMatch("^asd|path:42$|123");
    assertMatch("^asd@path:42$@123");

    assertMatch("(^asd(path(42)$)123)");
    assertMatch("[^asd(path[42]:42$)123]");
    assertMatch("{^asd(path{42}:42$)123}");

    assertMatch(")^asd(path(42)$)123(");
    assertMatch("]^asd(path[42]:42$)123{");
    assertMatch("}^asd(path{42}:42$)123[");
  }
  //endregion

  //region Link tests
  @Test
  public final void testLinkFilename() throws Exception {
    // On a case-insensitive file system the bare 'main.m' is expected to resolve to 'Main.m' at
    // the project root, otherwise to Paths/main.m.
    assertLink("^main.m:5$", projectFile(getTestProjectRoot().isCaseSensitive() ? "Paths/main.m" : "Main.m"));
    assertLink("^Paths/main.m:5$", projectFile("Paths/main.m"));
    assertLink("^Main.m:45$", projectFile("Main.m"));
    // No markers: a bare name containing a space is expected to stay unlinked.
    assertLink("with space:25");
    assertLink("^with@.at:15$", projectFile("Paths/dir/DirWith@At/with@.at"));
    assertLink("^inner.c:15$", projectFile("Paths/dir/inner.c"));
    assertLink("^Paren(42)thesis:55$", projectFile("Paths/dir/Dir (42) with parenthesis/Paren(42)thesis"));
    assertLink("^em{33}brace:15$", projectFile("Paths/dir/Dir (42) with parenthesis/With {999} braces/em{33}brace"));
    assertLink("Parenthesis (42) with space:25");
    assertLink("^PathsLib.m:35$", projectFile("PathsLib/PathsLib/PathsLib.m"));
  }

  @Test
  public final void testLinkAbsolutePath() throws Exception {
    // Each file is checked both as its local canonical path and in the tool environment's form.
    assertLinkAbsoluteFile("Paths/main.m");
    assertLinkAbsoluteFile("Paths/with space");
    assertLinkAbsoluteFile("Paths/dir/DirWith@At/with@.at");
    assertLinkAbsoluteFile("Paths/dir/inner.c");
    assertLinkAbsoluteFile("Paths/dir/Dir (42) with parenthesis/Paren(42)thesis");
    assertLinkAbsoluteFile("Paths/dir/Parenthesis (42) with space");
    assertLinkAbsoluteFile("Paths/dir/Dir (42) with parenthesis/With {999} braces/em{33}brace");
    assertLinkAbsoluteFile("PathsLib/PathsLib/PathsLib.m");
  }

  @Test
  public final void testLinkHomePath() throws Exception {
    if (SystemInfo.isWindows) return;
    String home = System.getProperty("user.home");
    String homeFileName = ".bash_history";
    File file = new File(home, homeFileName);
    FileUtil.createIfDoesntExist(file);
    assertLink("^~/" + homeFileName + ":3:30$", file.getCanonicalPath());
  }

  @Test
  public final void testLinkRelativePath() throws Exception {
    assertLink("^Paths/main.m:5$", projectFile("Paths/main.m"));
    assertLink("^./Paths/main.m:5$", projectFile("Paths/main.m"));
    assertLink("^Paths/with space:15$", projectFile("Paths/with space"));
    assertLink("^Paths/dir/DirWith@At/with@.at:15$", projectFile("Paths/dir/DirWith@At/with@.at"));
    assertLink("^Paths/dir/inner.c:25$", projectFile("Paths/dir/inner.c"));
    assertLink("^./Paths/dir/inner.c:25$", projectFile("Paths/dir/inner.c"));
    assertLink("^Paths/dir/Dir (42) with parenthesis/Paren(42)thesis:55$",
               projectFile("Paths/dir/Dir (42) with parenthesis/Paren(42)thesis"));
    assertLink("^Paths/dir/Parenthesis (42) with space:25$", projectFile("Paths/dir/Parenthesis (42) with space"));
    assertLink("^Paths/dir/Dir (42) with parenthesis/With {999} braces/em{33}brace:15$",
               projectFile("Paths/dir/Dir (42) with parenthesis/With {999} braces/em{33}brace"));
    assertLink("^PathsLib/PathsLib/PathsLib.m:35$", projectFile("PathsLib/PathsLib/PathsLib.m"));
    assertLink("^./PathsLib/PathsLib/PathsLib.m:35$", projectFile("PathsLib/PathsLib/PathsLib.m"));
    if (SystemInfo.isWindows) {
      assertLink("^Paths\\main.m:5$", projectFile("Paths/main.m"));
      assertLink("^Paths/main.m:5$", projectFile("Paths/main.m"));
      assertLink("^./Paths/main.m:5$", projectFile("Paths/main.m"));
    }

    // Expects '..' segments to collapse, including paths that step out of the project directory
    // and back in, or start with several '..' segments.
    assertLink("^Paths/dir/../main.m:15$", projectFile("Paths/main.m"));
    assertLink("^Paths/dir/../../Paths/../Paths/main.m:15$", projectFile("Paths/main.m"));
    assertLink("^../console_path_filter/Paths/dir/../main.m:15$", projectFile("Paths/main.m"));
    assertLink("^../../../../Paths/dir/../main.m:15$", projectFile("Paths/main.m"));
    assertLink("^./../Paths/main.m:15$", projectFile("Paths/main.m"));
    if (SystemInfo.isWindows) {
      assertLink("^Paths\\dir\\..\\main.m:15$", projectFile("Paths/main.m"));
      assertLink("^..\\..\\..\\..\\Paths\\dir\\..\\main.m:15$", projectFile("Paths/main.m"));
      assertLink("^.\\..\\Paths\\main.m:15$", projectFile("Paths/main.m"));
    }
  }

  /**
   * Bare names and short relative tails are expected to resolve to the project file they match.
   */
  public final void testGuessAlgorithmGuessSimpleFile() throws Exception {
    assertLink("^main.cpp:5$", projectFile("Paths/simple_dir/main.cpp"));
  }

  public final void testGuessAlgorithmGuessSimpleFileWithPath() throws Exception {
    assertLink("^simple_dir/main.cpp:5$", projectFile("Paths/simple_dir/main.cpp"));
  }

  public final void testGuessAlgorithmGuessSimpleFileWithPathSeveralFiles() throws Exception {
    assertLink("^first/ourCoolMain.cpp:5$", projectFile("Paths/simple_dir/first/ourCoolMain.cpp"));
  }

  /**
   * No markers, so a link is not expected for this bare name, unlike the path with its directory
   * above.
   */
  public final void testGuessAlgorithmDoNotGuessTwoCandidates() {
    assertLink("ourCoolMain.cpp:5"); // we can not guess here
  }
  //endregion

  //region MSVC
  private static final @NotNull
  @NonNls List<@NonNls String> MSVC_PATTERNS = Arrays
    .asList("%1$s%2$s(%3$d)%5$s: warning C4189: 'j': local variable is"
            + " initialized but not referenced",

            "%1$s%2$s(%3$d)%5$s: warning C4255: 'main': no function prototype"
            + " given: converting '()' to '(void)'",

            "%1$s%2$s(%3$d)%5$s: warning C4668: 'UNDEFINED_MACRO' is not"
            + " defined as a preprocessor macro, replacing with '0' for '#if/#elif'",

            "%1$s%2$s(%3$d)%5$s: warning: \"This is a warning.\" [-W#warnings]",

            "%1$s%2$s(%3$d)%5$s: warning: This is a message. [-W#pragma-messages]",

            "%1$s%2$s(%3$d)%5$s: warning: Compiling %6$s [-W#pragma-messages]");

  /**
   * Format arguments: 1 start marker, 2 file, 3 line, 4 column, 5 end marker, 6 file again for
   * message text. Each pattern yields a form without and with ',column', and each message a
   * forward-slash copy; distinct drops that copy where the separator already is '/'.
   * SoftAssertions records every failing message instead of stopping at the first.
   */
  @Test
  public final void testLinkMsvcNewDiagnostics() {
    SoftAssertions.assertSoftly(softly -> {
      try {
        @NonNls
        String file = projectFile("Paths/main.m");
        int line = 42;
        int column = 9999;

        // One extra message, checked only in this test, has colon-separated digits in its text;
        // since one file is expected, that text must add no second link.
        Stream.concat(MSVC_PATTERNS.stream(),
                      Stream.of("%1$s%2$s(%3$d)%5$s: warning: Last modified on Wed Dec 22 15:35:24 2021 [-W#pragma-messages]"))
          .sequential()

          // add 1st pattern without column
          .flatMap(pattern -> Stream.of(pattern,
                                        pattern.replace("%3$d", "%3$d,%4$d")))

          // insert file, line, column
          .map(pattern -> String.format(pattern,
                                        '^', file, 42, 9999, '$', file))

          // add possibility of forward slashes in path
          .flatMap(compilerMessage -> Stream.of(compilerMessage,
                                                
                                     compilerMessage.replace(File.separatorChar,
                                                             '/')))

          .distinct()
          .forEachOrdered(compilerMessage -> {
            try {
              assertLink(compilerMessage, file);
            }
            catch (AssertionError ae) {
              // Records the failure with the message that caused it, and the loop goes on to the
              // next message.
              softly.fail("%n%s in compiler message: %s", ae.getMessage(),
                          compilerMessage);
            }
          });
      }
      catch (IOException ioe) {
        // getCanonicalPath inside projectFile can throw; the error is recorded rather than thrown
        // out of the lambda.
        softly.fail(ioe.toString(), ioe);
      }
    });
  }

  /**
   * Same message set as the link test without the extra message, checked with the capturing filter
   * so only recognition and ranges count.
   */
  @Test
  public final void testMatchMsvcNewDiagnostics() {
    SoftAssertions.assertSoftly(softly -> {
      try {
        @NonNls
        String file = projectFile("Paths/main.m");
        int line = 42;
        int column = 9999;

        MSVC_PATTERNS.stream()

          // add 1st pattern without column
          .flatMap(pattern -> Stream.of(pattern,
                                        pattern.replace("%3$d", "%3$d,%4$d")))

          // insert file, line, column
          .map(pattern -> String.format(pattern,
                                        '^', file, 42, 9999, '$', file))

          // add possibility of forward slashes in path
          .flatMap(compilerMessage -> Stream.of(compilerMessage,
                                                
                                     compilerMessage.replace(File.separatorChar,
                                                             '/')))

          .distinct()
          .forEachOrdered(compilerMessage -> {
            try {
              assertMatch(compilerMessage);
            }
            catch (AssertionError ae) {
              softly.fail("%n%s in compiler message: %s", ae.getMessage(),
                          compilerMessage);
            }
          });
      }
      catch (IOException ioe) {
        softly.fail(ioe.toString(), ioe);
      }
    });
  }
  //endregion

  //region VisualLeakDetector
  private static final @NotNull
  @NonNls List<@NonNls String> VLD_PATTERNS = Arrays
    .asList("%1$s%2$s (%3$d)%4$s: foo.exe!main() + 0xA bytes",
            "%1$s%2$s (%3$d)%4$s: kernel32.dll!__BaseThreadInitThunk() + 0x14 bytes");

  /**
   * Format arguments: 1 start marker, 2 file, 3 line, 4 end marker. The space before '(' falls
   * inside the marked range, and the optional space in the parenthesis regex keeps it out of the
   * expected path.
   */
  @Test
  public final void testLinkVisualLeakDetector() {
    SoftAssertions.assertSoftly(softly -> {
      try {
        @NonNls
        String file = projectFile("Paths/main.m");
        int line = 42;

        VLD_PATTERNS.stream()

          // insert file, line
          .map(pattern -> String.format(pattern,
                                        '^', file, 42, '$', file))

          // add possibility of forward slashes in path
          .flatMap(compilerMessage -> Stream.of(compilerMessage,
                                                compilerMessage
                                                  .replace(File.separatorChar, '/')))

          .distinct()
          .forEachOrdered(compilerMessage -> {
            try {
              assertLink(compilerMessage, file);
            }
            catch (AssertionError ae) {
              softly.fail("%n%s in compiler message: %s", ae.getMessage(),
                          compilerMessage);
            }
          });
      }
      catch (IOException ioe) {
        softly.fail(ioe.toString(), ioe);
      }
    });
  }

  /**
   * Same messages as the link test, checked with the capturing filter.
   */
  @Test
  public final void testMatchVisualLeakDetector() {
    SoftAssertions.assertSoftly(softly -> {
      try {
        @NonNls
        String file = projectFile("Paths/main.m");
        int line = 42;

        VLD_PATTERNS.stream()

          // insert file, line
          .map(pattern -> String.format(pattern,
                                        '^', file, 42, '$', file))

          // add possibility of forward slashes in path
          .flatMap(compilerMessage -> Stream.of(compilerMessage,
                                                compilerMessage
                                                  .replace(File.separatorChar, '/')))

          .distinct()
          .forEachOrdered(compilerMessage -> {
            try {
              assertMatch(compilerMessage);
            }
            catch (AssertionError ae) {
              softly.fail("%n%s in compiler message: %s", ae.getMessage(),
                          compilerMessage);
            }
          });
      }
      catch (IOException ioe) {
        softly.fail(ioe.toString(), ioe);
      }
    });
  }
  //endregion

  //
  // Auxiliary test logic.
  //
  @Test
  public final void testInternalTestCodeIsCorrect() {
    SoftAssertions.assertSoftly(softly -> {
      softly.assertThat(getPathAndNumberColon("regular.c:42"))
        .isEqualTo(new TestHyperlinkInfo("regular.c", 41, 0));

      softly.assertThat(getPathAndNumberColon("regular.c:43:44"))
        .isEqualTo(new TestHyperlinkInfo("regular.c", 42, 43));

      softly.assertThat(getPathAndNumberParenthesis("msvc.c(42)"))
        .isEqualTo(new TestHyperlinkInfo("msvc.c", 41, 0));

      softly.assertThat(getPathAndNumberParenthesis("msvc.c(43,44)"))
        .isEqualTo(new TestHyperlinkInfo("msvc.c", 42, 43));
    });
  }

  /**
   * Makes sure we don't capture cached file paths.
   */
  @Test
  public final void testFileUpdates() throws Exception {
    //
    // Initial file setup -- create a new empty C file:
    //
    String fileName = "test_new_file.c";

    // A separate code-insight fixture creates and deletes a project file while the test runs; it
    // is torn down in the finally block.
    CidrCodeInsightFixture codeInsightFixture =
      new CidrCodeInsightFixture(myProjectFixture, OCCodeInsightTestCase.createProjectAdapter(myProjectFixture));

    codeInsightFixture.setUp();
    try {

      // The file does not exist yet, and hence the link does not resolve:
      assertLink("test_new_file.c:5");

      //
      // Create the file:
      //
      codeInsightFixture.configureByText("void f(){}", fileName);
      // Once configureByText has created the file, the same text is expected to link to its
      // canonical path.
      assertLink("^test_new_file.c:5$", projectFile(fileName));

      //
      // Delete the file:
      //
      codeInsightFixture.deleteCreatedFiles();

      // The link does not resolve again:
      assertLink("test_new_file.c:5");
    }
    finally {
      // Runs even when an assertion fails, so the created fixture is always released.
      codeInsightFixture.tearDown();
    }
  }

  //
  // Auxiliary members.
  //
  protected abstract @NotNull CidrToolEnvironment getCidrToolEnvironment();

  /**
   * Reads a project file's text; projectFile fails the test if the file is missing.
   */
  private String fileString(String filename) throws IOException {
    return FileUtil.loadFile(new File(projectFile(filename)));
  }

  /**
   * Resolves a name inside the mock project directory, fails the test if no file is there, and
   * returns the canonical path, the form that link tests expect.
   */
  @SuppressWarnings("SameParameterValue")
  protected final @NotNull @NlsSafe String projectFile(String filename) throws IOException {
    File file = myProjectFixture.findProjectSubIOFile(filename);
    assertTrue("can't find project file: '" + filename + " (" + file.getPath() + ")'", file.exists());
    return file.getCanonicalPath();
  }

  /**
   * Marks links with '^' and '$'; pass one expected file per marker pair, in the order their end
   * markers appear, or none when no link is expected.
   */
  protected final void assertLink(@NotNull @NonNls String markedDownLine,
                                  @NotNull @NlsSafe String... expectedFileNames) {
    assertLink(markedDownLine, '^', '$', expectedFileNames);
  }

  @SuppressWarnings("SameParameterValue")
  private void assertLink(@NotNull @NonNls String markedDownLine,
                          char startMarkerChar,
                          char endMarkerChar,
                          @NotNull @NlsSafe String... expectedFileNames) {
    // Keeps the filter's own path resolution and replaces only the hyperlink it builds, so the
    // resolved VirtualFile with its line and column is what gets compared.
    CidrPathConsoleFilter filter = new CidrPathConsoleFilter(getProject(), getCidrToolEnvironment(), myProjectFixture.getProjectIODir()) {
      @Override
      protected @NotNull HyperlinkInfo createHyperlinkInfo(@NotNull VirtualFile file, int line, int column) {
        return new TestHyperlinkInfo(file, line, column);
      }
    };
    Pair<String, Result[]> result = parseTestInfo(markedDownLine, startMarkerChar, endMarkerChar);
    // Overwrites each parsed path with the expected file; expectedFileNames needs at least as many
    // entries as there are results.
    for (int i = 0; i < result.second.length; i++) {
      Result r = result.second[i];
      r.myInfo.setFilePath(expectedFileNames[i]);
    }
    assertFilter(filter, result);
  }

  /**
   * Both the local path and the environment path must resolve to the local file. On Windows the
   * expected path switches to forward slashes, and assertFilter compares paths
   * system-independently, so both forms should pass.
   */
  private void assertLinkAbsoluteFile(@NotNull String fileName) throws Exception {
    String localPath = projectFile(fileName);
    String envPath = getCidrToolEnvironment().toEnvPath(localPath);
    assertLink("^" + localPath + ":15$", localPath);
    assertLink("^" + envPath + ":15$", localPath);
    if (SystemInfo.isWindows) {
      localPath = localPath.replace('\\', '/');
      assertLink("^" + localPath + ":15$", localPath);
      assertLink("^" + envPath + ":15$", localPath);
    }
  }

  /**
   * Checks recognition and highlight ranges only, with '^' and '$' as markers; the expected path
   * is the raw text between them.
   */
  protected final void assertMatch(@Nullable @NonNls String markedDownLine) {
    assertMatch(markedDownLine, '^', '$');
  }

  private void assertMatch(@Nullable String markedDownLine, char startMarkerChar, char endMarkerChar) {
    Pair<String, Result[]> result = parseTestInfo(markedDownLine, startMarkerChar, endMarkerChar);
    assertMatches(result);
  }

  private void assertMatches(Pair<String, Result[]> result) {
    // No delay, so every match is processed at full speed.
    CidrPathConsoleFilter filter = stringCapturingFilter(0);
    assertFilter(filter, result);
  }

  /**
   * Overrides processMatch so no file lookup happens: the result holds the matched text, line and
   * column as passed in. A positive delay sleeps in every call, which testHangup uses to make
   * processing slow.
   */
  private CidrPathConsoleFilter stringCapturingFilter(long processingDelayMillis) {
    return new CidrPathConsoleFilter(getProject(), getCidrToolEnvironment(), myProjectFixture.getProjectIODir()) {
      @Override
      protected @NotNull HyperlinkInfo processMatch(@NotNull ConsoleRegexMaster consoleRegexMaster,
                                                    @NotNull String matchedPath,
                                                    int line,
                                                    int column) {
        if (processingDelayMillis > 0) {
          // simulate slow processing
          try {
            Thread.sleep(processingDelayMillis);
          }
          catch (InterruptedException e) {
            TestCase.fail("test interrupted");
          }
        }
        return new TestHyperlinkInfo(matchedPath, line, column);
      }
    };
  }

  /**
   * Runs the same check with the line at document offsets 0 and 102, so highlight offsets must
   * follow where the line sits rather than count from zero.
   */
  private static void assertFilter(CidrPathConsoleFilter filter, Pair<String, Result[]> result) {
    assertFilter(filter, 0, result.first, result.second);
    assertFilter(filter, 102, result.first, result.second);
  }

  /**
   * applyFilter receives the offset where the line ends, so a link at 0 to 26 is expected at 102
   * to 128 for offset 102. A null result counts as no items; results are compared in order by
   * system-independent path, zero-based line and column, then the highlight range.
   */
  private static void assertFilter(CidrPathConsoleFilter filter, int offset, @Nullable String line, Result[] expectedItems) {
    String l = ObjectUtils.notNull(line, "");
    Filter.Result result = ReadAction.compute(() -> filter.applyFilter(l, offset + l.length()));
    List<Filter.ResultItem> items = result == null ? Collections.emptyList() : result.getResultItems();

    String lineInfo = "[for line '" + (line == null ? "null" : line) + "', offset " + offset + "]";
    assertNotNull(lineInfo, items);

    assertEquals(lineInfo, expectedItems.length, items.size());
    for (int i = 0; i < expectedItems.length; i++) {
      Result expectedItem = expectedItems[i];
      Filter.ResultItem item = items.get(i);
      // Both test filters build TestHyperlinkInfo, which this cast relies on.
      TestHyperlinkInfo info = (TestHyperlinkInfo)item.getHyperlinkInfo();
      assertEquals("Unexpected path for " + lineInfo,
                   FileUtil.toSystemIndependentName(expectedItem.myInfo.getFilePath()),
                   FileUtil.toSystemIndependentName(info.getFilePath()));
      assertEquals("Unexpected line for " + lineInfo, expectedItem.myInfo.getLine(), info.getLine());
      assertEquals("Unexpected column for " + lineInfo, expectedItem.myInfo.getColumn(), info.getColumn());
      assertEquals("Unexpected highlighting start offset for " + lineInfo, expectedItem.myStart + offset, item.getHighlightStartOffset());
      assertEquals("Unexpected highlighting end offset for " + lineInfo, expectedItem.myEnd + offset, item.getHighlightEndOffset());
    }
  }

  /**
   * Returns the marker-free line and its expected results; null gives a null line and no results.
   * A start marker opens a result at the current plain-text length, and an end marker closes the
   * oldest open one, whose collected text is parsed in colon form, or else in parenthesis form.
   */
  private static @NotNull Pair<String, Result[]> parseTestInfo(@Nullable @NonNls String markedDownLine,
                                                               char startMarkerChar,
                                                               char endMarkerChar) {
    if (markedDownLine == null) {
      return new Pair<>(null, new Result[0]);
    }
    // Single-character strings, so fragments can be compared with the markers after splitting.
    String startMarker = String.valueOf(startMarkerChar);
    String endMarker = String.valueOf(endMarkerChar);

    // \0 is unlikely to appear in the file name so we treat it as a special marker
    @NonNls final String resultString = markedDownLine
      .replaceAll(Pattern.quote(startMarker), NO_END_MARKER + Matcher.quoteReplacement(startMarker) + NO_END_MARKER);
    // Pattern.quote and quoteReplacement keep regex-special markers such as '$' and '^' literal
    // while each one is wrapped in NO_END_MARKER.
    markedDownLine = resultString
      .replaceAll(Pattern.quote(endMarker), NO_END_MARKER + Matcher.quoteReplacement(endMarker) + NO_END_MARKER);
    // split drops trailing empty strings, and an empty fragment elsewhere adds no length, so
    // offsets stay right either way.
    List<String> fragments = new ArrayList<>(Arrays.asList(markedDownLine.split(String.valueOf(NO_END_MARKER))));

    int totalLength = 0;
    List<Pair<StringBuilder, Result>> itemsInProgress = new ArrayList<>();
    List<Result> items = new ArrayList<>();
    StringBuilder lineBuilder = new StringBuilder();
    while (!fragments.isEmpty()) {
      String fragment = fragments.remove(0);
      if (fragment.equals(startMarker)) {
        itemsInProgress.add(Pair.create(new StringBuilder(), new Result(totalLength, 0, new TestHyperlinkInfo())));
      } else if (fragment.equals(endMarker)) {
        // remove(0) closes the earliest open marker rather than the latest, which is what lets
        // overlapping ranges be written.
        Pair<StringBuilder, Result> itemInfo = itemsInProgress.remove(0);
        @NonNls String itemString = itemInfo.first.toString();
        TestHyperlinkInfo pathAndNumber = getPathAndNumberColon(itemString);
        if (pathAndNumber == null) {
          pathAndNumber = getPathAndNumberParenthesis(itemString);
          // Text between markers must parse in one of the two forms, otherwise the test line
          // itself is malformed.
          assertNotNull("Incorrect test pattern: " + itemString, pathAndNumber);
        }
        Result item = itemInfo.second;
        item.myInfo = pathAndNumber;
        item.myEnd = totalLength;
        items.add(item);
      } else {
        // Every open item collects this text, so overlapping items each see their full content.
        for (Pair<StringBuilder, Result> itemInfo : itemsInProgress) {
          itemInfo.first.append(fragment);
        }
        lineBuilder.append(fragment);
        totalLength += fragment.length();
      }
    }
    // Every start marker must have been closed by an end marker.
    assertEmpty(itemsInProgress);
    return Pair.create(lineBuilder.toString(), items.toArray(new Result[0]));
  }

  /**
   * One expected link: highlight start and end in the marker-free line, plus the expected path,
   * line and column.
   */
  private static final class Result {
    /**
     * Replaced when the end marker is parsed; assertLink then overwrites its path with the
     * expected file.
     */
    private TestHyperlinkInfo myInfo;
    private final int myStart;

    /**
     * Stays 0 until the matching end marker sets it.
     */
    private int myEnd;

    private Result(int hlStart, int hlEnd, TestHyperlinkInfo info) {
      myInfo = info;
      myStart = hlStart;
      myEnd = hlEnd;
    }
  }

  /**
   * Compiles one regex per marker triple and caches it in PATTERNS under a three-character key, so
   * repeated parses reuse the compiled pattern.
   */
  private static @NotNull Pattern pathLineColumnPattern(char startMarker, char lineColumnSeparator, char endMarker) {
    return PATTERNS.computeIfAbsent(String.valueOf(new char[]{startMarker, lineColumnSeparator, endMarker}),
                                    key -> pathLineColumnPattern0(key.charAt(0), key.charAt(1), key.charAt(2)));
  }

  private static @NotNull Pattern pathLineColumnPattern0(char startMarker, char lineColumnSeparator, char endMarker) {
    @NonNls String regex = endMarker == NO_END_MARKER
                           ? "^(?<" + FILE_GROUP + ">.+?)\\Q" + startMarker + "\\E(?<" + LINE_GROUP + ">\\d+)(?:\\Q" +
                             lineColumnSeparator + "\\E(?<" + COLUMN_GROUP + ">\\d+))?$"
                           : "^(?<" + FILE_GROUP + ">.+?) ?\\Q" + startMarker + "\\E(?<" + LINE_GROUP + ">\\d+)(?:\\Q" +
                             lineColumnSeparator +
                             "\\E(?<" + COLUMN_GROUP + ">\\d+))?\\Q" + endMarker + "\\E$";

    return Pattern.compile(regex);
  }

  /**
   * Colon form, where ':' both starts the line number and separates the column.
   */
  private static @Nullable TestHyperlinkInfo getPathAndNumberColon(@NotNull CharSequence line) {
    return getPathAndNumber(line, ':');
  }

  /**
   * Parenthesis form: '(' line, optional ',' column, then ')'.
   */
  private static @Nullable TestHyperlinkInfo getPathAndNumberParenthesis(@NotNull CharSequence line) {
    return getPathAndNumber(line, '(', ',', ')');
  }

  /**
   * The start character doubles as the line/column separator.
   */
  private static @Nullable TestHyperlinkInfo getPathAndNumber(@NotNull CharSequence line, char startMarker) {
    return getPathAndNumber(line, startMarker, startMarker);
  }

  /**
   * No closing character, so the number must end the text.
   */
  private static @Nullable TestHyperlinkInfo getPathAndNumber(@NotNull CharSequence line,
                                                              char startMarker,
                                                              char lineColumnSeparator) {
    return getPathAndNumber(line, startMarker, lineColumnSeparator, NO_END_MARKER);
  }

  /**
   * Returns null unless the whole text matches; otherwise numbers shift from one-based to
   * zero-based, with 0 for a missing column. A line of 0 becomes -1, and digits beyond int range
   * make parseInt throw.
   */
  private static @Nullable TestHyperlinkInfo getPathAndNumber(@NotNull CharSequence line,
                                                              char startMarker,
                                                              char lineColumnSeparator,
                                                              char endMarker) {
    Pattern pattern = pathLineColumnPattern(startMarker, lineColumnSeparator, endMarker);
    Matcher matcher = pattern.matcher(line);

    if (matcher.matches()) {
      String file = matcher.group(FILE_GROUP);
      int lineNumber = Integer.parseInt(matcher.group(LINE_GROUP)) - 1;
      String columnNumberRaw = matcher.group(COLUMN_GROUP);
      int columnNumber = columnNumberRaw == null ? 0 : Integer.parseInt(columnNumberRaw) - 1;
      return new TestHyperlinkInfo(file, lineNumber, columnNumber);
    }
    else {
      return null;
    }
  }
}
