/*
 * Runs C-family code-insight checks on snippet text in a test project and asserts their outcome.
 * Each assertion loads the text into a test file through the code-insight fixture, annotates it or
 * runs an action on it, and compares the messages, quick fixes or resulting file text with what
 * the test expects. Behaviour is switched by project user-data flags, which afterProjectOpened
 * seeds with defaults and beforeProjectClosed clears. Quick fixes are matched to expectations by
 * index after both lists are sorted by title, and each fix is applied to a freshly reconfigured
 * file. QuickFixesTestCase builds the same kind of check for several files at once.
 */
package com.jetbrains.cidr.lang.daemon;

import com.intellij.codeInsight.intention.EmptyIntentionAction;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewPopupUpdateProcessor;
import com.intellij.codeInspection.IntentionWrapper;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.SuppressIntentionAction;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.testFramework.core.FileComparisonFailedError;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.testFramework.UsefulTestCase;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.CidrProjectDependentFixture;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrRefactoringFixture;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.CUDALanguageKind;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageUtils;
import com.jetbrains.cidr.lang.psi.OCFile;
import com.jetbrains.cidr.lang.resolve.OCResolveUtil;
import com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTablesCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

/**
 * Keeps no mutable state of its own beyond the injected fixtures; tests change behaviour by
 * calling project.putUserData with the keys below between assertions.
 */
public class CidrAnnotationFixture implements CidrProjectDependentFixture {

  /**
   * Regex for a three-line header: "//", then "// Created by" followed by anything up to the line
   * end, then "//". The multi-file assertAction strips it from actual result files only, so
   * expected files need not contain a generated header.
   */
  protected static final String NEW_FILE_TEMPLATE_STRING = "//\n// Created by [^\\n]*\n//\n";
  /**
   * Marker placed on lines of an expected result file whose content may vary between runs;
   * findNonDeterministicStrings turns each such line into strings removed from both expected and
   * actual text before comparison.
   */
  protected static final String NON_DETERMINISTIC = "//non-deterministic";

  /**
   * DISABLED makes the assert methods skip the inspection pass. SELECTION is the only value that
   * passes true to getTestProblemsHolder. FILE and CHECK behave like any other non-DISABLED value
   * here.
   */
  public enum InspectionsCheck {DISABLED, FILE, CHECK, SELECTION}

  /**
   * Project-scoped switches read by the assertions, always through getProject().getUserData; a
   * null value counts as neither DISABLED nor TRUE, nor FALSE.
   */
  public static final Key<InspectionsCheck> CHECK_INSPECTIONS = Key.create("CHECK_INSPECTIONS");
  public static final Key<Boolean> CHECK_FORMATTING = Key.create("CHECK_FORMATTING");
  public static final Key<Boolean> CHECK_SUPPRESSION = Key.create("CHECK_SUPPRESSION");
  public static final Key<Boolean> CHECK_CARET = Key.create("CHECK_CARET");
  public static final Key<Boolean> CHECK_SELECTION = Key.create("CHECK_SELECTION");
  public static final Key<Boolean> CHECK_IN_WRITE_ACTION = Key.create("CHECK_IN_WRITE_ACTION");

  private final CidrProjectFixture myProjectFixture;
  private final CidrCodeInsightFixture myCodeInsightFixture;
  private final String myTestName;

  /**
   * When true, quick-fix checks report a vanished fix on stderr and continue, skip title and class
   * checks, and apply every fix while comparing its result against the literal "<empty>".
   */
  private static final boolean DEBUG_MODE = false;

  public CidrAnnotationFixture(@NotNull final CidrProjectFixture projectFixture,
                               @NotNull final CidrCodeInsightFixture codeInsightFixture,
                               final String testName) {
    myProjectFixture = projectFixture;
    myCodeInsightFixture = codeInsightFixture;
    myTestName = testName;
  }

  /**
   * Tells the project fixture to build symbol tables of the ONLY_USED kind for tests that use this
   * fixture.
   */
  @NotNull
  @Override
  public FileSymbolTablesCache.SymbolsProperties.SymbolsKind shouldBuildSymbolTables() {
    return FileSymbolTablesCache.SymbolsProperties.SymbolsKind.ONLY_USED;
  }

  /**
   * Registering with the project fixture is what ties this object to the project's open and close
   * callbacks below; tearDown removes that registration.
   */
  public void setUp() throws Exception {
    myProjectFixture.addProjectDependentFixture(this);
  }

  public void tearDown() throws Exception {
    myProjectFixture.removeProjectDependentFixture(this);
  }

  /**
   * Seeds every switch: inspections disabled, formatting stripped (CHECK_FORMATTING false is what
   * checkActionResult tests for), suppression actions excluded from enabled fixes, markers not
   * compared, and local symbol tables not disabled.
   */
  @Override
  public void afterProjectOpened() {
    final Project project = getProject();
    project.putUserData(CHECK_INSPECTIONS, InspectionsCheck.DISABLED);
    project.putUserData(CHECK_FORMATTING, false);
    project.putUserData(CHECK_SUPPRESSION, false);
    project.putUserData(CHECK_SELECTION, false);
    project.putUserData(CHECK_CARET, false);
    project.putUserData(CHECK_IN_WRITE_ACTION, false);
    project.putUserData(OCResolveUtil.DISABLE_LOCAL_SYMBOL_TABLE, false);
  }

  /**
   * Setting each key to null removes it, so the flags chosen by one test do not remain on the
   * project object once it closes.
   */
  @Override
  public void beforeProjectClosed() {
    final Project project = getProject();

    project.putUserData(CHECK_INSPECTIONS, null);
    project.putUserData(CHECK_FORMATTING, null);
    project.putUserData(CHECK_SUPPRESSION, null);
    project.putUserData(CHECK_SELECTION, null);
    project.putUserData(CHECK_CARET, null);
    project.putUserData(CHECK_IN_WRITE_ACTION, null);
    project.putUserData(OCResolveUtil.DISABLE_LOCAL_SYMBOL_TABLE, null);
  }

  public Project getProject() {
    return myCodeInsightFixture.getProject();
  }

  /**
   * Returns the fixture's current file passed through tryGetOCFile; annotation, inspection and
   * availability checks all go through this accessor.
   */
  public PsiFile getFile() {
    return OCLanguageUtils.tryGetOCFile(myCodeInsightFixture.getFile());
  }

  public Editor getEditor() {
    return myCodeInsightFixture.getEditor();
  }

  /**
   * Strips every selection and caret marker, leaving null as null; for example
   * "a<selection>b</selection>c<caret>" becomes "abc". Used on expected text when markers are not
   * being compared.
   */
  @Contract("null -> null")
  static String removeSelectionAndCaretMarker(String result) {
    return result != null ? result.replace("<selection>", "").replace("</selection>", "").replace("<caret>", "") : null;
  }

  /**
   * Rebuilds marker text from the live editor. The end tag is inserted before the start tag so the
   * start offset is still valid: for "abcd" with selection 1..3 the end tag goes in at 3, giving
   * "abc</selection>d", then the start tag at 1, giving "a<selection>bc</selection>d". When
   * forceCheckCaret is true, a caret marker is written even if a selection exists. Offsets assume
   * result equals the editor document text.
   */
  @Contract("null, _ -> null")
  private String insertSelectionOrCaretMarker(@Nullable final String result, final boolean forceCheckCaret) {
    if (result == null) {
      return null;
    }

    StringBuilder sb = new StringBuilder(result);
    Editor editor = getEditor();
    if (editor.getSelectionModel().hasSelection() && !forceCheckCaret) {
      sb.insert(editor.getSelectionModel().getSelectionEnd(), "</selection>");
      sb.insert(editor.getSelectionModel().getSelectionStart(), "<selection>");
    }
    else {
      sb.insert(editor.getCaretModel().getOffset(), "<caret>");
    }
    return sb.toString();
  }

  /**
   * Sentinels compared with expectations. ANY_FIXES must be the only argument and is matched by
   * identity, skipping quick-fix checks. ANY_TITLE skips the title comparison, and ANY_RESULT
   * skips applying the fix.
   */
  public static final QuickFixResult ANY_FIXES = new QuickFixResult();
  public static final String ANY_MESSAGE = "__ANY_MESSAGE";
  public static final String ANY_TITLE = "__ANY_TITLE";
  public static final String ANY_RESULT = "__ANY_RESULT";

  /**
   * Configures the snippet as Objective-C and returns the node of the given type that the fixture
   * locates at the selection.
   */
  @SuppressWarnings("TestOnlyProblems")
  public <T extends PsiElement> T findNode(String check, Class<T> nodeType) {
    OCFile file = myCodeInsightFixture.configureByText(check, CLanguageKind.OBJ_C);
    return myCodeInsightFixture.findNodeAtSelection(file, nodeType);
  }

  @SuppressWarnings("TestOnlyProblems")
  private <T extends PsiElement> TestAnnotationHolder runCheckAndGetAnnotations(String text, Class<T> nodeClass) throws Exception {
    return runCheckAndGetAnnotations(text, nodeClass, CLanguageKind.OBJ_C);
  }

  /**
   * Names the file "test." plus the kind's default source extension, so the language kind reaches
   * the fixture only through the file extension.
   */
  @SuppressWarnings("TestOnlyProblems")
  private <T extends PsiElement> TestAnnotationHolder runCheckAndGetAnnotations(String text,
                                                                                Class<T> nodeClass,
                                                                                OCLanguageKind kind) throws Exception {
    myCodeInsightFixture.configureByText(text, "test." + kind.getDefaultSourceExtension());

    return runCheckAndGetAnnotations(nodeClass);
  }

  /**
   * Annotates whatever file the fixture currently holds. The holder collects messages and quick
   * fixes, which later feed assertError, assertWarning and getEnabledFixes. The node found at the
   * selection is handed to the fixture's check together with that holder.
   */
  public <T extends PsiElement> TestAnnotationHolder runCheckAndGetAnnotations(Class<T> nodeClass) throws Exception {
    final PsiFile file = getFile();
    TestAnnotationHolder testHolder = new TestAnnotationHolder(myCodeInsightFixture, file);
    T selectedNode = myCodeInsightFixture.findNodeAtSelection(file, nodeClass);
    myCodeInsightFixture.runCheckAndGetAnnotations(file, getEditor(), selectedNode, testHolder);
    return testHolder;
  }

  /**
   * Reconfigures the text from scratch, replacing the file the annotation pass used. It then runs
   * inspections and registers each descriptor into a ProblemsHolder that reports into a
   * TestAnnotationHolder, so the same assert methods can judge inspection results.
   */
  @SuppressWarnings("TestOnlyProblems")
  private TestAnnotationHolder runInspections(String text, OCLanguageKind kind) throws Exception {
    final OCFile psiFile = myCodeInsightFixture.configureByText(text, kind);
    TestAnnotationHolder testHolder = new TestAnnotationHolder(myCodeInsightFixture, psiFile);
    final OCFile file = OCLanguageUtils.asOCFile(psiFile);

    Assert.assertNotNull(file);
    final InspectionsCheck inspectionsCheckMode = getProject().getUserData(CHECK_INSPECTIONS);
    final ProblemsHolder problemsHolder =
      CidrCodeInsightFixture.getTestProblemsHolder(inspectionsCheckMode == InspectionsCheck.SELECTION, file, getEditor(), testHolder);
    final List<ProblemDescriptor> descriptors = CidrCodeInsightFixture.runInspections(file, file);
    descriptors.forEach(problemsHolder::registerProblem);
    return testHolder;
  }

  /**
   * Objective-C shortcut with exact rather than regex message matching.
   */
  public <T extends PsiElement> void assertErrorOC(String text,
                                                   Class<T> nodeClass,
                                                   String actionText,
                                                   QuickFixResult... additionalChecks) throws Exception {
    assertError(text, nodeClass, actionText, false, CLanguageKind.OBJ_C, additionalChecks);
  }
  /**
   * Objective-C++ shortcut with exact rather than regex message matching.
   */
  public <T extends PsiElement> void assertErrorOCpp(String text,
                                                   Class<T> nodeClass,
                                                   String actionText,
                                                   QuickFixResult... additionalChecks) throws Exception {
    assertError(text, nodeClass, actionText, false, CLanguageKind.OBJ_CPP, additionalChecks);
  }
  /**
   * Runs in a fixed order: annotate, assert the message, check quick fixes (each one re-annotates
   * the original text), and then repeat the message check on inspection results unless inspections
   * are DISABLED. A null CHECK_INSPECTIONS is not DISABLED, so inspections would run.
   */
  @SuppressWarnings("TestOnlyProblems")
  public <T extends PsiElement> void assertError(String text,
                                                 Class<T> nodeClass,
                                                 String actionText,
                                                 boolean regexp,
                                                 OCLanguageKind kind,
                                                 QuickFixResult... additionalChecks) throws Exception {
    TestAnnotationHolder testHolder = runCheckAndGetAnnotations(text, nodeClass, kind);
    testHolder.assertError(actionText, regexp);
    checkQuickFixes("Error", text, nodeClass, testHolder, kind, additionalChecks);

    if ((getProject().getUserData(CHECK_INSPECTIONS) != InspectionsCheck.DISABLED)) {
      runInspections(text, kind).assertError(actionText, regexp);
    }
  }

  public <T extends PsiElement> void assertWarningOC(String text,
                                                     Class<T> nodeClass,
                                                     String actionText,
                                                     QuickFixResult... additionalChecks) throws Exception {
    assertWarning(text, nodeClass, actionText, false, CLanguageKind.OBJ_C, additionalChecks);
  }
  public <T extends PsiElement> void assertWarningOCpp(String text,
                                                     Class<T> nodeClass,
                                                     String actionText,
                                                     QuickFixResult... additionalChecks) throws Exception {
    assertWarning(text, nodeClass, actionText, false, CLanguageKind.OBJ_CPP, additionalChecks);
  }
  /**
   * Same sequence as assertError for warnings; the label passed to checkQuickFixes only appears in
   * printed output when the fix count mismatches.
   */
  @SuppressWarnings("TestOnlyProblems")
  public <T extends PsiElement> void assertWarning(String text,
                                                   Class<T> nodeClass,
                                                   String actionText,
                                                   boolean regexp,
                                                   OCLanguageKind kind,
                                                   QuickFixResult... additionalChecks) throws Exception {
    TestAnnotationHolder testHolder = runCheckAndGetAnnotations(text, nodeClass, kind);
    testHolder.assertWarning(actionText, regexp);
    checkQuickFixes("Waring", text, nodeClass, testHolder, kind, additionalChecks);

    if ((getProject().getUserData(CHECK_INSPECTIONS) != InspectionsCheck.DISABLED)) {
      runInspections(text, kind).assertWarning(actionText, regexp);
    }
  }

  /**
   * Objective-C only, with regex matching chosen by the caller; annotation goes through the
   * overload that defaults to OBJ_C.
   */
  public <T extends PsiElement> void assertWarningOrErrorOC(String text,
                                                            Class<T> nodeClass,
                                                            String actionText,
                                                            boolean regexp,
                                                            QuickFixResult... additionalChecks) throws Exception {
    TestAnnotationHolder testHolder = runCheckAndGetAnnotations(text, nodeClass);
    testHolder.assertWarningOrError(actionText, regexp);
    checkQuickFixes("Waring or Error", text, nodeClass, testHolder, CLanguageKind.OBJ_C, additionalChecks);

    if ((getProject().getUserData(CHECK_INSPECTIONS) != InspectionsCheck.DISABLED)) {
      runInspections(text, CLanguageKind.OBJ_C).assertWarningOrError(actionText, regexp);
    }
  }

  /**
   * Asserts nothing directly: the node found at the selection is discarded, so any failure has to
   * come from findNodeAtSelection itself.
   */
  @SuppressWarnings("TestOnlyProblems")
  public <T extends PsiElement> void assertSelectionOC(String text, Class<T> nodeClass) {
    myCodeInsightFixture.configureByText(text, "test." + CLanguageKind.OBJ_C.getDefaultSourceExtension());
    myCodeInsightFixture.findNodeAtSelection(getFile(), nodeClass);
  }

  @SuppressWarnings("TestOnlyProblems")
  public <T extends PsiElement> void assertSelectionCpp(String text, Class<T> nodeClass) {
    myCodeInsightFixture.configureByText(text, "test." + CLanguageKind.OBJ_CPP.getDefaultSourceExtension());
    myCodeInsightFixture.findNodeAtSelection(getFile(), nodeClass);
  }

  public <T extends PsiElement> void assertOKOC(String text, Class<T> nodeClass) throws Exception {
    assertOK(text, nodeClass, CLanguageKind.OBJ_C);
  }

  public <T extends PsiElement> void assertOKOCpp(String text, Class<T> nodeClass) throws Exception {
    assertOK(text, nodeClass, CLanguageKind.OBJ_CPP);
  }

  /**
   * Passes an empty expectation array, so checkQuickFixes requires exactly zero enabled fixes on
   * an OK snippet.
   */
  @SuppressWarnings("TestOnlyProblems")
  public <T extends PsiElement> void assertOK(String text, Class<T> nodeClass, OCLanguageKind kind) throws Exception {
    TestAnnotationHolder testHolder = runCheckAndGetAnnotations(text, nodeClass, kind);
    testHolder.assertOK();
    checkQuickFixes("OK", text, nodeClass, testHolder, kind, new QuickFixResult[0]);

    if ((getProject().getUserData(CHECK_INSPECTIONS) != InspectionsCheck.DISABLED)) {
      runInspections(text, kind).assertOK();
    }
  }

  /**
   * Refactoring handlers are converted into code-insight handlers so they share the single-file
   * assertAction path.
   */
  public void assertRefactoringOC(String text, RefactoringActionHandler handler, String actionText) {
    assertActionOC(text, CidrRefactoringFixture.getActionFromRefactoringActionHandler(handler), actionText);
  }

  public void assertRefactoringOCpp(String text, RefactoringActionHandler handler, String actionText) {
    assertActionOCpp(text, CidrRefactoringFixture.getActionFromRefactoringActionHandler(handler), actionText);
  }

  public void assertRefactoringCUDA(String text, RefactoringActionHandler handler, String actionText) {
    assertActionCUDA(text, CidrRefactoringFixture.getActionFromRefactoringActionHandler(handler), actionText);
  }

  public void assertIntentionOC(String text, IntentionAction handler, String actionText) {
    assertActionOC(text, getActionFromIntention(handler), actionText);
  }

  public void assertIntentionOCpp(String text, IntentionAction handler, String actionText) {
    assertActionOCpp(text, getActionFromIntention(handler), actionText);
  }

  public void assertIntentionNotAvailableOC(String text, IntentionAction handler) {
    assertActionNotAvailable(text, getActionFromIntention(handler), CLanguageKind.OBJ_C);
  }

  public void assertIntentionNotAvailableOCpp(String text, IntentionAction handler) {
    assertActionNotAvailable(text, getActionFromIntention(handler), CLanguageKind.OBJ_CPP);
  }

  public void assertRefactoring(List<SmartPsiElementPointer<OCFile>> sourceFiles, List<String> resultFiles, RefactoringActionHandler handler)
    throws Exception {
    assertAction(sourceFiles, resultFiles, CidrRefactoringFixture.getActionFromRefactoringActionHandler(handler));
  }

  /**
   * Adapts an intention to a code-insight handler. Availability is asked with this fixture's
   * project, while invocation and the write-action flag are passed straight through to the
   * intention.
   */
  public LanguageCodeInsightActionHandler getActionFromIntention(IntentionAction actionHandler) {
    return new LanguageCodeInsightActionHandler() {
      @Override
      public boolean isValidFor(Editor editor, PsiFile file) {
        return actionHandler.isAvailable(getProject(), editor, file);
      }

      @Override
      public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        actionHandler.invoke(project, editor, file);
      }

      @Override
      public boolean startInWriteAction() {
        return actionHandler.startInWriteAction();
      }
    };
  }

  /**
   * When the text has no caret marker, moves the caret to the selection start, so handlers that
   * read the caret see the beginning of the marked region.
   */
  private OCFile prepareFile(String text, OCLanguageKind kind) {
    OCFile file = myCodeInsightFixture.configureByText(text, kind);
    if (!text.contains("<caret>")) {
      getEditor().getCaretModel().moveToOffset(getEditor().getSelectionModel().getSelectionStart());
    }
    return file;
  }

  @SuppressWarnings("TestOnlyProblems")
  public void assertActionNotAvailable(String text, LanguageCodeInsightActionHandler actionHandler, OCLanguageKind kind) {
    OCFile file = prepareFile(text, kind);
    // The editor state prepared from the snippet's markers decides availability.
    Assert.assertFalse("Action is available for current selection", actionHandler.isValidFor(getEditor(), file));
  }

  public void assertActionAvailable(String text, LanguageCodeInsightActionHandler actionHandler, OCLanguageKind kind) {
    OCFile file = prepareFile(text, kind);
    Assert.assertTrue("Action is not available for current selection", actionHandler.isValidFor(getEditor(), file));
  }

  public void assertActionOC(String text, LanguageCodeInsightActionHandler actionHandler, String actionText) {
    assertAction(text, actionHandler, actionText, CLanguageKind.OBJ_C);
  }

  public void assertActionOCpp(String text, LanguageCodeInsightActionHandler actionHandler, String actionText) {
    assertAction(text, actionHandler, actionText, CLanguageKind.OBJ_CPP);
  }

  public void assertActionCUDA(String text, LanguageCodeInsightActionHandler actionHandler, String actionText) {
    assertAction(text, actionHandler, actionText, CUDALanguageKind.CUDA);
  }

  /**
   * Computes the intention's preview text without applying it and compares it through
   * checkActionResult, so the CHECK_FORMATTING rule applies. Availability is checked against
   * getFile(), while the preview uses the file returned by prepareFile.
   */
  public void assertPreview(@NotNull final String text,
                            @NotNull final IntentionAction action,
                            @NotNull final String expectedPreviewText,
                            @NotNull final OCLanguageKind kind) {
    final OCFile file = prepareFile(text, kind);
    Assert.assertTrue("Action is invalid for current selection", action.isAvailable(getProject(), getEditor(), getFile()));

    final String previewedText = IntentionPreviewPopupUpdateProcessor.getPreviewText(getProject(), action, file, getEditor());
    checkActionResult("Action preview result mismatch", expectedPreviewText, previewedText, null);
  }

  @SuppressWarnings("TestOnlyProblems")
  public void assertAction(String text, LanguageCodeInsightActionHandler actionHandler, String actionText, OCLanguageKind kind) {
    OCFile file = prepareFile(text, kind);
    try {
      // Fails before running anything if the handler rejects the current caret or selection.
      Assert.assertTrue("Action " + actionHandler + " is invalid for current selection", actionHandler.isValidFor(getEditor(), file));
      try {
        myCodeInsightFixture.runActionInCommandAction(actionHandler, file);
      }
      catch (CommonRefactoringUtil.RefactoringErrorHintException | BaseRefactoringProcessor.ConflictsInTestsException e) {
        Assert.assertEquals(ExceptionUtil.getThrowableText(e), actionText, e.getMessage());
        return;
      }

      // fileMessage is a Java-literal rendering of the result, printed only on mismatch; a leading
      // foundation import is abbreviated as FND + "...".
      String fileText = file.getText();
      String fileMessage;
      if (fileText.startsWith("#import \"foundation.h\"\n")) {
        fileMessage = "FND + \"" + fileText.substring("#import \"foundation.h\"\n".length()) + "\"";
      }
      else {
        fileMessage = "\"" + fileText + "\"";
      }

      // Comparing with Boolean.TRUE makes null count as off.
      boolean checkSelection = getProject().getUserData(CHECK_SELECTION) == Boolean.TRUE;
      boolean checkCaret = getProject().getUserData(CHECK_CARET) == Boolean.TRUE;
      // Without either check, markers are dropped from the expected text. Otherwise markers are
      // written into the actual text from editor state, and CHECK_CARET forces a caret marker even
      // when a selection exists.
      if (!checkSelection && !checkCaret) {
        actionText = removeSelectionAndCaretMarker(actionText);
      }
      else {
        fileText = insertSelectionOrCaretMarker(fileText, checkCaret);
      }

      // Expected text not starting with "#" is treated as a function body: "int x;" becomes
      // "#import \"foundation.h\"\nvoid foo() { int x;}", with no space before the closing brace.
      actionText = actionText.startsWith("#") ? actionText : "#import \"foundation.h\"\nvoid foo() { " + actionText + "}";
      checkActionResult("Action result mismatch", actionText, fileText, fileMessage);
    }
    finally {
      // Runs even after the early return on a refactoring error, so every assertion leaves the
      // project without its test file. Closing and deleting the file happen inside a write
      // command, and an IOException is rethrown unchecked.
      myCodeInsightFixture.removeFileFromProject(file.getVirtualFile(), true);

      final VirtualFile vFile = file.getVirtualFile();
      myCodeInsightFixture.removeFileFromProject(vFile, true);

      WriteCommandAction.runWriteCommandAction(getProject(), (Runnable)() -> {
        try {
          FileEditorManager.getInstance(getProject()).closeFile(vFile);
          vFile.delete(this);
        }
        catch (IOException e) {
          throw new RuntimeException(e);
        }
      });
    }
  }

  @SuppressWarnings("TestOnlyProblems")
  public void assertAction(List<SmartPsiElementPointer<OCFile>> sourceFiles, List<String> actionFileNames, LanguageCodeInsightActionHandler actionHandler)
    throws Exception {
    // reset caches of the files created by test
    sourceFiles.stream()
      .map(SmartPsiElementPointer::getVirtualFile)
      .forEach(file -> myCodeInsightFixture.resetFileCaches(file, true));

    // The first pointer is the file the action runs in. The caret is always moved to the selection
    // start here, whether or not the source had a caret marker.
    final OCFile file = sourceFiles.get(0).getElement();
    getEditor().getCaretModel().moveToOffset(getEditor().getSelectionModel().getSelectionStart());
    Assert.assertTrue("Action is invalid for current selection", actionHandler.isValidFor(getEditor(), file));

    // Expected result files are located relative to the test name derived from myTestName.
    String testFileName = UsefulTestCase.getTestName(myTestName, false);
    try {
      myCodeInsightFixture.runActionInCommandAction(actionHandler, file);
    }
    catch (CommonRefactoringUtil.RefactoringErrorHintException | BaseRefactoringProcessor.ConflictsInTestsException e) {
      // On a refactoring error, the first expected file holds the exact message the exception must
      // carry.
      String actionText = myCodeInsightFixture.loadFile(testFileName, actionFileNames.get(0));
      Assert.assertEquals(ExceptionUtil.getThrowableText(e), actionText, e.getMessage());
      return;
    }

    // Counts are compared only after the action runs, and the source pointer list itself is not
    // extended by the action.
    Assert.assertEquals("Incorrect number of files", actionFileNames.size(), sourceFiles.size());

    // Both lists are sorted so that index i pairs an actual file with an expected one. Source
    // files sort by the part of the name after the last '-', case-sensitively; for example
    // "Test-b.h" sorts as "b.h", and a name without '-' sorts as the whole name. Expected names
    // sort in plain String order.
    if (sourceFiles.size() > 1) {
      sourceFiles.sort((file1, file2) -> {
        String name1 = ArrayUtil.getLastElement(file1.getElement().getName().split("-"));
        String name2 = ArrayUtil.getLastElement(file2.getElement().getName().split("-"));
        return StringUtil.compare(name1, name2, false);
      });
    }

    if (actionFileNames.size() > 1) {
      Collections.sort(actionFileNames);
    }

    // Lists the expected and actual extensions side by side; this text prefixes the per-pair
    // extension assertion so a mispairing shows at a glance.
    StringBuilder sb = new StringBuilder("\nExpected:\n");
    for (String fileName: actionFileNames) {
      sb.append("  ").append(FileUtilRt.getExtension(fileName)).append("\n");
    }
    sb.append("Actual:\n");
    for (SmartPsiElementPointer<OCFile> sourceFile: sourceFiles) {
      sb.append("  ").append((FileUtilRt.getExtension(sourceFile.getVirtualFile().getName()))).append("\n");
    }
    sb.append("\n\n");
    String errorBase = sb.toString();

    for (int i = 0; i < sourceFiles.size(); ++i) {
      String fileAbsoluteName = myCodeInsightFixture.getFullFileName(testFileName, actionFileNames.get(i));
      Assert.assertEquals(errorBase + sourceFiles.get(i).toString(), FileUtilRt.getExtension(fileAbsoluteName), sourceFiles.get(i).getVirtualFile().getExtension());

      // The expected text is loaded from disk, and the actual text is read from the live PSI
      // element.
      String sourceFileText = myCodeInsightFixture.loadFile(fileAbsoluteName);
      String resultFileText = sourceFiles.get(i).getElement().getText();

      // Only the expected file is scanned for markers. Each collected line is applied as a regular
      // expression to both texts.
      List<String> nonDeterministicStrings = findNonDeterministicStrings(sourceFileText);

      resultFileText = resultFileText.replaceAll(NEW_FILE_TEMPLATE_STRING, "");

      for (String string : nonDeterministicStrings) {
        sourceFileText = sourceFileText.replaceAll(string, "");
        resultFileText = resultFileText.replaceAll(string, "");
      }

      // Compares after trimming surrounding whitespace. The thrown error carries the expected file
      // path so the mismatch can be shown as a file comparison.
      if (!StringUtil.equalsTrimWhitespaces(sourceFileText, resultFileText)) {
        String resultFilePath = myCodeInsightFixture.getFullFilePath(fileAbsoluteName);
        throw new FileComparisonFailedError(fileAbsoluteName + " contents mismatch", sourceFileText, resultFileText,
                                            resultFilePath);
      }
    }
  }

  /**
   * For each line containing the marker, adds both the line itself and the line with the marker
   * removed. For "int id = 7; //non-deterministic" it adds that line and "int id = 7; ": the first
   * matches the expected file and the second matches the actual output.
   */
  private static List<String> findNonDeterministicStrings(String sourceFileText) {
    List<String> result = new ArrayList<>();
    for (String line : StringUtil.split(sourceFileText, "\n", false)) {
      if (line.contains(NON_DETERMINISTIC)) {
        result.add(line);
        result.add(line.replaceAll(NON_DETERMINISTIC, ""));
      }
    }
    return result;
  }

  /**
   * Prints the current fixes as Java source, in the form new QuickFixResult(FixClass.class,
   * "title", FND + "..."), ready to paste as expectations. The file is re-annotated before each
   * fix because applying one changes the text. Nothing is printed when the sole expectation is
   * ANY_FIXES.
   */
  private void printQuickFixes(String key,
                               String text,
                               Class<? extends PsiElement> nodeClass,
                               TestAnnotationHolder testHolder,
                               QuickFixResult[] expectedFixes,
                               OCLanguageKind kind) throws Exception {
    if (expectedFixes.length == 1 && expectedFixes[0] == ANY_FIXES) {
      return;
    }

    System.out.print(key + ": ");
    int quickfixCount = getEnabledFixes(testHolder).size();
    for (int i = 0; i < quickfixCount; i++) {
      if (i > 0) {
        System.out.print(", ");
      }

      testHolder = runCheckAndGetAnnotations(text, nodeClass, kind);
      IntentionAction fix = getEnabledFixes(testHolder).get(i);
      System.out.print("new QuickFixResult(" + getQuickFixActionClass(fix).getSimpleName() + ".class, \"");

      final String fixText = fix.getText();
      myCodeInsightFixture.runActionInCommandAction(fix, testHolder.getFile());
      String fileText = testHolder.getFile().getText();
      if (fileText.startsWith("#import \"foundation.h\"\n")) {
        fileText = "FND + \"" + fileText.substring("#import \"foundation.h\"\n".length()) + "\"";
      }
      else {
        fileText = "\"" + fileText + "\"";
      }
      System.out.print(fixText + "\", " + fileText + ")");
    }

    System.out.println();
  }

  /**
   * Expectations are sorted by title, which is the same order getEnabledFixes uses, so index i
   * pairs an expectation with a fix; the sort reorders the caller's array in place. On a count
   * mismatch the actual fixes are printed before the assertion error is rethrown.
   */
  public void checkQuickFixes(String key,
                              String text,
                              Class<? extends PsiElement> nodeClass,
                              TestAnnotationHolder testHolder,
                              OCLanguageKind kind,
                              QuickFixResult[] additionalChecks) throws Exception {
    if (additionalChecks.length == 1 && additionalChecks[0] == ANY_FIXES) {
      return;
    }

    Arrays.sort(additionalChecks, Comparator.comparing(QuickFixResult::getTitle));
    try {
      Assert.assertEquals("Wrong number of quick-fixes", additionalChecks.length, getEnabledFixes(testHolder).size());
    }
    catch (AssertionError e) {
      printQuickFixes(key, text, nodeClass, testHolder, additionalChecks, kind);
      System.out.flush();
      throw e;
    }

    // each fix is checked on a freshly annotated file, as applying a fix changes the file text
    for (int i = 0; i < additionalChecks.length; ++i) {
      if (i > 0) {
        // The first iteration reuses the holder passed in by the caller, which still reflects the
        // original text.
        testHolder = runCheckAndGetAnnotations(text, nodeClass, kind);
      }

      final List<IntentionAction> enabledFixes = getEnabledFixes(testHolder);
      // After re-annotation the list can shrink, so an index valid in the count check may no
      // longer exist here.
      if (enabledFixes.size() <= i) {
        if (DEBUG_MODE) {
          System.err.println("Quick fix \"" + additionalChecks[i].getTitle() + "\" is no longer available");
          System.err.flush();
          continue;
        }
        else {
          Assert.fail("Quick fix \"" + additionalChecks[i].getTitle() + "\" is no longer available");
        }
      }

      final IntentionAction fix = enabledFixes.get(i);

      if (!DEBUG_MODE) {
        if (!additionalChecks[i].getTitle().equals(ANY_TITLE)) {
          Assert.assertEquals("Quick-fix title mismatch", additionalChecks[i].getTitle(), fix.getText());
        }

        @SuppressWarnings("unchecked")
        final Class<? extends IntentionAction> fixClass = getQuickFixActionClass(fix);
        // A null expected class always fails. The message names the actual class, qualified by its
        // enclosing class, and an anonymous class is detected by its empty simple name.
        if (additionalChecks[i].getQuickfixCls() == null) {
          String fixClsName = fixClass.getSimpleName();
          if (fixClsName.isEmpty()) {
            Assert.fail("You should extract anonymous action class " + fixClass + " defined in " + fixClass.getEnclosingMethod());
          }
          else {
            if (fixClass.getEnclosingClass() != null) {
              fixClsName = fixClass.getEnclosingClass().getSimpleName() + "." + fixClsName;
            }
            Assert.fail("You should pass action class " + fixClsName);
          }
        }
        else {
          Assert.assertEquals(additionalChecks[i].getQuickfixCls(), fixClass);
        }
      }

      // ANY_RESULT leaves the fix unapplied, so neither a title-only check nor a class-only check
      // modifies the file.
      if (DEBUG_MODE || !additionalChecks[i].getResult().equals(ANY_RESULT)) {
        myCodeInsightFixture.runActionInCommandAction(fix, testHolder.getFile());

        checkActionResult(DEBUG_MODE ? ("Quick-fix result for fix \"" + additionalChecks[i].getTitle() + "\"") : "Quick-fix result mismatch",
                          DEBUG_MODE ? "<empty>" : additionalChecks[i].getResult(),
                          testHolder.getFile().getText(), null);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends IntentionAction> getQuickFixActionClass(IntentionAction fix) {
    final Class<? extends IntentionAction> fixClass;
    if (fix instanceof IntentionWrapper) {
      fixClass = ((IntentionWrapper)fix).getActionClass();
    }
    else {
      fixClass = fix.getClass();
    }
    return fixClass;
  }

  /**
   * Formatting is stripped from both sides only when CHECK_FORMATTING is exactly FALSE, so a null
   * value keeps formatting significant. The optional message is printed before the assertion
   * fails.
   */
  public void checkActionResult(String key, String expected, String actual, @Nullable String messageIfNotEqual) {
    if (getProject().getUserData(CHECK_FORMATTING) == Boolean.FALSE) {
      expected = CidrCodeInsightFixture.removeFormatting(expected);
      actual = CidrCodeInsightFixture.removeFormatting(actual);
    }

    if (messageIfNotEqual != null && !expected.equals(actual)) {
      System.out.println(messageIfNotEqual);
    }

    Assert.assertEquals(key, expected, actual);
  }

  /**
   * Keeps a fix only if CHECK_SUPPRESSION equals whether it is a suppress action, it is not an
   * EmptyIntentionAction, and it is available in the current editor. So false keeps ordinary
   * fixes, true keeps only suppress actions, and null keeps none. Sorting by text gives the stable
   * order that callers index into.
   */
  public List<IntentionAction> getEnabledFixes(TestAnnotationHolder testHolder) {
    final List<IntentionAction> answer = new ArrayList<>(testHolder.getQuickFixes());
    final Iterator<IntentionAction> iterator = answer.iterator();
    while (iterator.hasNext()) {
      final IntentionAction next = iterator.next();
      if (Comparing.equal(getProject().getUserData(CHECK_SUPPRESSION), next instanceof SuppressIntentionAction) &&
          !(next instanceof EmptyIntentionAction) &&
          next.isAvailable(getProject(), getEditor(), getFile())) {
        continue;
      }
      iterator.remove();
    }
    answer.sort(Comparator.comparing(IntentionAction::getText));
    return answer;
  }

  /**
   * Multi-file quick-fix check built fluently: warning(...) creates it, addExpectedFix is called
   * once per fix in title order, and doTest runs everything.
   */
  public static final class QuickFixesTestCase<T extends PsiElement> {
    @NotNull
    private final Sample<T> mySample;
    @NotNull
    private final List<ExpectedQuickFix> myExpectedFixes;
    @NotNull
    private final CidrAnnotationFixture myAnnotationFixture;
    @NotNull
    private final CidrCodeInsightFixture myCodeInsightFixture;

    private QuickFixesTestCase(@NotNull Sample<T> sample,
                               @NotNull CidrAnnotationFixture annotationFixture,
                               @NotNull CidrCodeInsightFixture codeInsightFixture) {
      mySample = sample;
      myExpectedFixes = new ArrayList<>();
      myAnnotationFixture = annotationFixture;
      myCodeInsightFixture = codeInsightFixture;
    }

    /**
     * nameAndContents alternates file names and file contents, with caret or selection markers
     * allowed in the contents.
     */
    @SuppressWarnings("UnusedDeclaration")
    @NotNull
    public static <T extends PsiElement> QuickFixesTestCase<T> warning(@NotNull String expectedMessage,
                                                                       @NotNull Class<T> nodeClass,
                                                                       @NotNull CidrAnnotationFixture annotationFixture,
                                                                       @NotNull CidrCodeInsightFixture codeInsightFixture,
                                                                       String @NotNull ... nameAndContents) {
      return create(expectedMessage, Sample.Type.WARNING, nodeClass, annotationFixture, codeInsightFixture, nameAndContents);
    }

    @NotNull
    private static <T extends PsiElement> QuickFixesTestCase<T> create(@NotNull String expectedMessage,
                                                                       @NotNull Sample.Type type,
                                                                       @NotNull Class<T> nodeClass,
                                                                       @NotNull CidrAnnotationFixture annotationFixture,
                                                                       @NotNull CidrCodeInsightFixture codeInsightFixture,
                                                                       String @NotNull ... nameAndContents) {
      return new QuickFixesTestCase<>(new Sample<>(expectedMessage, type, nodeClass, TestFile.fromNamesAndContentsArray(nameAndContents)),
                                      annotationFixture,
                                      codeInsightFixture);
    }

    /**
     * Position matters: the n-th call is matched to the n-th enabled fix in title order. Only
     * changed files need to be listed, and the others are expected to stay as they were.
     */
    public QuickFixesTestCase<T> addExpectedFix(@NotNull String title, String... changedFilesNameAndContents) {
      myExpectedFixes.add(new ExpectedQuickFix(mySample, title, TestFile.fromNamesAndContentsArray(changedFilesNameAndContents)));
      return this;
    }

    /**
     * After the count check, every expected fix starts from freshly recreated files, so one fix's
     * edits never affect the next.
     */
    public void doTest() throws Exception {
      checkAnnotationMessageAndQuickFixesCount();

      int fixIdx = 0;
      for (ExpectedQuickFix expectedFix : myExpectedFixes) {
        TestAnnotationHolder testHolder = restoreStateAndRunInspections();
        IntentionAction fix = myAnnotationFixture.getEnabledFixes(testHolder).get(fixIdx);
        expectedFix.runAndVerify(fix, testHolder.getFile(), myCodeInsightFixture);

        fixIdx++;
      }
    }

    /**
     * Deletes every created file and recreates the initial set. Annotation then runs on whatever
     * file the code-insight fixture considers current after the last configureByText.
     */
    @NotNull
    private TestAnnotationHolder restoreStateAndRunInspections() throws Exception {
      myCodeInsightFixture.deleteCreatedFiles();
      for (TestFile testFile : mySample.initialFiles) {
        myCodeInsightFixture.configureByText(testFile.contents, testFile.fileName);
      }
      return myAnnotationFixture.runCheckAndGetAnnotations(mySample.nodeClass);
    }

    /**
     * Asserts the message for the sample's type, then compares fix counts. On a mismatch, both the
     * expected and the found titles are listed, one per line.
     */
    private void checkAnnotationMessageAndQuickFixesCount() throws Exception {
      TestAnnotationHolder testHolder = restoreStateAndRunInspections();
      switch (mySample.type) {
        case OK:
          testHolder.assertOK();
          break;
        case ERROR:
          testHolder.assertError(mySample.expectedMessage, false);
          break;
        case WARNING:
          testHolder.assertWarning(mySample.expectedMessage, false);
          break;
        case WARNING_OR_ERROR:
          testHolder.assertWarningOrError(mySample.expectedMessage, false);
          break;
      }

      final List<IntentionAction> fixes = myAnnotationFixture.getEnabledFixes(testHolder);
      if (myExpectedFixes.size() != fixes.size()) {
        final List<String> expectedFixNames = ContainerUtil.map(myExpectedFixes, fix -> fix.myTitle);
        final List<String> foundFixNames = ContainerUtil.map(fixes, action -> action.getText());
        Assert.fail(String.format("Wrong number of quick-fixes\nExpected: %d\n%s\nFound: %d\n%s",
                                  myExpectedFixes.size(), StringUtil.join(expectedFixNames, "\n"),
                                  fixes.size(), StringUtil.join(foundFixNames, "\n")));
      }
    }

    /**
     * Immutable description of the starting state: its files, the node type to select, and the
     * annotation kind and message expected.
     */
    private static class Sample<T extends PsiElement> {


      enum Type {
        OK, ERROR, WARNING, WARNING_OR_ERROR
      }

      final String expectedMessage;
      @NotNull
      final Type type;
      @NotNull
      final List<TestFile> initialFiles;
      @NotNull
      final Class<T> nodeClass;

      Sample(@NotNull String expectedMessage,
             @NotNull Type type,
             @NotNull Class<T> nodeClass,
             @NotNull List<TestFile> initialFiles) {
        this.expectedMessage = expectedMessage;
        this.type = type;
        this.initialFiles = initialFiles;
        this.nodeClass = nodeClass;
      }
    }

    /**
     * Expected end state for one quick fix: every initial file with its markers removed,
     * overridden by the changed files given. Files the fix should not touch are therefore still
     * compared.
     */
    private static class ExpectedQuickFix<T extends PsiElement> {
      @NotNull
      private final String myTitle;
      @NotNull
      private final List<TestFile> myResultFiles;

      ExpectedQuickFix(@NotNull Sample<T> sample, @NotNull String title, @NotNull List<TestFile> changedFiles) {
        myTitle = title;

        // Keyed by file name, so a duplicate name keeps its last contents, and result files are
        // checked in no defined order.
        Map<String, String> initialFilesMap = new HashMap<>();
        for (TestFile file : sample.initialFiles) {
          initialFilesMap.put(file.fileName, removeSelectionAndCaretMarker(file.contents));
        }

        for (TestFile testFile : changedFiles) {
          initialFilesMap.put(testFile.fileName, testFile.contents);
        }

        myResultFiles = ContainerUtil.map(initialFilesMap.entrySet(), entry -> new TestFile(entry.getKey(), entry.getValue()));
      }

      /**
       * Applies the fix in the given file, then compares every expected file with its live text.
       * Formatting is always stripped here, whatever CHECK_FORMATTING says.
       */
      public void runAndVerify(@NotNull IntentionAction fix,
                               @NotNull PsiFile fileToRunIn,
                               @NotNull CidrCodeInsightFixture codeInsightFixture) {
        if (!myTitle.equals(ANY_TITLE)) {
          Assert.assertEquals("Quick-fix title mismatch", myTitle, fix.getText());
        }

        codeInsightFixture.runActionInCommandAction(fix, fileToRunIn);
        for (TestFile resultFile : myResultFiles) {
          OCFile ocFileToCheck = codeInsightFixture.getOCFile(resultFile.fileName);
          Assert.assertEquals(String.format("Quick-fix mismatch (file %s, msg: %s):", resultFile.fileName, myTitle),
                              CidrCodeInsightFixture.removeFormatting(resultFile.contents),
                              CidrCodeInsightFixture.removeFormatting(ocFileToCheck.getText()));
        }
      }
    }

    /**
     * One named file with its full text, used both as input and as expected output.
     */
    private static class TestFile {
      @NotNull
      final String fileName;
      @NotNull
      final String contents;

      TestFile(@NotNull String fileName, @NotNull String contents) {
        this.fileName = fileName;
        this.contents = contents;
      }


      /**
       * Pairs consecutive entries: {"a.h", "x", "b.m", "y"} yields two files. An odd length trips
       * the assert when assertions are enabled; otherwise the last read goes past the end of the
       * array.
       */
      static List<TestFile> fromNamesAndContentsArray(String @NotNull [] nameAndContents) {
        assert nameAndContents.length % 2 == 0;
        final List<TestFile> result = new ArrayList<>(nameAndContents.length / 2);
        for (int i = 0; i < nameAndContents.length; i += 2) {
          result.add(new TestFile(nameAndContents[i], nameAndContents[i + 1]));
        }
        return result;
      }
    }
  }
}
