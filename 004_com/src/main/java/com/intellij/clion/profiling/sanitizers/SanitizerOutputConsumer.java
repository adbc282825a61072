package com.intellij.clion.profiling.sanitizers;

import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.cidr.profiling.memory.error.MemoryProfileError;
import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame;
import com.intellij.cidr.profiling.memory.error.MemoryProfileProblemDescription;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns sanitizer output, one line at a time, into MemoryProfileError entries: a begin line opens
 * an error, frame lines fill its stacks, and an end line or finish() hands it to the data model.
 */
public class SanitizerOutputConsumer implements Consumer<String> {
  @RegExp
  private static final String ID = "(?:[0-9]+)";
  @RegExp
  private static final String SANITIZER = "[A-Za-z]+Sanitizer";

  /**
   * Group 1 must capture the whole prefix, because parseBegin cuts that many characters off to get
   * the caption.
   */
  private static final Pattern[] BEGIN_PATTERNS = new Pattern[] {
    // ==1234==ERROR: LeakSanitizer: detected memory leaks
    // ERROR: LeakSanitizer: detected memory leaks
    // WARNING: MemorySanitizer: use-of-uninitialized-value
    Pattern.compile("^((?:==" + ID + "==)?(?:ERROR|WARNING): " + SANITIZER + ":) .*$"),

    // Undefined Behavior sanitizers
    // /path/to/main-int-overflow-cc.cpp:3:11: runtime error: 2147483647 + 1 cannot be represented in type 'int'
    // /path/to/opt-enums-complex.cpp:18:23: runtime error: load of value 4, which is not a valid value for type 'MyEnum'
    Pattern.compile("^((?:.*) runtime error: )(.*)")
  };

  private static final Pattern[] END_PATTERNS = new Pattern[] {
    // ==1234==ABORTING
    Pattern.compile("==" + ID + "==ABORTING"),
    // LeakSanitizer: reported ...
    Pattern.compile(SANITIZER + ": reported .*"),
    Pattern.compile("Exiting"),
    // SUMMARY: AddressSanitizer: 40 byte(s) leaked in 1 allocation(s).
    Pattern.compile("SUMMARY: " + SANITIZER + ": .*")
  };

  private static final Pattern DEBUG_FATAL_ERROR_NOTE_PATTERN = Pattern.compile(".*HINT: LeakSanitizer does not work under ptrace \\(strace, gdb, etc\\)");
  private static final Pattern FATAL_ERROR_PATTERN = Pattern.compile("==" + ID + "==.* has encountered a fatal error.");

  @NotNull
  private final MemoryProfileTreeDataModel myDataModel;
  @NotNull
  private final CidrToolEnvironment myEnvironment;
  @Nullable
  private final File myWorkingDirectory;
  @NotNull
  private final Project myProject;

  @Nullable
  private MemoryProfileError myCurrentError;
  @NotNull
  private String myPreviousLine;
  @Nullable
  private SanitizerFatalErrorKind myFatalErrorKind;

  public SanitizerOutputConsumer(@NotNull MemoryProfileTreeDataModel dataModel,
                                 @NotNull CidrToolEnvironment environment,
                                 @Nullable File workingDirectory,
                                 @NotNull Project project) {
    myPreviousLine = "";
    myDataModel = dataModel;
    myEnvironment = environment;
    myWorkingDirectory = workingDirectory;
    myProject = project;
  }

  @Override
  public void consume(@Nullable String line) {
    if (StringUtil.isEmpty(line)) return;

    // Fatal-error lines are checked first so that they never open or close an error.
    if (checkFatalError(line)) return;
    if (parseBegin(line) || parseEnd(line)) return;

    // Lines outside an error, and lines that are not frames, are dropped.
    if (myCurrentError == null) return;

    // Only lines that parse as stack frames are added to the current error.
    MemoryProfileFrame frame = SanitizersUtil.readFrameFromText(line, myEnvironment, myWorkingDirectory, myProject);
    if (frame != null) {
      MemoryProfileProblemDescription description = getProblemDescriptionForFrame();
      description.getStack().pushFrame(frame);
    }

    // Only lines inside an error are remembered, so a description's text always comes from the
    // line just before its frame.
    myPreviousLine = line;
  }

  /**
   * Must be called once the output ends, or an error still open without an end line is never added
   * to the model.
   */
  public void finish() {
    if (myCurrentError != null) {
      addErrorToModel(myCurrentError);
      myCurrentError = null;
    }
  }

  public boolean hasFatalError() {
    return myFatalErrorKind != null;
  }

  @Nullable
  public @NlsContexts.NotificationContent SanitizerFatalErrorKind getFatalErrorKind() {
    return myFatalErrorKind;
  }

  private boolean checkFatalError(@NotNull String line) {
    // A later match overwrites the earlier kind, so the last fatal line seen decides the result.
    if (FATAL_ERROR_PATTERN.matcher(line).find()) {
      myFatalErrorKind = SanitizerFatalErrorKind.UNKNOWN_FATAL_ERROR;
      return true;
    }
    else if (DEBUG_FATAL_ERROR_NOTE_PATTERN.matcher(line).find()) {
      myFatalErrorKind = SanitizerFatalErrorKind.LEAK_SANITIZER_DEBUG_NOT_SUPPORTED;
      return true;
    }
    return false;
  }

  /**
   * What happens here:
   * 1. if there are no descriptions yet, a new one is created with the previous line as its text.
   * 2. else
   * - if the previous line is a frame, the new frame goes to the current description;
   *   ```
   *   frame1
   *   text1
   *   frame2
   *   ```
   * - else if the current description contains text and has an empty stack, the frame goes to the same description;
   *   ```
   *   text1
   *   frame1
   *   frame2
   *   ```
   * - else a new description is created.
   */
  private MemoryProfileProblemDescription getProblemDescriptionForFrame() {
    List<MemoryProfileProblemDescription> descriptions = myCurrentError.getProblemDescriptions();
    if (descriptions.isEmpty()) {
      descriptions.add(new MemoryProfileProblemDescription(getProblemText()));
      // The first description of an error takes the line before its first frame as text, even when
      // that is the caption line.
      return descriptions.get(descriptions.size() - 1);
    }

    MemoryProfileProblemDescription description = descriptions.get(descriptions.size()-1);

    if (StringUtil.isNotEmpty(myPreviousLine) &&
        SanitizersUtil.readFrameFromText(myPreviousLine, myEnvironment, myWorkingDirectory, myProject) != null) {
      return description;
    }

    if (description.hasText() && description.getStack().isEmpty()) {
      return description;
    }

    descriptions.add(new MemoryProfileProblemDescription(getProblemText()));
    return descriptions.get(descriptions.size()-1);
  }

  @NotNull
  private String getProblemText() {
    // Lines starting with '=' (like "==12345==...") carry no problem text
    return StringUtil.startsWithChar(myPreviousLine, '=') ? "" : trimAndCapitalize(myPreviousLine);
  }

  private boolean parseBegin(@NotNull String line) {
    for (Pattern pattern : BEGIN_PATTERNS) {
      Matcher matcher = pattern.matcher(line);
      if (!matcher.find()) continue;

      String prefix = matcher.group(1);
      String text = line.substring(prefix.length());

      // A new begin line before any end line closes the open error, so consecutive reports stay
      // separate.
      if (myCurrentError != null) {
        addErrorToModel(myCurrentError);
      }

      myCurrentError = new MemoryProfileError();

      myCurrentError.setCaption(trimAndCapitalize(text));
      myPreviousLine = line;
      return true;
    }
    return false;
  }

  private boolean parseEnd(@NotNull String line) {
    // Returns true even with no open error, so stray summary lines are consumed without effect.
    if (!ContainerUtil.exists(END_PATTERNS, p -> p.matcher(line).find())) return false;

    if (myCurrentError != null) {
      addErrorToModel(myCurrentError);
      myCurrentError = null;
    }

    return true;
  }

  private void addErrorToModel(@NotNull MemoryProfileError error) {
    Application application = ApplicationManager.getApplication();
    // The model is updated on the dispatch thread; from any other thread the add is queued with
    // invokeLater, so errors can arrive after finish() returns.
    if (application.isDispatchThread()) {
      myDataModel.addError(error);
    }
    else {
      application.invokeLater(() -> myDataModel.addError(error));
    }
  }

  @NotNull
  private static String trimAndCapitalize(@NotNull String str) {
    return StringUtil.capitalize(StringUtil.trim(str));
  }
}
