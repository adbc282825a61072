/*
 * Wraps IntelliJ's CodeInsightTestFixture around a CidrProjectFixture so tests can configure C,
 * C++ and Objective-C sources from text or test-data files, then check highlighting, inspections,
 * completion, folding, icons, find-usages results, auto-import fixes, macro defines and includes.
 * The project fixture drives the lifecycle. setUp registers this object, afterProjectOpened builds
 * the inner fixture and puts test settings into the project's user data, and beforeProjectClosed
 * undoes them and tears the inner fixture down, so most helpers work only between those two
 * callbacks. Files the fixture creates go into myCreatedFiles, and existing files it overwrites
 * keep their first text in myUpdatedFiles, so deleteCreatedFiles can restore or delete them.
 * Annotation checks feed annotators, local inspections and an optional ServiceLoader provider into
 * one annotation holder, while icons and completion items are turned into comparable strings.
 */
package com.jetbrains.cidr;

import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.codeInsight.TargetElementUtilBase;
import com.intellij.codeInsight.completion.CodeCompletionHandlerBase;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.daemon.GutterMark;
import com.intellij.codeInsight.daemon.impl.DaemonProgressIndicator;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementRenderer;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.codeInsight.lookup.impl.LookupImpl;
import com.intellij.codeInspection.InspectionEngine;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.IntentionWrapper;
import com.intellij.codeInspection.LocalInspectionEP;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.QuickFix;
import com.intellij.codeInspection.SuppressIntentionAction;
import com.intellij.codeInspection.ex.LocalInspectionToolWrapper;
import com.intellij.codeInspection.incorrectFormatting.IncorrectFormattingInspection;
import com.intellij.codeInspection.longLine.LongLineInspection;
import com.intellij.execution.TestStateStorage;
import com.intellij.execution.lineMarker.RunLineMarkerContributor;
import com.intellij.find.FindManager;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.find.impl.FindManagerImpl;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.SearchEverywhereClassifier;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.impl.InconsistentLineSeparatorsInspection;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentIterator;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.ManagingFS;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.impl.ElementBase;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spellchecker.inspections.SpellCheckingInspection;
import com.intellij.testFramework.EdtTestUtil;
import com.intellij.testFramework.IndexingTestUtil;
import com.intellij.testFramework.TestDataFile;
import com.intellij.testFramework.UsefulTestCase;
import com.intellij.testFramework.fixtures.CodeInsightTestFixture;
import com.intellij.testFramework.fixtures.CodeInsightTestUtil;
import com.intellij.testFramework.fixtures.CompletionAutoPopupTester;
import com.intellij.testFramework.fixtures.IdeaProjectTestFixture;
import com.intellij.testFramework.fixtures.TempDirTestFixture;
import com.intellij.testFramework.fixtures.impl.CodeInsightTestFixtureImpl;
import com.intellij.testFramework.fixtures.impl.TempDirTestFixtureImpl;
import com.intellij.ui.DeferredIcon;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.RetrievableIcon;
import com.intellij.ui.breadcrumbs.BreadcrumbsProvider;
import com.intellij.ui.breadcrumbs.BreadcrumbsUtil;
import com.intellij.ui.components.breadcrumbs.Crumb;
import com.intellij.ui.icons.RowIcon;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Function;
import com.intellij.util.PairProcessor;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.cidr.execution.testing.CidrTestListUpdater;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.LanguageUtils;
import com.jetbrains.cidr.lang.OCFileType;
import com.jetbrains.cidr.lang.OCFileTypeHelpers;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageStandard;
import com.jetbrains.cidr.lang.OCLanguageUtils;
import com.jetbrains.cidr.lang.actions.newFile.OCNewFileActionBase;
import com.jetbrains.cidr.lang.daemon.OCBasicHighlighter;
import com.jetbrains.cidr.lang.daemon.OCHiddenNonVirtualFunctionAnnotator;
import com.jetbrains.cidr.lang.daemon.OCProblemGroup;
import com.jetbrains.cidr.lang.inspections.CidrInspectionToolProvider;
import com.jetbrains.cidr.lang.inspections.OCChecksSettings;
import com.jetbrains.cidr.lang.preprocessor.OCFileActiveConfigurationCache;
import com.jetbrains.cidr.lang.preprocessor.OCInclusionContext;
import com.jetbrains.cidr.lang.preprocessor.OCResolveRootAndConfigurationCache;
import com.jetbrains.cidr.lang.psi.OCDeclaration;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.psi.OCElement;
import com.jetbrains.cidr.lang.psi.OCExpression;
import com.jetbrains.cidr.lang.psi.OCFile;
import com.jetbrains.cidr.lang.psi.OCFunctionDeclaration;
import com.jetbrains.cidr.lang.psi.OCIncludeDirective;
import com.jetbrains.cidr.lang.psi.OCLiteralExpression;
import com.jetbrains.cidr.lang.psi.OCMacroCall;
import com.jetbrains.cidr.lang.psi.OCPsiFile;
import com.jetbrains.cidr.lang.psi.OCReferenceElement;
import com.jetbrains.cidr.lang.psi.OCReferenceExpression;
import com.jetbrains.cidr.lang.psi.OCSymbolDeclarator;
import com.jetbrains.cidr.lang.psi.OCTypeElement;
import com.jetbrains.cidr.lang.psi.visitors.OCRecursiveVisitor;
import com.jetbrains.cidr.lang.quickfixes.OCImportSymbolFix;
import com.jetbrains.cidr.lang.refactoring.changeSignature.OCChangeSignatureProcessor;
import com.jetbrains.cidr.lang.settings.OCCodeStyleSettings;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolReference;
import com.jetbrains.cidr.lang.symbols.cpp.OCMacroSymbol;
import com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTable;
import com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTablesCache;
import com.jetbrains.cidr.lang.types.OCReferenceType;
import com.jetbrains.cidr.lang.types.OCReferenceTypeBuilder;
import com.jetbrains.cidr.lang.types.OCType;
import com.jetbrains.cidr.lang.types.visitors.OCTypeCloneVisitor;
import com.jetbrains.cidr.lang.util.ClangdCommonUtil;
import com.jetbrains.cidr.lang.util.OCElementFactory;
import com.jetbrains.cidr.lang.util.OCElementUtil;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeaturesHelper;

import icons.CidrLangIcons;
import icons.CidrProjectModelIcons;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.swing.Icon;

import junit.framework.AssertionFailedError;
import junit.framework.TestCase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

import static com.intellij.testFramework.UsefulTestCase.assertEmpty;
import static com.intellij.testFramework.UsefulTestCase.assertEquals;
import static com.intellij.testFramework.UsefulTestCase.assertInstanceOf;
import static com.intellij.testFramework.UsefulTestCase.assertNull;
import static com.intellij.testFramework.UsefulTestCase.assertOrderedEquals;
import static com.intellij.testFramework.UsefulTestCase.fail;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Registered with the project fixture as a dependent fixture, so its afterProjectOpened and
 * beforeProjectClosed callbacks run around each opened project; every helper that calls getFixture
 * fails its assertion outside that window.
 */
public class CidrCodeInsightFixture implements CidrProjectDependentFixture, CidrCodeInsightFixtureMarker {
  /**
   * Replaces the framework Foundation import in text produced by new-file actions (see the file
   * factory in afterProjectOpened); textForExpression starts its wrapper with the same include.
   */
  public static final String FND = "#import \"foundation.h\"\n";
  /**
   * Prelude text that declares size_t both at global scope and inside namespace std.
   */
  public static final String SIZE_T_DEFINITION = "typedef unsigned int size_t; namespace std { typedef unsigned int size_t; }\n";

  protected @NotNull CidrProjectFixture myProjectFixture;
  protected @NotNull CidrCodeInsightFixtureAdapter myProjectAdapter;
  /**
   * Null until afterProjectOpened creates the inner fixture, and null again after
   * beforeProjectClosed passes null to setFixture; getFixture asserts it is set.
   */
  protected @Nullable CodeInsightTestFixture myFixture;
  /**
   * Created at the end of afterProjectOpened; typeWithPauses and runWithAutoPopupEnabled use it
   * without a null check, so they need an opened project.
   */
  private @Nullable CompletionAutoPopupTester myCompletionAutoPopupTester;
  /**
   * Base directory for getFullFilePath and the inner fixture's test data path; when null,
   * setFixture leaves the inner fixture's test data path unset.
   */
  private final @Nullable String myTestFilesPath;
  /**
   * Used only by the one-argument configureByFile, which turns it into the suffix "." + extension.
   */
  private @Nullable String myTestFilesExtension;
  /**
   * Files created through configureByText or addFileToProject; each is removed from the project
   * and deleted by deleteCreatedFiles, which then empties the set.
   */
  private final Set<VirtualFile> myCreatedFiles = new HashSet<>();
  /**
   * Maps each existing file that was overwritten to its document text before the first overwrite;
   * putIfAbsent in doWriteToExistingFile keeps the earliest text, so a restore returns the
   * original content even after several rewrites.
   */
  private final Map<VirtualFile, String> myUpdatedFiles = new HashMap<>();

  /**
   * Callbacks run by prepareVirtualFile, in registration order, for every new or reused file the
   * fixture prepares.
   */
  private final List<FileTracker> myFileCreationTrackers = new ArrayList<>();

  public static final Key<Object> DISABLE_CLANG_ERRORS = Key.create("DISABLE_CLANG_ERRORS");
  public static final Key<Object> ENABLE_CLANG_WARNINGS = Key.create("DISABLE_CLANG_WARNINGS");

  /**
   * No test-data path or extension is stored, so loadFile and the one-argument configureByFile
   * cannot find files when a fixture is built this way.
   */
  public CidrCodeInsightFixture(@NotNull CidrProjectFixture projectFixture, @NotNull CidrCodeInsightFixtureAdapter projectAdapter) {
    this(projectFixture, projectAdapter, null, null);
  }

  /**
   * Only stores its arguments; nothing touches the project until setUp and afterProjectOpened run.
   */
  @SuppressWarnings({"AssignmentToNull", "NullableProblems"})
  public CidrCodeInsightFixture(@NotNull CidrProjectFixture projectFixture,
                                @NotNull CidrCodeInsightFixtureAdapter projectAdapter,
                                @Nullable String testFilesPath,
                                @Nullable String testFilesExtension) {
    myProjectFixture = projectFixture;
    myProjectAdapter = projectAdapter;
    myTestFilesPath = testFilesPath;
    myTestFilesExtension = testFilesExtension;
  }

  /**
   * Annotators that runCheckAndGetAnnotations applies to every collected element; a new array of
   * new instances is built on each call, and subclasses may override it to change the set.
   */
  public Annotator @NotNull [] getTestAnnotators() {
    return new Annotator[] {new OCBasicHighlighter(), new OCHiddenNonVirtualFunctionAnnotator()};
  }

  /**
   * Notified from prepareVirtualFile, which runs both when the inner fixture prepares a new file
   * and when an existing file is reused.
   */
  public interface FileTracker {
    void onCreated(@NotNull VirtualFile file);
  }

  public void addFileTracker(@NotNull FileTracker tracker) {
    myFileCreationTrackers.add(tracker);
  }

  public void removeFileTracker(@NotNull FileTracker tracker) {
    myFileCreationTrackers.remove(tracker);
  }

  public @Nullable String getTestFilesPath() {
    return myTestFilesPath;
  }

  public void setTestFilesExtension(@Nullable String extension) {
    myTestFilesExtension = extension;
  }

  @Override
  public void setUp() throws Exception {
    // Registering here is what makes the project fixture call afterProjectOpened and
    // beforeProjectClosed on this object.
    myProjectFixture.addProjectDependentFixture(this);
    // tearDown passes null to the same setter, undoing this flag.
    CidrTestListUpdater.setSchedulingDisabledInTests(true);
  }

  @Override
  public @NotNull FileSymbolTablesCache.SymbolsProperties.SymbolsKind shouldBuildSymbolTables() {
    return FileSymbolTablesCache.SymbolsProperties.SymbolsKind.ONLY_USED;
  }

  @Override
  public void tearDown() throws Exception {
    // Reverses setUp: unregisters this object and passes null to the scheduling flag that setUp
    // set to true.
    myProjectFixture.removeProjectDependentFixture(this);
    CidrTestListUpdater.setSchedulingDisabledInTests(null);
  }

  @Override
  public void afterProjectOpened() throws Exception {
    // Adapter that gives the inner fixture this project; its setUp and tearDown do nothing because
    // the project's lifecycle belongs to CidrProjectFixture.
    IdeaProjectTestFixture ideaProjectTestFixture = new IdeaProjectTestFixture() {
      @Override
      public Project getProject() {
        return myProjectFixture.getProject();
      }

      @Override
      public com.intellij.openapi.module.Module getModule() {
        // Returns the first module, so the project needs at least one module or this index access
        // throws.
        return ModuleManager.getInstance(getProject()).getModules()[0];
      }

      @Override
      public void setUp() {
      }

      @Override
      public void tearDown() {
      }
    };
    // Roots the inner fixture's temp directory at the project's IO directory, so files the inner
    // fixture creates end up inside the project; createTempFile creates an empty file at the given
    // relative path there.
    TempDirTestFixtureImpl dirTestFixture = new TempDirTestFixtureImpl() {
      @Override
      protected Path getTempHome() {
        ManagingFS.getInstance(); // initialize the managing file system first
        return myProjectFixture.getProjectIODir();
      }

      @Override
      public @NotNull Path createTempFile(@NotNull String path) throws IOException {
        return createEmptyTempFile(getTempHome(), path);
      }
    };
    // setFixture tears down any earlier inner fixture before setting this one up.
    CidrCodeInsightTextFixture fixture = createTestFixture(ideaProjectTestFixture, dirTestFixture);
    setFixture(fixture);

    Project project = getProject();
    // Cleared again in beforeProjectClosed, so compiler features from an earlier project do not
    // carry over.
    OCCompilerFeatures.resetFeatures(project);

    // These checks start disabled; getAnnotationMessages later switches DFA_UNREACHABLE_CODE on
    // before annotating, and beforeProjectClosed resets all of them to null.
    project.putUserData(OCChecksSettings.UNUSED_CHECKS, OCChecksSettings.UnusedChecksMode.DISABLED);
    project.putUserData(OCChecksSettings.UNUSED_EXPRESSION_CHECKS, OCChecksSettings.UnusedChecksMode.DISABLED);
    project.putUserData(OCChecksSettings.DFA_UNUSED_CHECKS, OCChecksSettings.UnusedChecksMode.DISABLED);
    project.putUserData(OCChecksSettings.DFA_UNREACHABLE_CODE, false);
    project.putUserData(OCChangeSignatureProcessor.CHECK_CONFLICTS, Boolean.TRUE);
    // New-file actions create their files through configureByText here, so created files are
    // tracked and deleted like any other test file. The file type must be the OC file type, the
    // framework Foundation import is swapped for FND, and checked exceptions are rethrown
    // unchecked.
    project.putUserData(
      OCNewFileActionBase.FILE_FACTORY,
      new OCNewFileActionBase.FileFactory() {
        @Override
        public @NotNull PsiFile createFileFromText(@NotNull String fileName, @Nullable FileType fileType, @NotNull String text) {
          assertEquals(OCFileType.INSTANCE, fileType);
          try {
            text = text.replaceAll("#import <Foundation/Foundation.h>\n", FND);
            return configureByText(text, fileName);
          }
          catch (Exception e) {
            throw new RuntimeException(e);
          }
        }
      }
    );

    // Runs in a write action and clears caches of every cached PsiFileImpl, so PSI loaded before
    // these settings were applied is recomputed.
    WriteAction.runAndWait(() -> {
      for (PsiFile x : PsiManagerEx.getInstanceEx(project).getFileManager().getAllCachedFiles()) {
        if (x instanceof PsiFileImpl) {
          x.clearCaches();
        }
      }
    });

    // Temporary settings are dropped in beforeProjectClosed; INTRODUCE_GENERATE_PROPERTY is set on
    // those temporary settings, so it is discarded with them.
    CodeStyle.setTemporarySettings(getProject(), CodeStyle.createTestSettings());
    getOCSettings().INTRODUCE_GENERATE_PROPERTY = true;
    // Built last because it takes the inner fixture, which must already be set up.
    myCompletionAutoPopupTester = new CompletionAutoPopupTester(getFixture());
  }

  /**
   * Factory hook that lets subclasses supply their own inner fixture; afterProjectOpened passes
   * its result to setFixture.
   */
  protected @NotNull CidrCodeInsightTextFixture createTestFixture(@NotNull IdeaProjectTestFixture ideaProjectTestFixture,
                                                                  @NotNull TempDirTestFixtureImpl dirTestFixture) {
    return new CidrCodeInsightTextFixture(ideaProjectTestFixture, dirTestFixture);
  }

  private void prepareVirtualFile(@NotNull VirtualFile file) {
    for (FileTracker tracker : myFileCreationTrackers) {
      tracker.onCreated(file);
    }
  }

  /**
   * Inner fixture that disables virtual file pointer tracking, runs this fixture's trackers before
   * the base preparation of each file, and opens every editor with the caret at offset 0.
   */
  protected class CidrCodeInsightTextFixture extends CodeInsightTestFixtureImpl {
    public CidrCodeInsightTextFixture(@NotNull IdeaProjectTestFixture projectFixture, @NotNull TempDirTestFixture tempDirTestFixture) {
      super(projectFixture, tempDirTestFixture);
    }

    @Override
    protected boolean shouldTrackVirtualFilePointers() {
      return false;
    }

    @Override
    protected void prepareVirtualFile(@NotNull VirtualFile file) {
      CidrCodeInsightFixture.this.prepareVirtualFile(file);
      super.prepareVirtualFile(file);
    }

    @SuppressWarnings("InstanceofIncompatibleInterface")
    @Override
    protected @NotNull Editor createEditor(@NotNull VirtualFile file) {
      Editor editor = super.createEditor(file);
      // The caret starts at 0 so updateCaretOffset can tell an untouched caret from one placed by
      // a caret marker and move it to the selection start.
      editor.getCaretModel().moveToOffset(0);
      return editor;
    }
  }

  /**
   * Tears down the current inner fixture before switching; passing null only tears down. The test
   * data path is set before setUp, and only when one was given.
   */
  private void setFixture(@Nullable CodeInsightTestFixture fixture) throws Exception {
    if (myFixture != null) myFixture.tearDown();
    myFixture = fixture;
    if (myFixture != null) {
      if (myTestFilesPath != null) myFixture.setTestDataPath(myTestFilesPath);
      myFixture.setUp();
    }
  }

  @Override
  public void beforeProjectClosed() throws Exception {
    // Runs first, while myFixture is still set, because restoring overwritten files goes through
    // myFixture.saveText, which requires it to be non-null.
    deleteCreatedFiles();

    Project project = getProject();
    // Clears every project user-data value set in afterProjectOpened, so nothing leaks into the
    // next project opened with this fixture.
    project.putUserData(OCChecksSettings.UNUSED_CHECKS, null);
    project.putUserData(OCChecksSettings.UNUSED_EXPRESSION_CHECKS, null);
    project.putUserData(OCChecksSettings.DFA_UNUSED_CHECKS, null);
    project.putUserData(OCChecksSettings.DFA_UNREACHABLE_CODE, null);
    project.putUserData(OCChangeSignatureProcessor.CHECK_CONFLICTS, null);
    project.putUserData(OCNewFileActionBase.FILE_FACTORY, null);

    OCCompilerFeatures.resetFeatures(project);

    CodeStyle.dropTemporarySettings(project);

    // The inner fixture is torn down last, after the files and settings that depend on it have
    // been cleaned up.
    setFixture(null);
  }

  /**
   * Both steps share one write action: overwritten files get their original text back first, then
   * created files are deleted, and each collection is cleared afterwards. Files that are no longer
   * valid are skipped.
   */
  public void deleteCreatedFiles() {
    WriteAction.runAndWait(() -> {
      for (Map.Entry<VirtualFile, String> each : myUpdatedFiles.entrySet()) {
        if (each.getKey().isValid()) {
          // doWriteToExistingFile calls putIfAbsent on a key that is already present, so the map
          // is not structurally changed while this loop iterates it.
          doWriteToExistingFile(each.getKey(), each.getValue());
        }
      }
      myUpdatedFiles.clear();

      for (VirtualFile each : myCreatedFiles) {
        deleteCreatedFile(each);
      }
      myCreatedFiles.clear();
    });
  }

  /**
   * Skips invalid files and unwraps one level of injected file window to the host. It removes the
   * file from the project without a symbol reset, closes its editor, then deletes it, rethrowing
   * IOException unchecked.
   */
  private void deleteCreatedFile(@NotNull VirtualFile each) {
    if (!each.isValid()) return;
    if (each instanceof VirtualFileWindow) {
      each = ((VirtualFileWindow)each).getDelegate();
    }
    removeFileFromProject(each, false);
    FileEditorManager.getInstance(getProject()).closeFile(each);
    try {
      each.delete(this);
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The number of expected pairs must equal expectedUsagesCount. The temp file supplies a unique
   * ".cmake" name under the project base path and is deleted in finally, with an assertion that
   * the delete succeeded.
   */
  @SuppressWarnings("unchecked")
  public void assertCMakeFindUsages(CharSequence fileText, int expectedUsagesCount, Pair<String, Class<?>>... usages) throws Exception {
    assertEquals(expectedUsagesCount, usages.length);

    File tempCMakeFile = FileUtil.createTempFile(new File(getProject().getBasePath()), "test", ".cmake");
    try {
      configureByText(CidrTestUtils.trimMargin(fileText.toString()), tempCMakeFile.getName());
      // Finds the element targeted at the caret, using the flags value 3 as written.
      PsiElement resolved = TargetElementUtilBase.findTargetElement(myFixture.getEditor(), 3,
                                                                    myFixture.getEditor().getCaretModel().getOffset());
      assertNotNull(resolved);

      FindUsagesHandler handler =
          ((FindManagerImpl)FindManager.getInstance(getProject())).getFindUsagesManager().getFindUsagesHandler(resolved, false);
      assertNotNull(handler);

      FindUsagesOptions options = handler.getFindUsagesOptions();
      CommonProcessors.CollectProcessor<UsageInfo> processor = new CommonProcessors.CollectProcessor<>();
      // A LinkedHashSet keeps first-seen order and drops repeats: primary elements, then secondary
      // elements, then the element of each usage. A declaration that is also reported as a usage
      // therefore counts once.
      LinkedHashSet<PsiElement> results = new LinkedHashSet<>();
      for (PsiElement element : handler.getPrimaryElements()) {
        results.add(element);
        handler.processElementUsages(element, processor, options);
      }
      for (PsiElement element : handler.getSecondaryElements()) {
        results.add(element);
        handler.processElementUsages(element, processor, options);
      }
      for (UsageInfo usage : processor.getResults()) {
        results.add(usage.getElement());
      }
      assertEquals(expectedUsagesCount, results.size());
      // Pairs actual and expected entries by position, so the expected pairs must follow the order
      // built above; each actual element's text and class are checked.
      ContainerUtil.zip(results, Arrays.stream(usages).toList()).forEach(pair -> {
        PsiElement actualElement = pair.first;
        Pair<String, Class<?>> expectedInfo = pair.second;
        Assert.assertNotNull(actualElement);
        assertEquals(expectedInfo.getFirst(), actualElement.getText());
        assertInstanceOf(actualElement, expectedInfo.getSecond());
      });
    }
    finally {
      Assert.assertTrue(tempCMakeFile.delete());
    }
  }

  /**
   * Each file is removed with a symbol-table reset, through the two-argument
   * removeFileFromProject.
   */
  public void removeFilesFromProject(PsiFile... files) {
    for (PsiFile file : files) {
      removeFileFromProject(file.getVirtualFile());
    }
  }

  /**
   * Runs on the EDT inside a write action. Every level of injected window is unwrapped to the host
   * before the adapter adds it, and caches are reset; the method then blocks until indexing
   * finishes, so callers can resolve against the file right away.
   */
  public void addFileToProject(@NotNull VirtualFile file, boolean forceCachesReset) {
    EdtTestUtil.runInEdtAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
      VirtualFile fileToAdd = file;
      while (fileToAdd instanceof VirtualFileWindow) {
        fileToAdd = ((VirtualFileWindow)fileToAdd).getDelegate();
      }
      myProjectAdapter.addFileToProject(fileToAdd);
      resetFileCaches(fileToAdd, forceCachesReset);
    }));

    IndexingTestUtil.waitUntilIndexesAreReady(getProject());
  }

  public void removeFileFromProject(@NotNull VirtualFile file) {
    removeFileFromProject(file, true);
  }

  /**
   * Unlike addFileToProject, it passes the file to the adapter as given, without unwrapping
   * injected windows, and does not wait for indexing.
   */
  public void removeFileFromProject(@NotNull VirtualFile file, boolean forceCachesReset) {
    EdtTestUtil.runInEdtAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
      myProjectAdapter.removeFileFromProject(file);
      resetFileCaches(file, forceCachesReset);
    }));
  }

  /**
   * Reads the project's current settings, which during a test are the temporary ones installed in
   * afterProjectOpened.
   */
  public CodeStyleSettings getCodeStyleSettings() {
    return CodeStyle.getSettings(getProject());
  }

  public CommonCodeStyleSettings getOCCommonSettings() {
    return getCodeStyleSettings().getCommonSettings(LanguageUtils.getInstance().getConfigLanguage());
  }

  public OCCodeStyleSettings getOCSettings() {
    return getCodeStyleSettings().getCustomSettings(OCCodeStyleSettings.class);
  }

  /**
   * Does nothing for an invalid file; otherwise the file must have PSI. resetSymbols additionally
   * rebuilds the file's symbol tables.
   */
  public void resetFileCaches(@NotNull VirtualFile file, boolean resetSymbols) {
    if (!file.isValid()) {
      return;
    }
    PsiFile psiFile = PsiManager.getInstance(getProject()).findFile(file);
    assertNotNull(psiFile);
    psiFile.clearCaches();
    if (resetSymbols) {
      // drop the file's symbol tables so they are rebuilt
      WriteAction.run(() -> FileSymbolTablesCache.getInstance(getProject()).handleOutOfCodeBlockChange(psiFile, true));
      // Processing pending files right away means lookups made after this call see the rebuilt
      // tables rather than queued work.
      FileSymbolTablesCache.getInstance(getProject()).ensurePendingFilesProcessed();
    }
  }

  public @NotNull CodeInsightTestFixture getFixture() {
    Assert.assertNotNull("trying to access non-initialized code fixture", myFixture);
    return myFixture;
  }

  /**
   * Safe to call before afterProjectOpened; it does nothing while no inner fixture exists.
   */
  public void setCaresAboutInjectionIfFixtureIsInitialized(boolean value) {
    CodeInsightTestFixture fixture = myFixture;
    if (fixture != null) fixture.setCaresAboutInjection(value);
  }

  public Project getProject() {
    return myProjectFixture.getProject();
  }

  public Editor getEditor() {
    return getFixture().getEditor();
  }

  /**
   * Returns null when nothing is configured. When the fixture's file sits in an injected window,
   * every window level is unwrapped and the host file's PSI is returned instead.
   */
  public PsiFile getFile() {
    final PsiFile file = getFixture().getFile();
    if (file == null) return null;

    VirtualFile mayBeInjectedVFile = file.getViewProvider().getVirtualFile();
    while (mayBeInjectedVFile instanceof VirtualFileWindow) {
      mayBeInjectedVFile = ((VirtualFileWindow)mayBeInjectedVFile).getDelegate();
    }
    final VirtualFile hostFile = mayBeInjectedVFile;
    return ReadAction.compute(() -> PsiManager.getInstance(getProject()).findFile(hostFile));
  }

  public OCFile getOCFile() {
    // Casts the slow-language PSI view of the current host file, so the configured file must have
    // an OC view.
    return (OCFile) getFile(LanguageUtils.getInstance().getSlowLanguage());
  }

  public @NotNull PsiFile getFile(@NotNull Language language) {
    // The view provider must have PSI for the requested language, otherwise the assertion fails.
    PsiFile file = getFile().getViewProvider().getPsi(language);
    assertNotNull(file);
    return file;
  }

  public Document getDocument() {
    return getFixture().getDocument(getFile());
  }

  public int getCaretOffset() {
    return getFixture().getCaretOffset();
  }

  /**
   * Returns the editor selection if there is one, else the whole file's range.
   */
  public TextRange getSelection() {
    final SelectionModel sm = getEditor().getSelectionModel();
    return sm.hasSelection()
           ? new TextRange(sm.getSelectionStart(), sm.getSelectionEnd())
           : getFile().getTextRange();
  }

  public @Nullable PsiElement resolveElementAtCaret(@SuppressWarnings("NullableProblems") @NotNull PsiFile file) {
    final PsiReference reference = findReferenceAtCaret(file);
    return reference != null ? reference.resolve() : null;
  }

  /**
   * Climbs from the leaf at the caret through its parents until one has a reference; returns null
   * if the file root is reached without one.
   */
  public @Nullable PsiReference findReferenceAtCaret(@NotNull PsiFile file) {
    PsiElement elementAtCaret = findElementAtCaret(file);
    while (elementAtCaret != null && elementAtCaret.getReference() == null) {
      elementAtCaret = elementAtCaret.getParent();
    }
    return elementAtCaret != null ? elementAtCaret.getReference() : null;
  }

  /**
   * Uses the first occurrence of text in the document and asserts it exists. The result is the
   * nearest enclosing element of the class above the leaf at that offset, or null if there is
   * none.
   */
  public @Nullable <T extends PsiElement> T findElementByText(@NotNull String text,
                                                              @NotNull Language language,
                                                              @NotNull Class<T> elementClass) {
    PsiFile file = getFile(language);
    final Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    assertNotNull(document);
    int pos = document.getText().indexOf(text);
    assertTrue(text, pos >= 0);
    //noinspection ConstantConditions
    return PsiTreeUtil.getParentOfType(file.findElementAt(pos), elementClass);
  }

  public @NotNull PsiElement findElementAtCaret(@SuppressWarnings("NullableProblems") PsiFile file) {
    // At an offset past the last token findElementAt yields null, so the assertion fails with this
    // message.
    final PsiElement result = file.findElementAt(getFixture().getCaretOffset());
    assertNotNull("Cannot find element at caret", result);
    return result;
  }

  public @NotNull <T extends PsiElement> T findElementOfClassAtCaret(PsiFile file, Class<T> elementClass) {
    PsiElement element = findElementAtCaret(file);
    T result = PsiTreeUtil.getParentOfType(element, elementClass);
    assertNotNull("Cannot find " + elementClass.getSimpleName() + " element at caret", result);
    return result;
  }

  public @NotNull OCExpression findExpressionAtCaret(OCFile file) {
    return findElementOfClassAtCaret(file, OCExpression.class);
  }

  /**
   * Starts at the leaf at the selection start and climbs to the file, returning the first element
   * of the class whose range equals the selection exactly. For example, with "a + b" selected in
   * "x = a + b;", the reference expression "a" is too short, so the binary expression spanning "a
   * + b" is returned. Asking for OCFile matches the file whatever the selection.
   */
  public @NotNull <T extends PsiElement> T findNodeAtSelection(PsiFile file, Class<T> nodeClass) {
    Editor editor = getFixture().getEditor();
    SelectionModel m = editor.getSelectionModel();
    PsiElement elt = OCLanguageUtils.tryGetOCFile(file).findElementAt(m.getSelectionStart());
    while (elt != null) {
      if (nodeClass.isAssignableFrom(elt.getClass())) {
        TextRange range = elt.getTextRange();
        if ((range.getStartOffset() == m.getSelectionStart() && range.getEndOffset() == m.getSelectionEnd()) || nodeClass.equals(OCFile.class)) {
          return (T)elt;
        }
      }
      if (elt instanceof PsiFile) break;
      elt = elt.getParent();
    }
    throw new AssertionFailedError("Cannot find " + nodeClass.getName() + " in exact range of selection");
  }

  public @NotNull OCExpression findExpressionAtSelection(OCFile file) {
    return findNodeAtSelection(file, OCExpression.class);
  }

  /**
   * Compares trimmed, sorted "file:line:column" lines built by usageInfosToString against
   * expected.
   */
  public void checkFindUsages(String expected, String errorDetails, @Nullable SearchScope scope) {
    PsiElement targetElement = getFindUsageTargetElement(errorDetails);
    String res = findUsages(targetElement, scope);
    assertEquals("Wrong usages for referenced element: " + errorDetails, expected.trim(), res.trim());
  }

  /**
   * Finds usages of both the primary and the secondary elements inside a background task under a
   * read action; future.get blocks until it finishes, and interruption or an exception fails the
   * test with its message.
   */
  public void checkFindUsagesOnNonDispatchThread(String expected, String errorDetails, @Nullable SearchScope scope) {
    PsiElement targetElement = getFindUsageTargetElement(errorDetails);
    FindUsagesHandler handler =
      ((FindManagerImpl)FindManager.getInstance(getProject())).getFindUsagesManager().getFindUsagesHandler(targetElement, false);
    final String targetName = targetElement.toString();
    Assert.assertNotNull("Cannot find handler for: " + targetName, handler);

    CommonProcessors.CollectProcessor<UsageInfo> processor = new CommonProcessors.CollectProcessor<>();
    PsiElement[] psiElements = ArrayUtil.mergeArrays(handler.getPrimaryElements(), handler.getSecondaryElements());
    Future<?> future = ((CoreProgressManager)ProgressManager.getInstance()).runProcessWithProgressAsynchronously(new Task.Backgroundable(getProject(), "hasNull") {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        ApplicationManager.getApplication().runReadAction(() -> {
          FindUsagesOptions options = handler.getFindUsagesOptions(null);
          for (PsiElement psiElement : psiElements) handler.processElementUsages(psiElement, processor, options);
        });
      }
    });
    try {
      future.get();
    }
    catch (InterruptedException | ExecutionException e) {
      fail(e.getMessage());
    }
    Collection<UsageInfo> usageInfos = processor.getResults();
    String res = usageInfosToString(usageInfos);
    assertEquals("Wrong usages for referenced element: " + errorDetails, expected.trim(), res.trim());
  }

  public String findUsages(@NotNull PsiElement targetElement) {
    return findUsages(targetElement, null);
  }

  public String findUsages(@NotNull PsiElement targetElement, @Nullable SearchScope scope) {
    // The cast requires the inner fixture to be a CodeInsightTestFixtureImpl, which
    // createTestFixture's default result is.
    Collection<UsageInfo> usages = ((CodeInsightTestFixtureImpl)getFixture()).findUsages(targetElement, scope);
    return usageInfosToString(usages);
  }

  private PsiElement getFindUsageTargetElement(@NotNull String errorDetails) {
    PsiElement targetElement = TargetElementUtil.findTargetElement(getEditor(), TargetElementUtil.getInstance().getReferenceSearchFlags());
    assertNotNull(targetElement);
    assertNotNull("Cannot find referenced element: " + errorDetails, targetElement);
    return targetElement;
  }

  /**
   * Sorting is by string, so "a.cpp:10:1" comes before "a.cpp:9:1"; expected texts must follow
   * that order.
   */
  private String usageInfosToString(@NotNull Collection<UsageInfo> usages) {
    List<String> results = ContainerUtil.sorted(ContainerUtil.map(usages, (Function<UsageInfo, String>)info -> describeUsageLocation(info)));
    return StringUtil.join(results, "\n");
  }

  /**
   * These lookups take paths relative to the project directory and delegate to the project
   * fixture.
   */
  public @Nullable OCFile findOCFile(@NotNull String relativePath) {
    return myProjectFixture.findProjectSubOCFile(relativePath);
  }

  @NotNull
  public OCFile getOCFile(@NotNull String relativePath) {
    return myProjectFixture.getProjectSubOCFile(relativePath);
  }

  public @Nullable PsiFile findFile(@NotNull String relativePath) {
    return myProjectFixture.findProjectSubPsiFile(relativePath);
  }

  public @Nullable VirtualFile findVirtualFile(@NotNull String relativePath) {
    return myProjectFixture.findProjectSubFile(relativePath);
  }

  /**
   * Visits only non-directory project content files whose names count as headers or sources. Each
   * must have PSI that is an OCFile, and its document is loaded first. The count is raised before
   * the processor runs; a processor returning false stops the iteration, and the count must still
   * equal expectedCount.
   */
  public void processOCFiles(@NotNull PairProcessor<? super OCFile, ? super VirtualFile> processor, int expectedCount) {
    class CountingIterator implements ContentIterator {
      public int processed = 0;

      @Override
      public boolean processFile(@NotNull VirtualFile file) {
        if (!file.isDirectory() && (OCFileTypeHelpers.isHeaderFile(file.getName()) || OCFileTypeHelpers.isSourceFile(file.getName()))) {
          PsiFile psiFile = PsiManager.getInstance(getProject()).findFile(file);
          assertNotNull(psiFile);

          PsiDocumentManager.getInstance(getProject()).getDocument(psiFile); // loads the document for the file

          assertInstanceOf(psiFile, OCFile.class);

          processed++;
          return processor.process((OCFile) psiFile, file);
        }
        return true;
      }
    }
    CountingIterator iterator = new CountingIterator();
    ProjectRootManager.getInstance(getProject()).getFileIndex().iterateContent(iterator);
    TestCase.assertEquals("Wrong number of files processed", expectedCount, iterator.processed);
  }

  /**
   * Builds the file's symbol table in an empty inclusion context for kind. The processor stores
   * each symbol and keeps going, so the result is the last symbol reported for symbolName, or null
   * when none is.
   */
  public OCSymbol lookup(@NotNull OCFile psiFile, @Nullable String symbolName, @NotNull OCLanguageKind kind) {
    FileSymbolTable table = FileSymbolTable.forFile(psiFile, OCInclusionContext.empty(kind, psiFile));
    assertNotNull(table);
    final OCSymbol[] answer = {null};
    FileSymbolTable.ProcessingState state = new FileSymbolTable.ProcessingState(OCInclusionContext.empty(kind, psiFile), false);
    table.processSymbols(
      (OCSymbol s) -> {
        answer[0] = s;
        return true;
      },
      symbolName, state, null, null, null);
    return answer[0];
  }

  public OCType parseTypeCpp(@NotNull String type) {
    // Appends a declarator, so "int *" becomes the declaration "int * x;" whose type is then read.
    return parseDeclTypeCpp(type + " x;");
  }

  /**
   * Configures the text as a C++ source, looks up x and resolves its type. The clone rebuilds
   * every reference type from its symbol reference and copies const, volatile, parameter, kindof
   * and nullability flags plus the protocol/ARC data set from the original.
   */
  public OCType parseDeclTypeCpp(@NotNull CharSequence text) {
    OCLanguageKind kind = CLanguageKind.CPP;
    OCFile psiFile = configureByText(text.toString(), kind);
    OCType type = lookup(psiFile, "x", kind).getType().resolve(psiFile);
    return OCTypeCloneVisitor.cloneType(type, new OCTypeCloneVisitor(false) {
      @Override
      public OCType visitReferenceType(OCReferenceType type) {
        OCSymbolReference reference = type.getReference();
        OCReferenceTypeBuilder resultBuilder = new OCReferenceTypeBuilder(reference);
        resultBuilder.setProtocolSubstitutionARCFromType(type);
        resultBuilder.setConstVolatile(isConstCopy(type), isVolatileCopy(type));
        resultBuilder.setFunctionParameterType(type.isFunctionParameterType());
        resultBuilder.setIsKindof(type.isKindof());
        resultBuilder.setNullability(type.getNullability());
        return resultBuilder.build();
      }
    });
  }

  /**
   * The framework Foundation import is prepended and the resolved type is returned without
   * cloning.
   */
  public OCType parseTypeObjC(@NotNull CharSequence text) {
    OCLanguageKind kind = CLanguageKind.OBJ_C;
    OCFile psiFile = configureByText("#import <Foundation/Foundation.h>\n" + text + " x;", kind);
    return lookup(psiFile, "x", kind).getType().resolve(psiFile);
  }

  private static @NotNull String textForExpression(@NotNull String text) {
    return "#import \"foundation.h\"\n@implementation -(void) foo {\n    " + text.trim() + ";\n} @end";
  }

  public OCFile configureByExpressionOCpp(@NotNull String text) {
    return configureByTextOCpp(textForExpression(text));
  }

  public OCFile configureByExpressionOC(@NotNull String text) {
    return configureByTextOC(textForExpression(text));
  }

  public OCFile configureByTextC(@NotNull String text) {
    return configureByText(text, CLanguageKind.C);
  }

  public OCFile configureByTextOCpp(@NotNull String text) {
    return configureByText(text, CLanguageKind.OBJ_CPP);
  }

  public OCFile configureByTextCpp(@NotNull String text) {
    return configureByText(text, CLanguageKind.CPP);
  }

  public OCFile configureByTextOC(@NotNull String text) {
    return configureByText(text, CLanguageKind.OBJ_C);
  }

  public OCFile configureByText(@NotNull String text, @NotNull OCLanguageKind languageKind) {
    // The file is named "test." plus the kind's default source extension, which picks the
    // language; the PSI must be an OCPsiFile.
    OCPsiFile file = (OCPsiFile)configureByText(text, "test." + languageKind.getDefaultSourceExtension());
    return file.getOCFile();
  }

  public OCFile configureByTextOC(@NotNull String text, @NotNull String fileName) {
    OCPsiFile file = (OCPsiFile)configureByText(text, fileName);
    return file.getOCFile();
  }

  public <T extends PsiFile> T configureByText(@NotNull String text,
                                               @NotNull String fileName) {
    return configureByText(text, fileName, true);
  }

  @SuppressWarnings("ConstantConditions")
  public @NotNull <T extends PsiFile> T configureByText(@NotNull String text,
                                                        @NotNull String fileName,
                                                        String directory) {
    return configureByText(text, fileName, directory, true);
  }

  /**
   * Reads enabled language features and disabled Clang warnings from markers in text and stores
   * them on the project. An existing file at fileName is rewritten and reused; otherwise the inner
   * fixture creates the file, which is then tracked, added to the project and has its caret
   * adjusted.
   */
  public <T extends PsiFile> T configureByText(@NotNull String text,
                                               @NotNull String fileName,
                                               boolean forceResetCaches) {
    TestAnnotationHolder.findAndSetEnabledLanguageFeatures(text, getProject());
    getProject().putUserData(ClangdCommonUtil.DISABLED_WARNINGS, TestAnnotationHolder.findDisabledClangWarnings(text, getProject()));
    PsiFile existing = tryConfigureWithExistingFile(fileName, text, forceResetCaches);
    if (existing != null) return (T)existing;

    VirtualFile file = getFixture().configureByText(fileName, text).getVirtualFile();
    postConfigureByFile(file, forceResetCaches);
    //noinspection unchecked
    return (T)getFile();
  }

  @SuppressWarnings("ConstantConditions")
  public @NotNull <T extends PsiFile> T configureByTextInExistingFile(@NotNull String text, @NotNull String path) {
    // Requires a file at path to exist already; otherwise requireNonNull throws.
    return (T)Objects.requireNonNull(tryConfigureWithExistingFile(path, text, true));
  }

  /**
   * Unlike the three-argument overload, language features and disabled warnings are read from text
   * only when a new file is written here; a file found at directory/fileName is reused without
   * them.
   */
  public @NotNull <T extends PsiFile> T configureByText(@NotNull String text,
                                                        @NotNull String fileName,
                                                        @NotNull String directory,
                                                        boolean forceResetCaches) {
    PsiFile existing = tryConfigureWithExistingFile(directory + "/" + fileName, text, forceResetCaches);
    if (existing != null) {
      //noinspection unchecked
      return (T)existing;
    }

    VirtualFile file;
    try {
      file = WriteAction.computeAndWait(() -> {
        // The directory is created under the project's IO directory, and the assertion requires
        // createDirectory to report success.
        File dir = new File(myProjectFixture.getProjectIODir() + "/" + directory);
        Assert.assertTrue(FileUtil.createDirectory(dir));

        VirtualFile vFile =
          LocalFileSystem.getInstance().refreshAndFindFileByIoFile(dir).findOrCreateChildData(this, fileName);
        VfsUtil.saveText(vFile, text);
        TestAnnotationHolder.findAndSetEnabledLanguageFeatures(text, getProject());
        getProject().putUserData(ClangdCommonUtil.DISABLED_WARNINGS, TestAnnotationHolder.findDisabledClangWarnings(text, getProject()));
        getFixture().configureFromExistingVirtualFile(vFile);
        return vFile;
      });
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }

    postConfigureByFile(file, forceResetCaches);

    //noinspection unchecked
    return (T)getFile();
  }

  /**
   * Returns null when no file exists at the relative path. Otherwise its text has already been
   * replaced, and inside a write command the file is opened in the editor, trackers run, the caret
   * is adjusted and caches are reset. Such files are restored later rather than deleted.
   */
  protected @Nullable PsiFile tryConfigureWithExistingFile(@NotNull String fileName, @NotNull String text, boolean forceResetCaches) {
    VirtualFile existing = findExistingFileAndSetText(fileName, text);
    if (existing == null) {
      return null;
    }

    return WriteCommandAction.writeCommandAction(getProject()).compute(() -> {
      myFixture.configureFromExistingVirtualFile(existing);

      prepareVirtualFile(existing);
      updateCaretOffset();
      resetFileCaches(existing, forceResetCaches);

      return getFile();
    });
  }

  private void postConfigureByFile(@NotNull VirtualFile virtualFile, boolean forceResetCaches) {
    updateCreatedFiles(virtualFile, forceResetCaches);
    updateCaretOffset();
  }

  /**
   * If the selection starts after offset 0 while the caret is still at 0, where createEditor
   * leaves it, the caret moves to the selection start: a selection beginning at 12 puts the caret
   * at 12, but a caret already at 5 stays.
   */
  private void updateCaretOffset() {
    UIUtil.invokeAndWaitIfNeeded((Runnable)() -> ReadAction.run(() -> {
      final int selectionStart = getEditor().getSelectionModel().getSelectionStart();
      if (selectionStart > 0 && getEditor().getCaretModel().getOffset() == 0) {
        getEditor().getCaretModel().moveToOffset(selectionStart);
      }
    }));
  }

  /**
   * Earlier created files with the same path are removed from the project before the new one is
   * recorded and added, so two file objects for one path are never both in the project.
   */
  private void updateCreatedFiles(@NotNull VirtualFile virtualFile, boolean forceResetCaches) {
    myCreatedFiles.stream()
                  .filter(f -> f.getPath().equals(virtualFile.getPath()))
                  .forEach(this::removeFileFromProject);
    myCreatedFiles.add(virtualFile);

    addFileToProject(virtualFile, forceResetCaches);
  }


  /**
   * A file already at fileName gets the new text and tracker calls only, with no project re-add or
   * cache reset; a new file is created by the inner fixture and tracked with a symbol reset.
   */
  public @NotNull PsiFile addFileToProject(String text, String fileName) {
    VirtualFile existing = findExistingFileAndSetText(fileName, text);
    VirtualFile file;
    if (existing != null) {
      file = existing;
      prepareVirtualFile(existing);
    }
    else {
      file = getFixture().addFileToProject(fileName, text).getVirtualFile();

      updateCreatedFiles(file, true);
    }

    return ReadAction.compute(() -> PsiManager.getInstance(getProject()).findFile(file));
  }

  /**
   * Returns null if the path does not exist. The resolve-configuration cache entry for the file is
   * invalidated before the text is replaced.
   */
  protected @Nullable VirtualFile findExistingFileAndSetText(@NotNull String fileName, @NotNull String text) {
    VirtualFile file = findVirtualFile(fileName);
    if (file == null) {
      return null;
    }

    OCResolveRootAndConfigurationCache.getInstance(getProject()).invalidateFor(file);

    WriteCommandAction.runWriteCommandAction(getProject(), () -> {
      doWriteToExistingFile(file, text);
    });

    return file;
  }

  private void doWriteToExistingFile(@NotNull VirtualFile file, @NotNull String text) {
    FileDocumentManager documentManager = FileDocumentManager.getInstance();
    Document document = documentManager.getDocument(file);
    assertNotNull("File must be writeable", document);
    // Only the first overwrite records text, so deleteCreatedFiles restores what the file held
    // before the test touched it.
    myUpdatedFiles.putIfAbsent(file, document.getText());
    // Unsaved edits are written to disk before the file content is replaced through the fixture.
    if (documentManager.isDocumentUnsaved(document)) {
      documentManager.saveDocument(document);
    }
    Objects.requireNonNull(myFixture).saveText(file, text);
  }

  public OCFile configureByFile(String testName) throws Exception {
    // Builds the file name from the test name plus "." and the stored extension.
    return configureByFile(testName, "." + myTestFilesExtension, null);
  }

  public OCFile configureByFile(String testName, String fileNameSuffix) throws Exception {
    return configureByFile(testName, fileNameSuffix, null);
  }

  protected OCFile configureByFile(String testName, String fileNameSuffix, @Nullable String text) throws Exception {
    String fileName = getFullFileName(testName, fileNameSuffix);

    // A null text means the file content is loaded from the test-data directory under the derived
    // name.
    if (text == null) {
      text = loadFile(fileName);
    }
    OCPsiFile file = (OCPsiFile)configureByText(text, fileName);
    return file.getOCFile();
  }

  public @NotNull String loadFile(@TestDataFile String name) throws IOException {

    return doLoadFile(getFullFilePath(name));
  }

  public String loadFile(String testName, String fileName) throws IOException {
    return loadFile(getFullFileName(testName, fileName));
  }

  public String tryLoadFile(@TestDataFile String name) throws IOException {
    final String fullPath = getFullFilePath(name);
    return FileUtil.exists(fullPath) ? loadFile(name ) : null;
  }

  /**
   * Reads as UTF-8 and converts every line separator to "\n", so expected texts compare the same
   * on all platforms.
   */
  private static String doLoadFile(String fullPath) throws IOException {
    String text = FileUtil.loadFile(new File(fullPath), StandardCharsets.UTF_8);
    text = StringUtil.convertLineSeparators(text);
    return text;
  }

  public @NotNull String getFullFilePath(@NotNull String fileName) {
    // Joins the test-data directory and the name with the platform separator.
    return myTestFilesPath + File.separatorChar + fileName;
  }

  /**
   * The test name has its "test" prefix dropped and first letter lowercased, is split on "_", and
   * each part is decapitalized and joined with "-". A suffix starting with "." is appended as is;
   * any other suffix gets a "-" first. For example "testFoo_Bar" with ".m" gives "foo-bar.m", and
   * with "after.m" gives "foo-bar-after.m".
   */
  public String getFullFileName(String testName, String fileNameSuffix) {
    String fileName = StringUtil.join(UsefulTestCase.getTestName(testName, true).split("_"),
                                      s -> StringUtil.decapitalize(s),
                                      "-");
    if (!fileNameSuffix.isEmpty()) {
      fileName += fileNameSuffix.startsWith(".") ? fileNameSuffix : "-" + fileNameSuffix;
    }
    return fileName;
  }

  public void checkResult(@NotNull String text) {
    getFixture().checkResult(text);
  }

  public void checkResult(@NotNull String text, boolean stripTrailingSpaces) {
    getFixture().checkResult(text, stripTrailingSpaces);
  }

  public void checkResultWithoutFormatting(final String expectedFileText) {
    checkResultWithoutFormatting(expectedFileText, getFile());
  }


  public void checkResultWithoutFormatting(final String expectedFileText, PsiFile file) {
    assertEquals(removeFormatting(expectedFileText), removeFormatting(file.getText()));
  }

  /**
   * Drops every whitespace character, so "int  a = 1;\n" becomes "inta=1;"; texts that differ only
   * in spacing or line breaks compare equal.
   */
  public static String removeFormatting(String string) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < string.length(); i++) {
      char symbol = string.charAt(i);
      if (!Character.isWhitespace(symbol)) {
        result.append(symbol);
      }
    }
    return result.toString();
  }

  public void typeWithPauses(String text) {
    myCompletionAutoPopupTester.typeWithPauses(text);
  }

  public void runWithAutoPopupEnabled(@NotNull ThrowableRunnable<Throwable> runnable) throws Throwable {
    myCompletionAutoPopupTester.runWithAutoPopupEnabled(runnable);
  }

  /**
   * The contributor must return at least one item for name; every item that Search Everywhere does
   * not classify as a class (or symbol, when isClass is false) is listed by presentable text in
   * the failure.
   */
  public void assertSearchEverywhereShowsSameItems(String name,
                                                   boolean isClass,
                                                   ChooseByNameContributor contributor,
                                                   boolean includeNonProjectItems) {
    List<NavigationItem> items = Arrays.asList(contributor.getItemsByName(name, name, getProject(), includeNonProjectItems));

    UsefulTestCase.assertNotEmpty(items);

    List<String> mismatchingSymbolNames = ContainerUtil
      .map(ContainerUtil.filter(items, item -> isSearchEverywhereMismatch(isClass, item)), CidrCodeInsightFixture::presentableText);

    UsefulTestCase.assertEmpty("Non " + (isClass ? "classes" : "symbols") + " were shown",
                               mismatchingSymbolNames);
  }

  /**
   * Compares gutters at the caret in order, by icon equality and tooltip text.
   */
  public void assertGuttersAtCaret(GutterInfo @NotNull ... expectedGutters) {
    assertOrderedEquals(
      ContainerUtil.map(getFixture().findGuttersAtCaret(),
               (Function<GutterMark, GutterInfo>)gutter -> new GutterInfo(gutter)),
      expectedGutters
    );
  }

  /**
   * Runs annotators and inspections on element (and on all descendants when it is a file) through
   * a daemon TestAnnotationHolder, then returns the quick fixes of type OCImportSymbolFix.
   */
  @SuppressWarnings("SuspiciousToArrayCall")
  public List<OCImportSymbolFix> findAutoImports(PsiElement element) {
    OCFile file = (OCFile) element.getContainingFile();

    com.jetbrains.cidr.lang.daemon.TestAnnotationHolder testHolder =
      new com.jetbrains.cidr.lang.daemon.TestAnnotationHolder(this, file);

    try {
      runCheckAndGetAnnotations(file, getEditor(), element, testHolder);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }

    // returns only OCImportSymbolFix, but not fixes from SuppressIntentionAction
    return ContainerUtil.findAll(testHolder.getQuickFixes(), OCImportSymbolFix.class);
  }

  /**
   * Expected form of one auto-import fix: a fix title, a popup title and the ordered choices.
   * Equality ignores a title when either side holds the ANY_TITLE constant, and hashCode throws,
   * so instances are meant for list comparisons only.
   */
  public static class AutoImportFix {
    public static final String ANY_TITLE = "<any_auto_import_title>";

    @NotNull String fixTitle, popupTitle;
    @NotNull List<AutoImportChoice> choices;

    public AutoImportFix(@NotNull String fixTitle, @NotNull String popupTitle, AutoImportChoice @NotNull ... choices) {
      this(fixTitle, popupTitle, Arrays.asList(choices));
    }
    public AutoImportFix(@NotNull String fixTitle, @NotNull String popupTitle, @NotNull List<AutoImportChoice> choices) {
      this.fixTitle = fixTitle;
      this.popupTitle = popupTitle;
      this.choices = choices;
    }

    @Override
    public String toString() {
      return fixTitle + "\n" +
             popupTitle + ":\n" +
             "------\n" +
             StringUtil.join(choices, "\n------\n") +
             "\n===================";
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      AutoImportFix fix = (AutoImportFix)o;

      // Compared by reference, so only the ANY_TITLE constant itself (or an identical interned
      // literal) works as a wildcard; a copy built at runtime does not.
      if (fixTitle != ANY_TITLE && fix.fixTitle != ANY_TITLE && !fixTitle.equals(fix.fixTitle)) return false;
      if (popupTitle != ANY_TITLE && fix.popupTitle != ANY_TITLE && !popupTitle.equals(fix.popupTitle)) return false;
      if (!choices.equals(fix.choices)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * One import choice: a name and the resulting file text. The text is compared with whitespace
   * removed unless either side sets checkWithFormat, and ANY_RESULT on either side matches any
   * result of the same name.
   */
  public static class AutoImportChoice {
    public static final String ANY_RESULT = "<any_auto_import_choice>";

    protected final @NotNull String name;
    protected final @NotNull String resultWithFormatting;
    protected final @NotNull String resultWithoutFormatting;
    private final boolean checkWithFormat;

    public AutoImportChoice(@NotNull String name, @NotNull String result) {
      this(name, result, false);
    }

    public AutoImportChoice(@NotNull String name, @NotNull String result, boolean checkWithFormat) {
      this.name = name;
      resultWithFormatting = result;
      resultWithoutFormatting = removeFormatting(result);
      this.checkWithFormat = checkWithFormat;
    }

    @Override
    public String toString() {
      return name + ":\n" +
             resultWithFormatting;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      AutoImportChoice anImport = (AutoImportChoice)o;

      if (!name.equals(anImport.name)) return false;
      // The literal is interned to the same object as ANY_RESULT, so this reference test detects
      // that constant.
      if (resultWithFormatting == "<any_auto_import_choice>" || anImport.resultWithFormatting == "<any_auto_import_choice>") return true;
      // Whitespace is ignored only when neither side asks for a formatted check; otherwise the
      // texts must match character for character.
      if (!checkWithFormat && !anImport.checkWithFormat) return resultWithoutFormatting.equals(anImport.resultWithoutFormatting);
      return resultWithFormatting.equals(anImport.resultWithFormatting);
    }

    @Override
    public int hashCode() {
      throw new UnsupportedOperationException();
    }
  }

  public void assertAutoImports(OCFile file) {
    // Expects no auto-import fixes anywhere in the file, since the OCFile class matches regardless
    // of selection.
    assertAutoImports(file, new AutoImportFix[0]);
  }

  public void assertAutoImports(OCFile file, AutoImportChoice... expectedChoices) {
    assertAutoImportsAtSelection(file, OCFile.class, expectedChoices);
  }

  public void assertAutoImports(OCFile file, AutoImportFix... expectedFixes) {
    assertAutoImportsAtSelection(file, OCFile.class, expectedFixes);
  }

  public void assertAutoImportsAtSelection(OCFile file, Class<? extends PsiElement> elementToCheck) {
    assertAutoImportsAtSelection(file, elementToCheck, new AutoImportFix[0]);
  }

  /**
   * An empty choice list means no fix is expected; otherwise the choices are wrapped in a single
   * fix whose titles are wildcards.
   */
  public void assertAutoImportsAtSelection(OCFile file, Class<? extends PsiElement> elementToCheck, AutoImportChoice... expectedChoices) {
    AutoImportFix[] expectedFixes;

    if (expectedChoices.length == 0) {
      expectedFixes = new AutoImportFix[0];
    }
    else {
      expectedFixes = new AutoImportFix[] {
        new AutoImportFix(AutoImportFix.ANY_TITLE, AutoImportFix.ANY_TITLE, expectedChoices)
      };
    }

    assertAutoImportsAtSelection(file, elementToCheck, expectedFixes);
  }

  public void assertAutoImportsAtSelection(OCFile file, Class<? extends PsiElement> elementToCheck, AutoImportFix... expectedFixes) {
    PsiElement selection = findNodeAtSelection(file, elementToCheck);
    List<OCImportSymbolFix> fixes = findAutoImports(selection);

    assertAutoImports(file, fixes, expectedFixes);
  }

  /**
   * Each item is applied to a copy of the file, so the original stays unchanged and every choice
   * starts from the same text. Choice names take the form "title @ location", and the popup title
   * gets "..." when getText(true) reports true in its second value.
   */
  public void assertAutoImports(OCFile file, List<OCImportSymbolFix> fixes, AutoImportFix... expectedFixes) {
    List<AutoImportFix> actualFixes = new ArrayList<>();

    for (OCImportSymbolFix eachFix : fixes) {
      List<AutoImportChoice> choices = new ArrayList<>();

      for (OCImportSymbolFix.AutoImportItem eachItem : eachFix.getAutoImportItems()) {
        PsiFile copy = (PsiFile) file.copy();
        eachItem.invoke(getProject(), copy);

        Pair<String, String> titleAndLocation = eachItem.getTitleAndLocation();
        choices.add(new AutoImportChoice(titleAndLocation.first + " @ " + titleAndLocation.second, copy.getText()));
      }

      Pair<String, Boolean> popupText = eachFix.getText(true);
      actualFixes.add(
        new AutoImportFix(
          eachFix.getText(),
          popupText.first + (popupText.second ? "..." : ""),
          choices
        )
      );
    }

    assertOrderedEquals(actualFixes, expectedFixes);
  }

  public void type(String text) {
    getFixture().type(text);
  }

  /**
   * Actions that start in a write action run inside a write command, others inside a plain
   * command.
   */
  public void runActionInCommandAction(IntentionAction action, PsiFile file) {
    if (action.startInWriteAction()) {
      WriteCommandAction.runWriteCommandAction(getProject(), () -> action.invoke(file.getProject(), getEditor(), file));
    } else {
      CommandProcessor.getInstance().executeCommand(getProject(), () -> action.invoke(file.getProject(), getEditor(), file), null, null);
    }
  }

  /**
   * All documents are committed inside the same command, so PSI reflects the handler's edits when
   * it returns.
   */
  public void runActionInCommandAction(CodeInsightActionHandler action, OCFile file) {
    Runnable runnable = () -> {
      action.invoke(file.getProject(), getEditor(), file);
      PsiDocumentManager.getInstance(file.getProject()).commitAllDocuments();
    };
    if (action.startInWriteAction()) {
      WriteCommandAction.runWriteCommandAction(getProject(), runnable);
    } else {
      CommandProcessor.getInstance().executeCommand(getProject(), runnable, null, null);
    }
  }

  public void checkAnnotations(String testName) throws Exception {
    checkAnnotations(configureByFile(testName));
  }

  public <T extends PsiFile> void checkAnnotations(@NotNull T file) throws Exception {
    checkAnnotations(file, null, null);
  }

  /**
   * A null message list means the test is disabled and only prints "Disabled". Any messages fail
   * the test, preceded by the extra info when a provider is given.
   */
  public <T extends PsiFile> void checkAnnotations(@NotNull T file,
                                                   @Nullable HighlightSeverity minimalSeverityOrNull,
                                                   @Nullable Function<? super T, String> extraInfoProvider) throws Exception {
    List<String> messages = getAnnotationMessages(file, minimalSeverityOrNull);
    if (messages == null) {
      System.out.println("Disabled");
    }
    else if (!messages.isEmpty()) {
      String message = "\n" + (extraInfoProvider == null ? "" : (extraInfoProvider.fun(file) + "\n")) + StringUtil.join(messages, "\n");

      fail(message);
    }
  }

  /**
   * Returns:
   * - null if test is disabled
   * - empty list if everything is OK
   * - list of messages otherwise
   */
  @SuppressWarnings("unchecked")
  public List<String> getAnnotationMessages(@NotNull PsiFile file,
                                            @Nullable HighlightSeverity minimalSeverityOrNull) {
    // Everything runs in one read action. The holder's fail and assertTrue are overridden to
    // collect messages rather than throw, so every mismatch is reported together.
    return ReadAction.compute(() -> {
      List<String> messages = new ArrayList<>();

      // This stays set on the project after the call; beforeProjectClosed resets it to null.
      file.getProject().putUserData(OCChecksSettings.DFA_UNREACHABLE_CODE, true);
      TestAnnotationHolder testHolder = new TestAnnotationHolder(minimalSeverityOrNull, file) {
        @Override
        protected void fail(String message) {
          messages.add(message);
        }

        @Override
        protected void assertTrue(String message, boolean condition) {
          if (!condition) messages.add(message);
        }
      };

      if (testHolder.isTestDisabled()) {
        return null;
      }

      ArrayList<PsiElement> nodes = new ArrayList<>();
      // Annotators see every descendant of the file, while inspections run over the whole file
      // only when the holder requests them.
      OCElementUtil.fillChildrenRecursive(file, nodes);

      runCheckAndGetAnnotations(file, null, nodes, testHolder.isRunInspections() ? file : null, testHolder);

      // Expected annotations that were never produced add their messages here.
      testHolder.checkAllExpectedAnnotationsFound();

      return messages;
    });
  }

  /**
   * For a file node every descendant plus the file itself is annotated; any other node is
   * annotated alone. Inspections always run over nodeToCheck.
   */
  public void runCheckAndGetAnnotations(@NotNull PsiFile file,
                                        @Nullable Editor editor,
                                        @NotNull PsiElement nodeToCheck,
                                        @NotNull TestAnnotationInfoList testHolder) throws Exception {
    List<PsiElement> nodes = new ArrayList<>();
    if (nodeToCheck instanceof OCFile) {
      OCElementUtil.fillChildrenRecursive(nodeToCheck, nodes);
    }

    nodes.add(nodeToCheck);
    runCheckAndGetAnnotations(file, editor, nodes, nodeToCheck, testHolder);
  }

  /**
   * Returns the first ServiceLoader provider, or null if there is none or its configuration is
   * broken.
   */
  static @Nullable CidrExternalAnnotationsProvider getCidrExternalAnnotationsProvider() {
    try {
      return ServiceLoader.load(CidrExternalAnnotationsProvider.class).findFirst().orElse(null);
    }
    catch (ServiceConfigurationError ignored) {
      return null;
    }
  }

  @SuppressWarnings("JUnitAssertSameCheckCanBeIf")
  private void runCheckAndGetAnnotations(@NotNull PsiFile file,
                                         @Nullable Editor editor,
                                         @NotNull List<? extends PsiElement> nodesForAnnotator,
                                         @Nullable PsiElement nodeForInspections,
                                         @NotNull TestAnnotationInfoList testHolder) {
    // Range checking is off, so the holder accepts every problem and never touches editor, which
    // may be null here.
    ProblemsHolder problemsHolder = getTestProblemsHolder(false, file, editor, testHolder);
    testHolder.annotationsAdded(runAnnotators(file, nodesForAnnotator, getTestAnnotators()));

    if (nodeForInspections != null) {
      // Problem descriptors are converted by the holder into warnings and quick fixes, see
      // getTestProblemsHolder.
      runInspections(file, nodeForInspections).forEach(problemsHolder::registerProblem);
    }

    CidrExternalAnnotationsProvider provider = getCidrExternalAnnotationsProvider();
    if (provider != null) {
      provider.addExternalAnnotations(file, editor, nodesForAnnotator, nodeForInspections, testHolder);
    }
  }

  /**
   * Results are grouped by annotator in the order given, each annotator covering all elements.
   */
  public static @NotNull List<Annotation> runAnnotators(@NotNull PsiFile file,
                                                        @NotNull List<? extends PsiElement> elements,
                                                        Annotator @NotNull ... annotators) {
    List<Annotation> result = new ArrayList<>();
    for (Annotator annotator : annotators) {
      result.addAll(
        CodeInsightTestUtil.testAnnotator(annotator, elements.toArray(PsiElement.EMPTY_ARRAY))
      );
    }
    return result;
  }

  /**
   * Combines the standalone inspection classes with every registered local inspection extension,
   * then instantiates and runs on the fly each LocalInspectionTool subclass that
   * isIgnoredInspection does not exclude.
   */
  public static @NotNull List<ProblemDescriptor> runInspections(@NotNull PsiFile file, @NotNull PsiElement nodeForInspections) {
    List<ProblemDescriptor> result = new ArrayList<>();
    List<Class<?>> standaloneInspectionClasses = List.of(CidrInspectionToolProvider.getStandaloneInspectionClasses());
    List<Class<?>> localInspections =
      ContainerUtil.map(LocalInspectionEP.LOCAL_INSPECTION.getExtensions(), ep -> toInspectionClass(ep));
    for (Class<?> clazz : ContainerUtil.concat(standaloneInspectionClasses, localInspections)) {
      if (LocalInspectionTool.class.isAssignableFrom(clazz) && !isIgnoredInspection(clazz)) {
        //noinspection unchecked
        LocalInspectionTool inspection = ReflectionUtil.newInstance((Class<? extends LocalInspectionTool>)clazz);
        result.addAll(runInspection(file, nodeForInspections, inspection, true));
      }
    }
    return result;
  }

  /**
   * Formatting, spelling, line-separator and long-line inspections are left out of runInspections.
   */
  private static boolean isIgnoredInspection(Class<?> clazz) {
    return IncorrectFormattingInspection.class == clazz ||
           SpellCheckingInspection.class == clazz ||
           InconsistentLineSeparatorsInspection.class == clazz ||
           LongLineInspection.class == clazz;
  }

  /**
   * Runs under a DaemonProgressIndicator in a read action and returns the problems of this one
   * inspection over the collected elements.
   */
  public static @NotNull List<ProblemDescriptor> runInspection(@NotNull PsiFile file,
                                                               @NotNull PsiElement nodeForInspections,
                                                               @NotNull LocalInspectionTool inspection, boolean isOnTheFly) {
    Ref<List<ProblemDescriptor>> result = new Ref<>();
    ProgressManager.getInstance().runProcess(
      () -> ReadAction.run(() -> {
        List<PsiElement> elements = new ArrayList<>();
        nodeForInspections.accept(new OCRecursiveVisitor(){
          @SuppressWarnings("InstanceofIncompatibleInterface")
          @Override
          public void visitElement(@NotNull PsiElement element) {
            // Elements of the same class as the root are skipped, apart from the root itself, but
            // the walk still descends into them, so their children are inspected.
            if (element == nodeForInspections || !element.getClass().equals(nodeForInspections.getClass())) {
              elements.add(element);
            }

            super.visitElement(element);
          }
        });

        // The list is gathered parents-first; reversing it hands children to the engine before
        // their parents.
        Collections.reverse(elements);

        Map<LocalInspectionToolWrapper, List<ProblemDescriptor>> map =
          InspectionEngine.inspectElements(Collections.singletonList(new LocalInspectionToolWrapper(inspection)),
                                           file,
                                           file.getTextRange(),
                                           true,
                                           isOnTheFly,
                                           ProgressIndicatorProvider.getGlobalProgressIndicator(),
                                           elements,
                                           PairProcessor.alwaysTrue());
        //noinspection unchecked
        result.set(ContainerUtil.flatten(map.values()));
      }),
      new DaemonProgressIndicator()
    );
    //noinspection ConstantConditions
    return result.get();
  }

  /**
   * With checkRanges, a problem is kept only if its start element's text offset lies in
   * [selectionStart, selectionEnd): for a selection 10 to 20, offset 20 is dropped. Without it,
   * editor is never read.
   */
  public static @NotNull ProblemsHolder getTestProblemsHolder(boolean checkRanges,
                                                              @NotNull PsiFile file,
                                                              @Nullable Editor editor,
                                                              @NotNull TestAnnotationInfoList testHolder) {
    return new ProblemsHolder(InspectionManager.getInstance(file.getProject()), file, true) {
      @Override
      public void registerProblem(@NotNull ProblemDescriptor problem) {
        final int offset = problem.getStartElement().getTextOffset();
        if (!checkRanges || (editor.getSelectionModel().getSelectionStart() <= offset && offset < editor.getSelectionModel().getSelectionEnd())) {
          // The range runs from the start element's start to the end element's end, and every
          // problem is recorded as a WARNING whatever its own highlight type.
          TextRange range = new TextRange(problem.getStartElement().getTextRange().getStartOffset(),
                                          problem.getEndElement().getTextRange().getEndOffset());
          testHolder.annotationAdded(HighlightSeverity.WARNING,
                                     range,
                                     problem.getDescriptionTemplate());

          for (QuickFix fix : problem.getFixes()) {
            // Wrapped intentions are unwrapped; other local fixes are recorded only if they also
            // implement IntentionAction.
            if (fix instanceof IntentionWrapper) {
              testHolder.createQuickFix(range, ((IntentionWrapper)fix).getAction());
            } else if (fix instanceof LocalQuickFix && fix instanceof IntentionAction) {
              testHolder.createQuickFix(range, (IntentionAction)fix);
            }
          }

          // Suppress actions are added only for OCProblemGroup problems.
          if (problem.getProblemGroup() instanceof OCProblemGroup) {
            for (SuppressIntentionAction action : ((OCProblemGroup)problem.getProblemGroup()).getSuppressActions(null)) {
              testHolder.createQuickFix(range, action);
            }
          }
        }
      }
    };
  }

  /**
   * Gutter expectation compared by icon equality and tooltip text; toString adds the icon's
   * identity hash so icons with the same text can be told apart in a failure.
   */
  public static class GutterInfo {
    public final @NotNull Icon icon;
    public final @NotNull String tooltip;

    public GutterInfo(@NotNull Icon icon, @NotNull String tooltip) {
      this.icon = icon;
      this.tooltip = tooltip;
    }

    public GutterInfo(@NotNull GutterMark mark) {
      this.icon = mark.getIcon();
      this.tooltip = mark.getTooltipText();
    }

    @Override
    public String toString() {
      return "GutterInfo{" + "tooltip='" + tooltip + '\'' + "icon='" + icon + '\'' + '@' + System.identityHashCode(icon) + "}";
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      GutterInfo info = (GutterInfo)o;

      if (!icon.equals(info.icon)) return false;
      if (!tooltip.equals(info.tooltip)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = icon.hashCode();
      result = 31 * result + tooltip.hashCode();
      return result;
    }
  }

  @SuppressWarnings({"ConstantConditions", "unchecked"})
  public void edit(@NotNull PsiFile file, @NotNull Function<? super Document, Void> docFunction) {
    CommandProcessor.getInstance().executeCommand(file.getProject(), () -> ApplicationManager.getApplication().runWriteAction(() -> {
      PsiDocumentManager manager = PsiDocumentManager.getInstance(file.getProject());
      Document document = manager.getDocument(file);
      assertNotNull(document);

      docFunction.fun(document);

      manager.commitDocument(document); // commit before saving
      FileDocumentManager.getInstance().saveDocumentAsIs(document); // write the document to the file
    }), "change doc", "");
  }

  public void assertIcons(@NotNull PsiElement rootElement,
                          @Nullable Function<? super PsiElement, ? extends OCSymbol> symbolExtractor,
                          String... expectedIcons) {
    assertOrderedEquals(getIconsAsStrings(rootElement, symbolExtractor), expectedIcons);
  }

  /**
   * Walks the children of rootElement, not the root itself, and builds one string per ElementBase
   * that has both a base and a full icon, in document order.
   */
  public @NotNull List<String> getIconsAsStrings(@NotNull PsiElement rootElement,
                                                 @Nullable Function<? super PsiElement, ? extends OCSymbol> symbolExtractor) {
    List<String> actualIcons = new ArrayList<>();
    //noinspection unchecked
    rootElement.acceptChildren(new PsiRecursiveElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        // ElementBase children are not descended into here; every other element has no icon to
        // record, so only its children are visited.
        if (!(element instanceof ElementBase)) {
          super.visitElement(element);
          return;
        }

        // The extractor's symbol wins; only when it gives null does a declarator supply its own
        // symbol.
        OCSymbol symbol = null;

        if (symbolExtractor != null) {
          symbol = (OCSymbol)symbolExtractor.fun(element);
        }

        if (symbol == null && element instanceof OCSymbolDeclarator) {
          symbol = ((OCSymbolDeclarator)element).getSymbol();
        }

        String result = null;
        try {
          // The element's icons are read through reflection on ElementBase's getBaseIcon and
          // getElementIcon, with flags 0; any reflection failure is rethrown unchecked.
          Method method = ElementBase.class.getDeclaredMethod("getBaseIcon");
          method.setAccessible(true);
          Icon baseIcon = (Icon)method.invoke(element);

          method = ElementBase.class.getDeclaredMethod("getElementIcon", int.class);
          method.setAccessible(true);
          Icon fullIcon = (Icon)method.invoke(element, 0);

          if (baseIcon != null && fullIcon != null) result = printIcon(baseIcon, fullIcon);
        }
        catch (Exception e) {
          throw new RuntimeException(e);
        }

        // The symbol's icons are appended after " | " only when they print differently from the
        // element's.
        if (result != null && symbol != null) {
          Icon baseIcon = symbol.getBaseIcon();
          Icon fullIcon = symbol.computeFullIconNow(element, getProject());
          if (baseIcon != null && fullIcon != null) {
            String symbolIcons = printIcon(baseIcon, fullIcon);
            if (!symbolIcons.equals(result)) {
              result = result + " | " + symbolIcons;
            }
          }
        }

        if (result != null) {
          // Skips a string equal to the one before it when the element's parent is a function
          // declaration.
          boolean sameFunctionElement = element.getParent() instanceof OCFunctionDeclaration &&
                                        actualIcons.get(actualIcons.size() - 1).equals(result);
          if (!sameFunctionElement) {
            actualIcons.add(result);
          }
        }
        super.visitElement(element);
      }
    });
    return actualIcons;
  }

  public void assertLineMarkerIcons(@NotNull PsiElement rootElement,
                                    @NotNull RunLineMarkerContributor lineMarkerProvider,
                                    String... expectedIcons) {
    // Every stored test state is removed before the markers are collected.
    cleanTestsHistory();
    assertOrderedEquals(getLineMarkerIcons(rootElement, lineMarkerProvider), expectedIcons);
  }

  private void cleanTestsHistory() {
    TestStateStorage instance = TestStateStorage.getInstance(getProject());
    instance.getKeys().forEach(key -> instance.removeState(key));
  }

  public @NotNull List<String> getLineMarkerIcons(@NotNull PsiElement rootElement,
                                                  @NotNull RunLineMarkerContributor lineMarkerProvider) {
    List<String> actualIcons = new ArrayList<>();
    rootElement.acceptChildren(new PsiRecursiveElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        RunLineMarkerContributor.Info info = lineMarkerProvider.getInfo(element);
        if (info != null) {
          // Passing the same icon twice makes printIcon produce a single text without " - ".
          actualIcons.add(printIcon(info.icon, info.icon));
        }
        super.visitElement(element);
      }
    });
    return actualIcons;
  }

  @SuppressWarnings("Duplicates")
  public static @NotNull String printIcon(Icon baseIcon, Icon fullIcon) {
    String baseText = printIcon(baseIcon);
    String fullText = printIcon(fullIcon);
    return baseText.equals(fullText) ? baseText : baseText + " - " + fullText;
  }

  public void assertIcon(Icon expected, Icon actual) {
    assertEquals(printIcon(expected), printIcon(actual));
  }

  public static @NotNull String printIcon(Icon icon) {
    return printIcon(new StringBuilder(), icon).toString();
  }

  /**
   * Deferred and retrievable icons are unwrapped repeatedly until neither applies. Layered icons
   * print as "[a,b]" and row icons as "<a,b>", recursively; known icons print their field name and
   * others their toString, so a row of icons named A and B gives "<A,B>".
   */
  @SuppressWarnings("Duplicates")
  private static StringBuilder printIcon(StringBuilder builder, Icon icon) {
    while (true) {
      if (icon instanceof DeferredIcon) {
        icon = ((DeferredIcon) icon).evaluate();
        continue;
      }
      if (icon instanceof RetrievableIcon) {
        icon = ((RetrievableIcon) icon).retrieveIcon();
        continue;
      }
      break;
    }

    if (icon instanceof LayeredIcon) {
      builder.append("[");
      for (Icon subicon : ((LayeredIcon)icon).getAllLayers()) {
        printIcon(builder, subicon);
        builder.append(",");
      }
      // Removes only the comma added after the last layer; an icon with no layers prints as "[]".
      if (builder.charAt(builder.length() - 1) == ',') {
        builder.deleteCharAt(builder.length() - 1);
      }
      builder.append("]");
      return builder;
    }

    if (icon instanceof RowIcon) {
      builder.append("<");
      for (int i = 0; i < ((RowIcon)icon).getIconCount(); i++) {
        printIcon(builder, ((RowIcon)icon).getIcon(i));
        builder.append(",");
      }
      if (builder.charAt(builder.length() - 1) == ',') {
        builder.deleteCharAt(builder.length() - 1);
      }
      builder.append(">");
      return builder;
    }

    String res = iconToText(icon);
    builder.append(res);
    return builder;
  }

  /**
   * Filled once, when the class is initialized, from the icon holder classes below; addIconsClass
   * can register more.
   */
  private static final @NotNull Map<Icon, String> ICON_TO_TEXT = new HashMap<>();

  static {
    processIconContainerClass(ICON_TO_TEXT, CidrLangIcons.class);
    processIconContainerClass(ICON_TO_TEXT, CidrProjectModelIcons.class);
    processIconContainerClass(ICON_TO_TEXT, AllIcons.class);
  }

  private static String iconToText(Icon icon) {
    // A null icon yields null, which StringBuilder.append prints as "null".
    if (icon == null) return null;
    String result = ICON_TO_TEXT.get(icon);
    return result == null ? icon.toString() : result;
  }

  public static void addIconsClass(Class<?> c) {
    processIconContainerClass(ICON_TO_TEXT, c);
  }

  /**
   * Collects public static non-deprecated Icon fields, unwrapping retrievable icons so the keys
   * match what printIcon unwraps to. The "CodeAssistant" prefix is trimmed from names, and a name
   * already taken becomes fully qualified. A later field holding the same icon object replaces its
   * earlier name. Nested classes are processed recursively.
   */
  private static void processIconContainerClass(Map<Icon, String> map, Class aClass) {
    final String ICON_PREFIX = "CodeAssistant";
    try {
      for (Field field : aClass.getDeclaredFields()) {
        int modifiers = field.getModifiers();
        if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && field.getAnnotation(Deprecated.class) == null) {
          Object value = field.get(null);
          if (value instanceof Icon) {
            if (value instanceof RetrievableIcon) {
              value = ((RetrievableIcon)value).retrieveIcon();
            }
            String name = StringUtil.trimStart(field.getName(), ICON_PREFIX);
            if (map.containsValue(name)) {
              name = getFieldFQN(field, name);
            }
            map.put((Icon)value, name);
          }
        }
      }
      for (Class<?> eachSubclass : aClass.getDeclaredClasses()) {
        processIconContainerClass(map, eachSubclass);
      }
    }
    catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Builds the name from the field up through its enclosing classes, then reverses it: field Class
   * in AllIcons.Nodes gives "AllIcons.Nodes.Class".
   */
  private static @NotNull String getFieldFQN(@NotNull Field field, @NotNull String fieldName) {
    List<String> qualifiers = new ArrayList<>();
    qualifiers.add(fieldName);

    Class<?> declClass = field.getDeclaringClass();
    while (declClass != null) {
      qualifiers.add(declClass.getSimpleName());
      declClass = declClass.getDeclaringClass();
    }

    return StringUtil.join(ContainerUtil.reverse(qualifiers), ".");
  }

  public void expectCompletion(String prefix, String... items) {
    expectCompletion(prefix, 1, items);
  }

  public void expectCompletion(String prefix, int time, String... items) {
    doExpectCompletionContains(prefix, time, true, items);
  }

  public void expectCompletionContains(String prefix, int time, String... items) {
    doExpectCompletionContains(prefix, time, false, items);
  }

  /**
   * Both sides are sorted through CompletionResult.getItems, so order does not matter; no lookup
   * gives an empty actual list. Only the item strings are compared, since getItems does not use
   * the prefix. The exact mode compares the joined lists; the other only requires the expected
   * items to be present.
   */
  private void doExpectCompletionContains(String prefix, int time, boolean exactSet, String... expectedItems) {
    List<String> actualItems = ContainerUtil.map(ContainerUtil.notNullize(complete(time).getItems()), String::trim);
    List<LookupElement> expectedLookupElement = new ArrayList<>();
    for (String element : expectedItems) {
      expectedLookupElement.add(LookupElementBuilder.create(element));
    }
    String expectedString = StringUtil.join(new CompletionResult(prefix, expectedLookupElement).getItems(), ", ");
    if (exactSet) {
      String actualString = StringUtil.join(actualItems, ", ");
      assertEquals(expectedString, actualString);
    }
    else {
      UsefulTestCase.assertContainsElements(actualItems, expectedItems);
    }
  }

  /**
   * No lookup and an expected empty result both print "CompletionResult{myPrefix='null',
   * myElements=null}", so any shown lookup fails the comparison.
   */
  public void expectEmptyCompletion(int time) {
    CompletionResult result = complete(time);
    assertEquals(new CompletionResult(null, null).toString(), result.toString());
  }

  public @NotNull CompletionResult complete() {
    return complete(1);
  }

  public CompletionResult complete(CompletionType type) {
    return complete(type, 1);
  }

  public @NotNull CompletionResult complete(int time) {
    return complete(CompletionType.BASIC, time);
  }

  /**
   * When completion inserts its only item or finds nothing, no lookup is shown and a null result
   * is returned; otherwise the prefix comes from the first item's pattern.
   */
  public @NotNull CompletionResult complete(@NotNull CompletionType type, int time) {
    new CodeCompletionHandlerBase(type).invokeCompletion(getProject(), getEditor(), time);
    LookupImpl lookup = (LookupImpl)LookupManager.getActiveLookup(getEditor());
    if (lookup == null) {
      return new CompletionResult(null, null);
    }
    return new CompletionResult(lookup.itemPattern(lookup.getItems().get(0)), lookup.getItems());
  }

  public void checkFolding(String content, String folded) {
    checkFolding(content, folded, "test.m");
  }

  public void checkFoldingCPP(String content, String folded) {
    checkFolding(content, folded, "test.cpp");
  }

  public PsiFile checkFolding(String content, String folded, String fileName) {
    return checkFolding(content, folded, false, fileName, true);
  }

  /**
   * Both texts have their margins trimmed. CollapseBlock runs first when asked, and highlighting
   * runs when waitForCodePass is set, before the folding description is compared.
   */
  public <T extends PsiFile> T checkFolding(String content,
                                            String folded,
                                            boolean performCollapseBlock,
                                            String fileName,
                                            boolean waitForCodePass) {
    content = CidrTestUtils.trimMargin(content);
    folded = CidrTestUtils.trimMargin(folded);
    T file = configureByText(content, fileName);
    if (performCollapseBlock) {
      getFixture().performEditorAction("CollapseBlock");
    }
    if (waitForCodePass) {
      getFixture().doHighlighting();
    }
    assertEquals(folded, ((CodeInsightTestFixtureImpl)getFixture()).getFoldingDescription(true));
    return file;
  }

  /**
   * Snapshot of a lookup's items; null elements stand for no lookup, and then every item accessor
   * returns null.
   */
  public static class CompletionResult {
    private final String myPrefix;
    private final List<LookupElement> myElements;

    public CompletionResult(String prefix, List<LookupElement> elements) {
      myPrefix = prefix;
      myElements = elements;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      CompletionResult other = (CompletionResult)o;

      if (!Objects.equals(myPrefix, other.myPrefix)) return false;
      if (!Comparing.equal(getItems(), other.getItems())) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Calls myPrefix.hashCode directly, so a result built with a null prefix cannot be hashed.
      int result = myPrefix.hashCode();
      result = 31 * result + getItems().hashCode();
      return result;
    }

    @Override
    public String toString() {
      return "CompletionResult{" + "myPrefix='" + myPrefix + '\'' + ", myElements=" + getItems() + '}';
    }

    /**
     * Lookup strings in sorted order.
     */
    public List<String> getItems() {
      return getItemImpl(element -> element.getLookupString());
    }

    /**
     * Items for which filter returns false are dropped; a null filter keeps all.
     */
    public List<String> getItems(boolean sorted, @Nullable Function<? super LookupElement, Boolean> filter) {
      return getItemImpl(element -> lookupStringIfAccepted(filter, element), sorted);
    }

    public List<String> getFullRenderedItems() {
      return getFullRenderedItems(true, null);
    }

    public List<String> getFullRenderedItems(boolean sorted, @Nullable Function<? super LookupElement, Boolean> filter) {
      return getItemImpl(element -> renderFullText(filter, element), sorted);
    }

    /**
     * Renders every element and sorts by item text; null when there is no lookup.
     */
    public List<LookupElementPresentation> getRenderedElementPresentations() {
      if (myElements == null) {
        return null;
      }
      return myElements
        .stream()
        .map(LookupElementPresentation::renderElement)
        .sorted(Comparator.comparing(LookupElementPresentation::getItemText))
        .collect(Collectors.toList());
    }

    /**
     * Returns *unsorted* elements!
     */
    public @Nullable List<LookupElement> getElements() {
      if (myElements == null) {
        return null;
      }
      return Collections.unmodifiableList(myElements);
    }

    /**
     * Entries mapped to null are skipped; sorting is optional.
     */
    private @Nullable List<String> getItemImpl(Function<LookupElement, @Nullable String> map, boolean sorted) {
      if (myElements == null) {
        return null;
      }

      List<String> answer = new ArrayList<>();
      for (LookupElement element : myElements) {
        String mapped = map.fun(element);
        if (mapped != null) answer.add(map.fun(element));
      }
      if (sorted) Collections.sort(answer);
      return answer;
    }

    private @Nullable List<String> getItemImpl(Function<LookupElement, String> map) {
      return getItemImpl(map, true);
    }

    /**
     * Renders as item text, then tail text, then ":" and type text, wrapped in "~" when struck
     * out. For example item "foo", tail "(int x)" and type "void" give "foo(int x):void", or
     * "~foo(int x):void~" when deprecated. The expensive renderer is used when the element has
     * one.
     */
    private static String renderFullText(Function filter, LookupElement element) {
      if (filter != null && !(Boolean)filter.fun(element)) {
        return null;
      }

      LookupElementRenderer<LookupElement> expensiveRenderer = element.getExpensiveRenderer();
      LookupElementPresentation presentation;
      if (expensiveRenderer != null) {
        presentation = new LookupElementPresentation();
        expensiveRenderer.renderElement(element, presentation);
      }
      else {
        presentation = LookupElementPresentation.renderElement(element);
      }

      StringBuilder buffer = new StringBuilder();
      if (presentation.isStrikeout()) {
        buffer.append("~");
      }

      if (presentation.getItemText() != null) {
        buffer.append(presentation.getItemText());
      }

      if (presentation.getTailText() != null) {
        buffer.append(presentation.getTailText());
      }

      if (presentation.getTypeText() != null) {
        buffer.append(":").append(presentation.getTypeText());
      }

      if (presentation.isStrikeout()) {
        buffer.append("~");
      }

      return buffer.toString();
    }

    private static String lookupStringIfAccepted(Function filter, LookupElement element) {
      if (filter != null && !(Boolean)filter.fun(element)) {
        return null;
      }
      return element.getLookupString();
    }
  }

  /**
   * Passes when the file's language standard equals any of the expected values.
   */
  public void assertLanguageStandard(@NotNull String relativeFile, OCLanguageStandard @NotNull ... expected) {
    assertLanguageStandard(myProjectFixture.getProjectSubOCFile(relativeFile), expected);
  }

  public void assertLanguageStandard(@NotNull PsiFile file, OCLanguageStandard @NotNull ... expected) {
    ApplicationManager.getApplication().runReadAction(() -> {
      OCLanguageStandard std = OCCompilerFeaturesHelper.getFeatureForFile(file, null, OCCompilerFeatures.LANGUAGE_STANDARD);
      Assert.assertTrue("Wrong language standard for " + file.getName() + "\n\texpected: " + Arrays.toString(expected) + "\n\tactual:   " + std,
                        ArrayUtil.contains(std, expected));
    });
  }

  public void assertClangFeature(@NotNull String relativeFile, @NotNull String feature, @Nullable String value) {
    doAssertClangFeatureOrExtension(true, null, relativeFile, feature, value);
  }

  public void assertClangFeature(@NotNull OCResolveConfiguration configuration, @NotNull String relativeFile, @NotNull String feature, @Nullable String value) {
    doAssertClangFeatureOrExtension(true, configuration, relativeFile, feature, value);
  }

  public void assertClangExtension(@NotNull String relativeFile, @NotNull String feature, @Nullable String value) {
    doAssertClangFeatureOrExtension(false, null, relativeFile, feature, value);
  }

  public void assertClangExtension(@NotNull OCResolveConfiguration configuration, @NotNull String relativeFile, @NotNull String feature, @Nullable String value) {
    doAssertClangFeatureOrExtension(false, configuration, relativeFile, feature, value);
  }

  /**
   * Expands "__has_feature(name)" or "__has_extension(name)" in the file under the given
   * configuration. A literal result is compared by its unescaped text; other expressions by their
   * text. A null value expects the call to stay unexpanded, and an empty actual text counts as
   * null.
   */
  void doAssertClangFeatureOrExtension(boolean isFeature, @Nullable OCResolveConfiguration configuration, @NotNull String relativeFile, @NotNull String name, @Nullable String value) {
    String kind = isFeature ? "feature" : "extension";
    String macroCallText = "__has_" + kind + "(" + name + ")";
    OCFile file = setFileConfiguration(configuration, myProjectFixture.getProjectSubOCFile(relativeFile));
    OCExpression expression = WriteAction.computeAndWait(() -> OCElementFactory.expressionFromText(macroCallText, file, false));
    ApplicationManager.getApplication().runReadAction(() -> {
      String expectedValue = value == null ? macroCallText : value;
      String actualValue = expression instanceof OCLiteralExpression ? ((OCLiteralExpression)expression).getUnescapedLiteralText() : expression.getText();
      assertEquals(kind + " " + name + " expected to be " + expectedValue + " in file " + relativeFile, expectedValue, StringUtil.nullize(actualValue));
    });
  }


  /**
   * Configures the text as a file of the given language kind, then types and checks the popup.
   */
  public @NotNull CompletionResult assertAutoPopup(@NotNull String text,
                                                   @NotNull String typedText,
                                                   @NotNull OCLanguageKind ocLanguageKind,
                                                   boolean shouldPopup) {
    configureByText(text, ocLanguageKind);
    return assertAutoPopup(typedText, shouldPopup);
  }

  /**
   * Types with pauses so the auto-popup can appear, asserts whether a lookup is shown, and returns
   * its items or an empty result.
   */
  public @NotNull CompletionResult assertAutoPopup(@NotNull String typedText,
                                                   boolean shouldPopup) {
    typeWithPauses(typedText);
    LookupImpl lookup = getLookup();
    if (shouldPopup) {
      Assert.assertNotNull(lookup);
    }
    else {
      assertNull(lookup);
    }
    if (lookup == null) {
      return new CompletionResult(null, null);
    }
    List<LookupElement> items = lookup.getItems();
    return new CompletionResult(lookup.itemPattern(items.get(0)), items);
  }

  private @Nullable LookupImpl getLookup() {
    return (LookupImpl)LookupManager.getActiveLookup(getEditor());
  }

  /**
   * Sets the user-selected configuration in a write action. If that invalidated the PSI, the
   * same-language PSI is fetched again from the view provider, so callers must use the returned
   * file. It then flushes EDT events when off the EDT, waits for indexing, and processes pending
   * symbol tables in smart mode.
   */
  public @NotNull <T extends PsiFile> T setFileConfiguration(OCResolveConfiguration configuration, T file) {
    T result = WriteAction.computeAndWait(() -> {
      OCFileActiveConfigurationCache.setUserSelectedConfiguration(file, configuration);
      if (file.isValid()) {
        return file;
      }
      FileViewProvider provider = PsiManager.getInstance(getProject()).findViewProvider(file.getVirtualFile());
      //noinspection unchecked
      return (T)provider.getPsi(file.getLanguage());
    });
    Application application = ApplicationManager.getApplication();
    if (!application.isDispatchThread()) {
      application.invokeAndWait(UIUtil::dispatchAllInvocationEvents);
    }
    IndexingTestUtil.waitUntilIndexesAreReady(getProject());
    DumbService.getInstance(getProject())
      .runReadActionInSmartMode(
        () -> FileSymbolTablesCache.getInstance(getProject()).ensurePendingFilesProcessed()
      );
    return result;
  }

  public static DefineDescription resolved(@NotNull String name) {
    return new DefineDescription(name, DefineDescription.State.resolved, null);
  }

  public static DefineDescription resolved(@NotNull String name, @NotNull String value) {
    return new DefineDescription(name, DefineDescription.State.resolved, value);
  }

  public static DefineDescription notResolved(@NotNull String name) {
    return new DefineDescription(name, DefineDescription.State.not_resolved, null);
  }

  public static DefineDescription declared(@NotNull String name) {
    return new DefineDescription(name, DefineDescription.State.declared, null);
  }

  public @NotNull String convertToOsDependentPath(@NotNull String anyPath) {
    return SystemInfo.isWindows ? anyPath.replace('/', '\\') : anyPath;
  }

  /**
   * Each row pairs a macro name with the expected text of its definition. All mismatches and
   * undefined macros are gathered first, so one failure lists them all.
   */
  public static void assertDefines(@NotNull OCResolveConfiguration configuration, @NotNull OCFile ocFile, String[] @NotNull [] cmdLineDefines) {
    OCInclusionContext context = OCInclusionContext.sourceParsingContext(configuration, ocFile.getKind(), ocFile);
    List<String> problems = new ArrayList<>();
    for (final String[] macroName2Value : cmdLineDefines) {
      OCMacroSymbol def = context.getDefinition(macroName2Value[0]);
      if (def == null) {
        problems.add("Undefined macro " + macroName2Value[0]);
        continue;
      }
      if (!macroName2Value[1].equals(def.toString())) {
        problems.add("Wrong macro from compiler flag:\nexpected: " + macroName2Value[1] + "\nactual: " + def);
      }
    }
    assertEmpty(problems);
  }

  /**
   * Walks the file under the configuration and records macro call names as resolved with
   * replacement text, and reference names as resolved or not_resolved by resolve(). For
   * declarations not produced by a macro it records the type text or first declarator as
   * not_resolved, or the first declarator's name as declared unless it is "ignore". Order must
   * match the expectations.
   */
  public void assertDefines(@NotNull OCResolveConfiguration configuration, @NotNull OCFile file, DefineDescription... expectedDefines) {
    List<DefineDescription> actual = new ArrayList<>();
    OCFile finalFile = setFileConfiguration(configuration, file);
    ApplicationManager.getApplication().invokeAndWait(() -> {
    }); // flush pending EDT events
    EdtTestUtil.runInEdtAndWait(() -> ApplicationManager.getApplication().runReadAction(() -> {
      finalFile.accept(new OCRecursiveVisitor() {
        @Override
        public void visitOCElement(OCElement elem) {
          if (elem instanceof OCReferenceElement) {
            if (elem.getParent() instanceof OCMacroCall) {
              actual.add(resolved(((OCReferenceElement)elem).getName(), ((OCMacroCall)elem.getParent()).getReplacementText()));
            }
            else if ((elem.getParent() instanceof OCReferenceExpression) || (elem.getParent() instanceof OCTypeElement)) {
              OCReferenceElement elem1 = (OCReferenceElement)elem;
              actual.add(elem1.resolve() != null ? resolved(elem1.getName()) : notResolved(elem1.getName()));
            }
          }
          else if (OCElementUtil.getElementMacroCall(elem) == null) {
            if (elem instanceof OCDeclaration) {
              List<OCDeclarator> declarators = ((OCDeclaration)elem).getDeclarators();
              OCTypeElement type = ((OCDeclaration)elem).getTypeElement();
              if (declarators.isEmpty()) {
                actual.add(notResolved(type.getText()));
              }
              else if (type.isEmpty()) {
                actual.add(notResolved(declarators.get(0).getText()));
              }
              else {
                String name = declarators.get(0).getName();
                if (!"ignore".equals(name))
                  actual.add(declared(name));
              }
            }
          }
          super.visitOCElement(elem);
        }
      });
    }));

    assertOrderedEquals("Incorrect defines for file " + file.getName() + " in config " + configuration.getDisplayName(), actual,
                        expectedDefines);
  }


  /**
   * Expected include: the directive text with its brackets or quotes, plus the project PsiFile it
   * resolves to, a bare file name for files outside the project, or neither for an unresolved
   * include, printed as "<unresolved>".
   */
  public static final class IncludeDescription {
    @NotNull String includeText;
    String includedPath;
    PsiFile includedFile;

    private IncludeDescription(@NotNull String includeText) {
      this.includeText = includeText;
    }

    private IncludeDescription(@NotNull String includeText, @NotNull String includedPath) {
      this.includeText = includeText;
      this.includedPath = includedPath;
    }

    private IncludeDescription(@NotNull String includeText, @NotNull PsiFile includedFile) {
      this.includeText = includeText;
      this.includedFile = includedFile;
    }

    @Override
    public String toString() {
      String result = includeText + "->";
      if (includedFile != null)
        result += includedFile.getVirtualFile().getPath();
      else if (includedPath != null)
        result += includedPath;
      else
        result += "<unresolved>";
      return result;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      IncludeDescription that = (IncludeDescription)o;

      if (!includeText.equals(that.includeText)) return false;
      if (!Objects.equals(includedFile, that.includedFile)) return false;
      if (!Objects.equals(includedPath, that.includedPath)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = includeText.hashCode();
      result = 31 * result + (includedPath != null ? includedPath.hashCode() : 0);
      result = 31 * result + (includedFile != null ? includedFile.hashCode() : 0);
      return result;
    }
  }

  /**
   * Expected macro observation compared on state, name and value; toString gives for example
   * "resolved FOO=1".
   */
  public static class DefineDescription {
    enum State {
      declared,
      resolved,
      not_resolved
    }

    final String name;
    final State state;
    final String value;

    public DefineDescription(String name, State state, String value) {
      this.name = name;
      this.state = state;
      this.value = value;
    }

    @Override
    public String toString() {
      return state + " " + name + (value != null ? "=" + value : "");
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      DefineDescription that = (DefineDescription)o;

      if (state != that.state) return false;
      if (!Objects.equals(name, that.name)) return false;
      if (!Objects.equals(value, that.value)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = name != null ? name.hashCode() : 0;
      result = 31 * result + state.hashCode();
      result = 31 * result + (value != null ? value.hashCode() : 0);
      return result;
    }
  }

  public static IncludeDescription unresolved(@NotNull String includeText) {
    return new IncludeDescription(includeText);
  }

  public static IncludeDescription inc(@NotNull String includeText, @NotNull PsiFile includeFile) {
    return new IncludeDescription(includeText, includeFile);
  }

  public static IncludeDescription inc(@NotNull String includeText, @NotNull String includedPath) {
    return new IncludeDescription(includeText, includedPath);
  }

  /**
   * For each include directive in order it rebuilds the text with angle brackets or quotes.
   * Targets inside the project directory are compared as PsiFiles, other targets only by file
   * name, so "<stdio.h>" resolved to a system header must be expected as inc("<stdio.h>",
   * "stdio.h").
   */
  public void assertIncludes(@NotNull OCResolveConfiguration configuration, @NotNull OCFile file, IncludeDescription... expected) {
    file = setFileConfiguration(configuration, file);

    OCFile finalFile = file;
    ApplicationManager.getApplication().invokeAndWait(() -> {
    }); // flush pending EDT events
    EdtTestUtil.runInEdtAndWait(() -> ApplicationManager.getApplication().runReadAction(() -> {
      List<IncludeDescription> actual = new ArrayList<>();
      for (OCIncludeDirective each : finalFile.findIncludeDirectives()) {
        boolean library = each.isAngleBrackets();
        String pref = library ? "<" : "\"";
        String suf = library ? ">" : "\"";
        String importedText = pref + each.getReferenceText() + suf;
        PsiFile importedFile = each.getIncludedFile();
        IncludeDescription desc;
        if (importedFile == null) {
          desc = new IncludeDescription(importedText);
        }
        else if (VfsUtilCore.isAncestor(myProjectFixture.getProjectDir(), importedFile.getVirtualFile(), false)) {
          desc = inc(importedText, importedFile);
        }
        else {
          desc = inc(importedText, importedFile.getName());
        }
        actual.add(desc);
      }

      assertOrderedEquals("incorrect imports in configuration " + configuration.getDisplayName() + " for file " + finalFile.getName(),
                          actual, expected);
    }));
  }

  /**
   * Walks provider parents from the leaf at offset, keeps the accepted elements and returns them
   * root first; empty when there is no element or no provider for the language.
   */
  @NotNull
  public List<Crumb> getBreadcrumbsAt(int offset) {
    PsiElement element = getFile().findElementAt(offset);
    if (element == null) {
      return Collections.emptyList();
    }

    Language language = element.getContainingFile().getLanguage();
    BreadcrumbsProvider provider = BreadcrumbsUtil.getInfoProvider(language);
    if (provider == null) {
      return Collections.emptyList();
    }

    List<Crumb> result = new ArrayList<>();
    while (element != null) {
      if (provider.acceptElement(element)) {
        result.add(new Crumb.Impl(provider, element));
      }
      element = provider.getParent(element);
    }

    return ContainerUtil.reverse(result);
  }

  /**
   * Loads the extension's implementation class by name; a missing class is rethrown unchecked.
   */
  private static Class toInspectionClass(LocalInspectionEP ex) {
    try {
      return Class.forName(ex.implementationClass);
    }
    catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  private static String presentableText(NavigationItem item) {
    return item.getPresentation().getPresentableText();
  }

  private static boolean isSearchEverywhereMismatch(boolean isClass, NavigationItem item) {
    return isClass ? !SearchEverywhereClassifier.EP_Manager.isClass(item) : !SearchEverywhereClassifier.EP_Manager.isSymbol(item);
  }

  /**
   * Line and column are 1-based: a usage at offset 25 on line index 2 starting at offset 20 prints
   * as "a.cpp:3:6".
   */
  private String describeUsageLocation(UsageInfo info) {
    Document document = PsiDocumentManager.getInstance(getProject()).getDocument(info.getFile());
    int startOffset = info.getSegment().getStartOffset();
    int line = document.getLineNumber(startOffset);
    return info.getVirtualFile().getName() + ":" + (line + 1) + ":" + (startOffset - document.getLineStartOffset(line) + 1);
  }
}
