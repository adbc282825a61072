/*
 * Turns clangd data-flow analysis results for C/C++ files, and Objective-C files in unit tests,
 * into IDE problems with quick fixes. The static run builds a DFA input for a list of files and
 * computes the analysis under time limits. It can also write an IR dump, then pulls each relation
 * the enabled inspections need from the result inside one read action. processTuples resolves
 * every DfaTuple's attributes to PSI elements, numbers or strings, and registerWarnings filters,
 * sorts, words and attaches fixes to those converted tuples. Per-relation message builders, fix
 * builders and exclusion predicates are small lambdas; a null message or inspection class from
 * them drops a tuple.
 */
package com.jetbrains.cidr.lang.dfa.bridge;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.rml.dfa.AnalysisOptions;
import com.intellij.rml.dfa.DfaAnalysisRmlResult;
import com.intellij.rml.dfa.DfaRegistry;
import com.intellij.rml.dfa.analyzes.ConstantConditionsGlobalAnalysisKt;
import com.intellij.rml.dfa.analyzes.ParametersSubstitutorAnalysisKt;
import com.intellij.rml.dfa.attributes.Attribute;
import com.intellij.rml.dfa.attributes.DfaTuple;
import com.intellij.rml.dfa.ide.DfaIntentionActionProvider;
import com.intellij.rml.dfa.ir.IrEnvironment;
import com.intellij.rml.dfa.ir.IrLocation;
import com.intellij.rml.dfa.ir.IrLocationOwner;
import com.intellij.rml.dfa.ir.IrProject;
import com.intellij.rml.dfa.rml.DfaConstants;
import com.intellij.rml.dfa.rml.DfaConstantsKt;
import com.intellij.rml.dfa.test.DfaTestUtils;
import com.intellij.rml.dfa.test.IrSerializationProvider;
import com.intellij.rml.dfa.test.IrSerializer;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.lang.OCInspectionsBundle;
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridge;
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangQuickFixFactoryKt;
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.DFARawTuple;
import com.jetbrains.cidr.lang.dfa.DFATuplesParserKt;
import com.jetbrains.cidr.lang.dfa.OCControlFlowBuilder;
import com.jetbrains.cidr.lang.dfa.OCControlFlowGraph;
import com.jetbrains.cidr.lang.dfa.OCDFAInput;
import com.jetbrains.cidr.lang.dfa.OCDFAInspectionBaseRunner;
import com.jetbrains.cidr.lang.dfa.OCDFAUtilsBase;
import com.jetbrains.cidr.lang.dfa.OCInstruction;
import com.jetbrains.cidr.lang.dfa.OCLocalDefinitionsSearcher;
import com.jetbrains.cidr.lang.dfa.analyzes.ArrayIndexOutOfBoundsAnalysisKt;
import com.jetbrains.cidr.lang.dfa.analyzes.EndlessLoopAndUnreachableNodesAnalysisKt;
import com.jetbrains.cidr.lang.dfa.analyzes.EscapeAnalysisKt;
import com.jetbrains.cidr.lang.dfa.analyzes.InfiniteRecursionAnalysisKt;
import com.jetbrains.cidr.lang.dfa.analyzes.LoopConditionsAnalysisKt;
import com.jetbrains.cidr.lang.dfa.analyzes.UnusedAnalysisKt;
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppConstantConditionsExtensionKt;
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppParametersSubstitutorExtensionKt;
import com.jetbrains.cidr.lang.dfa.analyzes.input.GlobalInput;
import com.jetbrains.cidr.lang.dfa.translator.OCRmlToIrTranslatorExtension;
import com.jetbrains.cidr.lang.inspections.OCChecksSettings;
import com.jetbrains.cidr.lang.inspections.OCDFAInspection;
import com.jetbrains.cidr.lang.inspections.OCInspection;
import com.jetbrains.cidr.lang.inspections.OCInspectionBase;
import com.jetbrains.cidr.lang.inspections.OCInspections;
import com.jetbrains.cidr.lang.inspections.OCProblemRegister;
import com.jetbrains.cidr.lang.inspections.SimplifyInspectionKt;
import com.jetbrains.cidr.lang.inspections.dfa.DFARunner;
import com.jetbrains.cidr.lang.inspections.dfa.OCDFAInspectionConfigUtil;
import com.jetbrains.cidr.lang.parser.OCLexerTokenTypes;
import com.jetbrains.cidr.lang.preprocessor.OCMacroForeignLeafElement;
import com.jetbrains.cidr.lang.psi.OCBinaryExpression;
import com.jetbrains.cidr.lang.psi.OCCallable;
import com.jetbrains.cidr.lang.psi.OCClassDeclaration;
import com.jetbrains.cidr.lang.psi.OCCompoundInitializer;
import com.jetbrains.cidr.lang.psi.OCConditionalExpression;
import com.jetbrains.cidr.lang.psi.OCConstructorFieldInitializer;
import com.jetbrains.cidr.lang.psi.OCCoyieldStatement;
import com.jetbrains.cidr.lang.psi.OCCppCoawaitExpression;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.psi.OCElement;
import com.jetbrains.cidr.lang.psi.OCExpression;
import com.jetbrains.cidr.lang.psi.OCFile;
import com.jetbrains.cidr.lang.psi.OCFunctionDeclaration;
import com.jetbrains.cidr.lang.psi.OCFunctionDefinition;
import com.jetbrains.cidr.lang.psi.OCIfStatement;
import com.jetbrains.cidr.lang.psi.OCLoopStatement;
import com.jetbrains.cidr.lang.psi.OCParameterList;
import com.jetbrains.cidr.lang.psi.OCPostfixExpression;
import com.jetbrains.cidr.lang.psi.OCPrefixExpression;
import com.jetbrains.cidr.lang.psi.OCReferenceElement;
import com.jetbrains.cidr.lang.psi.OCStatement;
import com.jetbrains.cidr.lang.psi.OCStruct;
import com.jetbrains.cidr.lang.psi.OCStructuredBindingDeclaration;
import com.jetbrains.cidr.lang.psi.impl.OCCppCoreturnStatementImpl;
import com.jetbrains.cidr.lang.psi.visitors.OCRecursiveVisitor;
import com.jetbrains.cidr.lang.quickfixes.OCAddInitializerIntentionAction;
import com.jetbrains.cidr.lang.quickfixes.OCChangeElementIntentionAction;
import com.jetbrains.cidr.lang.quickfixes.OCChangeGCCAttributeIntentionAction;
import com.jetbrains.cidr.lang.quickfixes.OCInlineParameterFix;
import com.jetbrains.cidr.lang.quickfixes.OCRemoveDeclarationButInitializerIntentionAction;
import com.jetbrains.cidr.lang.quickfixes.OCRemoveDeclarationIntentionAction;
import com.jetbrains.cidr.lang.quickfixes.OCRemoveInitializerIntentionAction;
import com.jetbrains.cidr.lang.symbols.OCResolveContext;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;
import com.jetbrains.cidr.lang.symbols.OCSymbolWithParent;
import com.jetbrains.cidr.lang.symbols.cpp.OCDeclaratorSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCFunctionSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCStructSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCSymbolWithQualifiedName;
import com.jetbrains.cidr.lang.types.OCIntType;
import com.jetbrains.cidr.lang.types.OCStructType;
import com.jetbrains.cidr.lang.types.OCType;
import com.jetbrains.cidr.lang.types.OCTypeParameterType;
import com.jetbrains.cidr.lang.util.OCElementFactory;
import com.jetbrains.cidr.lang.util.OCElementUtil;
import com.jetbrains.cidr.lang.util.OCElementsRange;
import com.jetbrains.cidr.lang.util.OCSimplifyUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Implements DFARunner through canRun and the per-file run. It declares no fields, so all state
 * flows through locals, project user data and the static helpers.
 */
public class OCDFAInspectionRunner extends OCDFAInspectionBaseRunner implements DFARunner {
  /**
   * Accepts only OCFile instances with clangd DFA enabled, clangd running and clangd errors shown
   * for the file's virtual file; the first failed check returns false. Objective-C files pass only
   * in unit-test mode, so outside tests they are never analysed by this runner.
   */
  @Override
  public boolean canRun(@NotNull PsiFile file) {
    if (!(file instanceof OCFile)) return false;
    if (!OCDFAInspectionConfigUtil.isClangdDFAEnabled(file)) return false;
    if (!ClangUtils.isClangdOn(file.getProject()) ||
        !ClangdBridge.isClangdShowErrors(file.getProject(), file.getViewProvider().getVirtualFile())) {
      return false;
    }

    if (((OCFile)file).getKind().isObjC()) {
      return ApplicationManager.getApplication().isUnitTestMode();
    }

    return true;
  }

  /**
   * Entry point for one file. Project user data TEST_PROBLEMS_HOLDER and TEST_SCOPE, when set,
   * replace the given holder and the one-file scope, so a test can collect problems from several
   * files into one holder. The file itself is always passed as the scope object, which selects the
   * per-file time limit and allows the too-complex warning in the static run.
   */
  @Override
  public void run(@NotNull PsiFile psiFile,
                  @NotNull ProblemsHolder problemsHolder,
                  @Nullable Predicate<Class<? extends OCInspectionBase.DfaMarker>> filter) {
    ProblemsHolder testProblemsHolder = psiFile.getProject().getUserData(TEST_PROBLEMS_HOLDER);
    List<VirtualFile> testScope = psiFile.getProject().getUserData(TEST_SCOPE);

    ProblemsHolder holder = testProblemsHolder != null ? testProblemsHolder : problemsHolder;
    List<VirtualFile> scope = testScope != null ? testScope : Collections.singletonList(psiFile.getVirtualFile());

    run(scope, psiFile, psiFile.getProject(), new OCProblemRegister.ProblemConsumer(holder), filter);
  }

  /**
   * Runs the full analysis for a list of files. The scope object only steers behaviour: a PsiFile
   * gets the project time limit for both the whole run and each function, any other object gets -1
   * as the overall limit and the batch per-function limit, and only an OCFile scope can receive
   * the too-complex warning.
   */
  public static void run(@NotNull List<VirtualFile> files,
                         @NotNull Object scope,
                         @NotNull Project project,
                         @NotNull OCProblemRegister.ProblemConsumer consumer,
                         @Nullable Predicate<Class<? extends OCInspectionBase.DfaMarker>> filter) {
    long timeLimit = scope instanceof PsiFile ? OCDFAUtilsBase.getTimeLimit(project) : -1;
    long perFunctionTimeLimit = scope instanceof PsiFile ? timeLimit : OCDFAUtilsBase.getPerFunctionBatchTimeLimit(project);
    // The third argument is true exactly when the consumer is not on-the-fly. A null input ends
    // the run with no output at all; an empty one only logs, and only when DFA logging is enabled.
    OCDFAInput dfaInput = getDFAInput(files, project, !consumer.isOnTheFly());
    if (dfaInput == null) return;
    if (dfaInput.isEmpty()) {
      if (DfaRegistry.isLogEnabled()) LOG.warn("DFA input is empty");
      return;
    }

    // Too complex input is not analysed. The warning is reported only for an OCFile scope, because
    // it needs a PSI tree to anchor on.
    if (dfaInput.isTooComplex()) {
      if (DfaRegistry.isLogEnabled()) LOG.warn("DFA input is empty because the file is too large");
      if (scope instanceof OCFile) {
        reportTimeOverWarning(consumer, (OCFile)scope, OCInspectionsBundle.message("inspection.message.file.too.complex.to.perform.data.flow.analysis"));
      }
      return;
    }

    // With exactly one file, registerWarnings later skips elements whose containing file differs
    // from it. With several files the null value turns that filter off, so any file in the list
    // can receive problems.
    VirtualFile file = files.size() == 1 ? files.get(0) : null;
    // The result may be null; that case is handled inside the read action below with the same
    // too-complex warning.
    DfaAnalysisRmlResult result = computeDFA(dfaInput, project, timeLimit, perFunctionTimeLimit, -1,
                                             AnalysisOptions.INSTANCE.getDefaultOptions(), file);

    // When the project carries a GENERATE_IR path, all input tuples are translated to IR with
    // OCRmlToIrTranslatorExtension, serialized with the analysis result and warning locations, and
    // written to that path. A write failure is only logged and does not stop problem reporting.
    String generateIR = project.getUserData(GENERATE_IR);
    if (generateIR != null) {
      DfaTestUtils testUtils = ApplicationManager.getApplication().getService(DfaTestUtils.class);

      Pair<IrProject, Map<IrLocationOwner, Attribute>> topLevelDecls = testUtils.translateToIR(dfaInput.getAllTuples(), Collections.singletonList(new OCRmlToIrTranslatorExtension()));

      IrSerializer serializer = IrSerializationProvider.Companion.getInstance().createIrSerializer();
      serializer.setAnalysisResult(result);
      serializer.setWarningLocations(topLevelDecls.component2());
      serializer.serialize(topLevelDecls.component1());

      try {
        FileUtil.writeToFile(new File(generateIR), serializer.getResult());
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }

    // Everything below reads PSI (resolving tuple locations, walking parents, resolving symbols),
    // so it runs under one read action. Each block is gated by shouldRunInspection, so a filter
    // accepting a single inspection class still gets the full analysis computed above but
    // registers only that class's problems.
    ReadAction.run(() -> {
      if (result == null) {
        if (scope instanceof OCFile) {
          reportTimeOverWarning(consumer, (OCFile)scope, OCInspectionsBundle.message("inspection.message.file.too.complex.to.perform.data.flow.analysis"));
        }
        return;
      }
      
      IrEnvironment environment = result.getEnvironment();

      // Collects all always-true and always-false tuples plus implicit reads, then uses every
      // ancestor of their elements as the exclusion set. A flagged condition that contains another
      // flagged condition or an implicit read is skipped: if both `a > 0 && b` and `a > 0` are
      // flagged, the outer expression is an ancestor of the inner one, so only `a > 0` is
      // reported.
      if (shouldRunInspection(OCInspections.ConstantConditionsOC.class, filter)) {
        List<DfaTuple> conditions = new ArrayList<>();
        conditions.addAll(result.get(ConstantConditionsGlobalAnalysisKt.getAlwaysTrueCondition()));
        conditions.addAll(result.get(ConstantConditionsGlobalAnalysisKt.getAlwaysFalseCondition()));
        conditions.addAll(result.get(CppConstantConditionsExtensionKt.getAlwaysTrueWhenReachedCondition()));
        conditions.addAll(result.get(CppConstantConditionsExtensionKt.getAlwaysFalseWhenReachedCondition()));
        conditions.addAll(result.get(GlobalInput.INSTANCE.getImplicitRead()));

        Set<PsiElement> parents = getParents(getElements(conditions, environment, project));

        // The four relations share one exclusion set but each gets its own message. The boolean
        // passed to getSimplifyFixes must match the relation's truth value, since it picks the
        // replacement constant and the simplification direction.
        registerWarnings(consumer, result.get(ConstantConditionsGlobalAnalysisKt.getAlwaysTrueCondition()), environment, file, project, parents, OCInspectionsBundle.message("inspection.message.condition.always.true"),
                         OCInspections.ConstantConditionsOC.class, getSimplifyFixes(true));

        registerWarnings(consumer, result.get(ConstantConditionsGlobalAnalysisKt.getAlwaysFalseCondition()), environment, file, project, parents, OCInspectionsBundle.message("inspection.message.condition.always.false"),
                         OCInspections.ConstantConditionsOC.class, getSimplifyFixes(false));

        registerWarnings(consumer, result.get(CppConstantConditionsExtensionKt.getAlwaysTrueWhenReachedCondition()), environment, file, project, parents, OCInspectionsBundle.message("inspection.message.condition.always.true.when.reached"),
                         OCInspections.ConstantConditionsOC.class, getSimplifyFixes(true));

        registerWarnings(consumer, result.get(CppConstantConditionsExtensionKt.getAlwaysFalseWhenReachedCondition()), environment, file, project, parents, OCInspectionsBundle.message("inspection.message.condition.always.false.when.reached"),
                         OCInspections.ConstantConditionsOC.class, getSimplifyFixes(false));
      }

      // Many blocks below pass el -> false, so no element is excluded. calledFromSuffix appends
      // the caller's name, or drops tuples whose last attribute is neither PSI, a global function
      // nor the current-function key.
      if (shouldRunInspection(OCInspections.NullDereference.class, filter)) {
        registerWarnings(consumer, result.get(ParametersSubstitutorAnalysisKt.getNullDereference()), environment, file, project,
                         el -> false,
                         calledFromSuffix(elems -> OCInspectionsBundle.message("inspection.message.reference.may.be.choice.null")),
                         OCInspections.NullDereference.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                         getInitializeFix());
      }

      // Index 1 is the field being read; STRUCT_FIELD is only the fallback kind when that element
      // has no declarator symbol.
      if (shouldRunInspection(OCInspections.NotInitializedField.class, filter)) {
        registerWarnings(consumer, result.get(ParametersSubstitutorAnalysisKt.getNotInitializedFieldUsage()), environment, file, project,
                         el -> false,
                         calledFromSuffix(message(1, OCSymbolKind.STRUCT_FIELD, "inspection.message.not.initialized.field.usage", false, true)),
                         OCInspections.NotInitializedField.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);
      }

      if (shouldRunInspection(OCInspections.LoopDoesntUseConditionVariableInspection.class, filter)) {
        registerWarnings(consumer, result.get(LoopConditionsAnalysisKt.getLoopConditionNotUpdated()), environment, file, project,
                         el -> false,
                         message(1, "inspection.message.not.updated.in.loop", true),
                         OCInspections.LoopDoesntUseConditionVariableInspection.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);

      }

      // Deleted pointers and deleted fields share one message and one inspection class, so both
      // relations show up as the same DanglingPointer problem type.
      if (shouldRunInspection(OCInspections.DanglingPointer.class, filter)) {
        registerWarnings(consumer, result.get(CppParametersSubstitutorExtensionKt.getDeletedPointerUsage()), environment, file, project,
                         el -> false,
                         calledFromSuffix(message(1, "inspection.message.may.point.to.deallocated.memory", true)),
                         OCInspections.DanglingPointer.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);

        registerWarnings(consumer, result.get(CppParametersSubstitutorExtensionKt.getDeletedFieldUsage()), environment, file, project,
                         el -> false,
                         calledFromSuffix(message(1, "inspection.message.may.point.to.deallocated.memory", true)),
                         OCInspections.DanglingPointer.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);
      }

      // memoryLeakMessage needs PSI at both tuple[0] and tuple[1] and names the function from
      // tuple[1]. Leaked allocations get a fixed text plus the caller suffix instead.
      if (shouldRunInspection(OCInspections.MemoryLeak.class, filter)) {
        registerWarnings(consumer, result.get(CppParametersSubstitutorExtensionKt.getMemoryLeak()), environment, file, project,
                         el -> false,
                         memoryLeakMessage(),
                         OCInspections.MemoryLeak.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);
        registerWarnings(consumer, result.get(CppParametersSubstitutorExtensionKt.getLeakedMemoryAllocation()), environment, file, project,
                         el -> false,
                         calledFromSuffix(elems -> OCInspectionsBundle.message("inspection.message.allocated.memory.leaked")),
                         OCInspections.MemoryLeak.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);
      }

      // The first three relations word their message from the element at tuple[1]. Escaped object
      // references use the set-based overload with no exclusion set and the default highlight
      // type.
      if (shouldRunInspection(OCInspections.LocalValueEscapesScope.class, filter)) {
        registerWarnings(consumer, result.get(EscapeAnalysisKt.getOutOfScopePointerUsage()), environment, file, project,
                         el -> false,
                         message(1, "inspection.message.may.point.to.out.of.scope.memory", true),
                         OCInspections.LocalValueEscapesScope.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);

        registerWarnings(consumer, result.get(EscapeAnalysisKt.getInvalidatedPointerUsage()), environment, file, project,
                         el -> false,
                         message(1, "inspection.message.may.point.to.invalidated.memory", true),
                         OCInspections.LocalValueEscapesScope.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);

        registerWarnings(consumer, result.get(EscapeAnalysisKt.getEscapedVarLocalReference()), environment, file, project,
                         el -> false,
                         message(1, OCSymbolKind.LOCAL_VARIABLE, "inspection.message.address.local.variable.may.escape.function", false, true),
                         OCInspections.LocalValueEscapesScope.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);

        registerWarnings(consumer, result.get(EscapeAnalysisKt.getEscapedObjectLocalReference()), environment, file, project,
                         null,
                         OCInspectionsBundle.message("inspection.message.address.local.object.may.escape.function"),
                         OCInspections.LocalValueEscapesScope.class, null);
      }

      // Constant parameters offer an inline fix. Constant function results exclude main through
      // excludeConstFunctionResult and get no fix.
      if (shouldRunInspection(OCInspections.ConstantParameter.class, filter)) {
        registerWarnings(consumer, result.get(ParametersSubstitutorAnalysisKt.getConstantParameter()),
                         environment, file, project, el -> false, constantParameterMessage(), OCInspections.ConstantParameter.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, getConstantParameterFix());
      }

      if (shouldRunInspection(OCInspections.ConstantFunctionResult.class, filter)) {
        registerWarnings(consumer, result.get(ParametersSubstitutorAnalysisKt.getConstantFunctionResult()),
                         environment, file, project, excludeConstFunctionResult(), constantFunctionResultMessage(), OCInspections.ConstantFunctionResult.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);
      }

      // Both the all-indices and the some-index relations share arrayIndexOutOfBoundsMessage; a
      // one-attribute tuple yields the generic text.
      if (shouldRunInspection(OCInspections.ArrayIndexOutOfBounds.class, filter)) {
        registerWarnings(consumer, result.get(ArrayIndexOutOfBoundsAnalysisKt.getArrayIndexOutOfBounds()),
                         environment, file, project, el -> false,
                         calledFromSuffix(arrayIndexOutOfBoundsMessage()),
                         OCInspections.ArrayIndexOutOfBounds.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);
        registerWarnings(consumer, result.get(ArrayIndexOutOfBoundsAnalysisKt.getArraySomeIndexOutOfBounds()),
                         environment, file, project, el -> false,
                         calledFromSuffix(arrayIndexOutOfBoundsMessage()),
                         OCInspections.ArrayIndexOutOfBounds.class, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, null);
      }

      // Unreachable checks run unless the project explicitly stores Boolean.FALSE under
      // DFA_UNREACHABLE_CODE; an absent value counts as enabled.
      if (project.getUserData(OCChecksSettings.DFA_UNREACHABLE_CODE) != Boolean.FALSE) {
        if (shouldRunInspection(OCInspections.UnreachableCode.class, filter)) {
          // Unreachable nodes become expanded element ranges. Single-colon ranges from range
          // initializers are dropped by excludeUnreachableCode before merging and reporting.
          List<OCElementsRange> unreachableRanges = ContainerUtil.filter(
            getElementRanges(result.get(EndlessLoopAndUnreachableNodesAnalysisKt.getUnreachableRange()), environment, project), excludeUnreachableCode());

          registerWarnings(consumer, OCInspectionsBundle.message("inspection.message.unreachable.code"), OCInspections.UnreachableCode.class,
                           unreachableRanges, ProblemHighlightType.LIKE_UNUSED_SYMBOL, null);
        }

        // Index 0 is the function whose calls are unreachable. excludeUnreachableFunctionCalls
        // keeps only elements whose grandparent is a function definition.
        if (shouldRunInspection(OCInspections.UnreachableCallsOfFunction.class, filter)) {
          Function<Object[], String> message = message(0, OCSymbolKind.FUNCTION_DECLARATION, "inspection.message.calls.unreachable", false, true);
          registerWarnings(consumer, result.get(EndlessLoopAndUnreachableNodesAnalysisKt.getFunctionCallsUnreachable()),
                           environment, file, project, excludeUnreachableFunctionCalls(), message, OCInspections.UnreachableCallsOfFunction.class, ProblemHighlightType.LIKE_UNUSED_SYMBOL, null);
        }
      }

      // Endless loops are reported as merged ranges. Loops containing coroutine statements are
      // filtered out, and the fix builder receives the enclosing callable so it can offer a
      // noreturn attribute.
      if (shouldRunInspection(OCInspections.EndlessLoop.class, filter)) {
        List<OCElementsRange> endlessRanges = ContainerUtil.filter(
          getElementRanges(result.get(EndlessLoopAndUnreachableNodesAnalysisKt.getEndlessLoop()), environment, project),
          excludeEndlessLoops());

        registerWarnings(consumer, OCInspectionsBundle.message("inspection.message.endless.loop"), OCInspections.EndlessLoop.class,
                         endlessRanges, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, getMarkNoreturnFix());
      }

      if (shouldRunInspection(OCInspections.InfiniteRecursion.class, filter)) {
        registerWarnings(consumer, result.get(InfiniteRecursionAnalysisKt.getInfiniteRecursion()), environment, file, project,
                         null, OCInspectionsBundle.message("inspection.message.infinite.recursion"),
                         OCInspections.InfiniteRecursion.class, null);
      }

      // Unused checks run unless the mode is DISABLED, so a missing value also enables them.
      // Implicit reads are converted once and shared by all three unused relations through
      // excludeUnused.
      if (project.getUserData(OCChecksSettings.DFA_UNUSED_CHECKS) != OCChecksSettings.UnusedChecksMode.DISABLED) {
        Predicate<PsiElement> excludeUnused = excludeUnusedElement(getElements(result.get(GlobalInput.INSTANCE.getImplicitRead()), environment, project));
        if (shouldRunInspection(OCInspections.UnusedValue.class, filter)) {
          registerWarnings(consumer, result.get(UnusedAnalysisKt.getUnusedValue()), environment, file, project, excludeUnused, elems -> OCInspectionsBundle.message("inspection.message.value.never.used"), OCInspections.UnusedValue.class,
                           ProblemHighlightType.LIKE_UNUSED_SYMBOL, getRemoveValueFix());
        }
        // Unused and write-only variables cover both parameters and locals, so this block runs
        // when either inspection is allowed. unusedInspectionClass then picks the owning
        // inspection per tuple and returns null for one that is filtered out.
        if (shouldRunInspection(OCInspections.UnusedParameter.class, filter) || shouldRunInspection(OCInspections.UnusedLocalVariable.class, filter)) {
          registerWarnings(consumer, result.get(UnusedAnalysisKt.getUnusedVariable()), environment, file, project, excludeUnused, message(0, "inspection.message.is.never.used", false), unusedInspectionClass(filter), ProblemHighlightType.LIKE_UNUSED_SYMBOL, getRemoveVariableFix());
          registerWarnings(consumer, result.get(UnusedAnalysisKt.getVariableNotRead()), environment, file, project, excludeUnused, message(0, "inspection.message.only.assigned.but.never.accessed", true), unusedInspectionClass(filter), ProblemHighlightType.LIKE_UNUSED_SYMBOL, getRemoveVariableFix());
        }
      }
    });
  }

  /**
   * A null filter runs everything; otherwise the filter decides for this class alone.
   */
  private static boolean shouldRunInspection(@NotNull Class<? extends OCInspections.DataFlowAnalysis> inspectionClass, @Nullable Predicate<Class<? extends OCInspectionBase.DfaMarker>> filter) {
    return filter == null || filter.test(inspectionClass);
  }

  /**
   * Anchors the warning on the first class, struct or function name identifier the visitor meets.
   * The ref is set only while it is still empty, so later declarations never overwrite it. A file
   * with none of these gets no warning. The problem is a weak warning under OCDFAInspection with
   * no fixes.
   */
  private static void reportTimeOverWarning(@NotNull OCProblemRegister.ProblemConsumer consumer, OCFile file, @InspectionMessage String message) {
    Ref<PsiElement> elementRef = new Ref<>();
    file.accept(new OCRecursiveVisitor() {
      @Override
      public void visitClassDeclaration(OCClassDeclaration dcl) {
        if (elementRef.isNull()) {
          elementRef.set(dcl.getNameIdentifier());
        }
      }

      @Override
      public void visitStruct(OCStruct struct) {
        if (elementRef.isNull()) {
          elementRef.set(struct.getNameIdentifier());
        }
      }

      @Override
      public void visitFunctionDefinition(OCFunctionDefinition functionDefinition) {
        if (elementRef.isNull()) {
          elementRef.set(functionDefinition.getNameIdentifier());
        }
      }
    });

    if (!elementRef.isNull()) {
      OCProblemRegister.registerProblem(consumer, elementRef.get(), message, "CIDR", ProblemHighlightType.WEAK_WARNING, OCDFAInspection.class,
                                        new IntentionAction[0]);
    }
  }

  /**
   * Builds one range per tuple from its first attribute when that is a PSI element, marked as
   * containing composite elements and then expanded. Non-PSI first attributes, such as numbers,
   * add nothing.
   */
  private static List<OCElementsRange> getElementRanges(List<DfaTuple> tuples, IrEnvironment environment, @NotNull Project project) {
    List<OCElementsRange> ranges = new ArrayList<>();
    processTuples(tuples, pair -> {
      Object attr = pair.first[0];
      if (attr instanceof PsiElement element) {
        OCElementsRange range = new OCElementsRange(element, element);
        range.setContainsCompositeElement(true);
        ranges.add(range.expand());
      }
    }, environment, project);

    return ranges;
  }

  /**
   * Keeps the first converted attribute of every tuple, PSI or not, deduplicated by equals. The
   * result feeds exclusion sets and implicit-read lookups.
   */
  private static Set<Object> getElements(List<DfaTuple> tuples, IrEnvironment environment, @NotNull Project project) {
    Set<Object> result = new HashSet<>();
    processTuples(tuples, pair -> result.add(pair.first[0]), environment, project);
    return result;
  }

  /**
   * Adds every ancestor, up to the root, of each PSI element. The elements themselves are added
   * only when one is an ancestor of another. Non-PSI entries are ignored.
   */
  @NotNull
  private static Set<PsiElement> getParents(Set<Object> elements) {
    Set<PsiElement> parents = new HashSet<>();
    for (Object element : elements) {
      if (element instanceof PsiElement) {
        PsiElement parent = ((PsiElement)element).getParent();
        while (parent != null) {
          parents.add(parent);
          parent = parent.getParent();
        }
      }
    }
    return parents;
  }

  /**
   * Overload that turns an optional exclusion set into a membership predicate, where null excludes
   * nothing, and uses a fixed message with GENERIC_ERROR_OR_WARNING.
   */
  private static void registerWarnings(@NotNull OCProblemRegister.ProblemConsumer consumer, @NotNull List<DfaTuple> tuples, IrEnvironment environment,
                                       @Nullable VirtualFile file,
                                       Project project,
                                       @Nullable Set<PsiElement> excludeElements, @InspectionMessage String message, Class<? extends OCInspection> inspection,
                                       @Nullable ElementFix fixes) {
    registerWarnings(consumer, tuples, environment, file, project, el -> excludeElements != null && excludeElements.contains(el),
                     elements -> message, inspection, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  /**
   * Overload for a single inspection class per relation; it wraps the class in a constant function
   * for the general form.
   */
  private static void registerWarnings(@NotNull OCProblemRegister.ProblemConsumer consumer, @NotNull List<DfaTuple> tuples, IrEnvironment environment,
                                       @Nullable VirtualFile file,
                                       Project project,
                                       Predicate<PsiElement> excludeElement,
                                       Function<Object[], @InspectionMessage String> messageFun,
                                       Class<? extends OCInspection> inspection,
                                       ProblemHighlightType highlightType,
                                       @Nullable ElementFix fixes) {
    registerWarnings(consumer, tuples, environment, file, project, excludeElement, messageFun, elems -> inspection, highlightType, fixes);
  }

  /**
   * Core reporting path. Each DfaTuple is converted by processTuples, and the converted array is
   * kept in a set and mapped back to its source tuple. Arrays compare by identity, so the later
   * map lookup works because the same array instance is used as the key. Remaining tuples are
   * ordered by their last element, then reported on tuple[0] when it is a PSI element in the
   * allowed file.
   */
  private static void registerWarnings(@NotNull OCProblemRegister.ProblemConsumer consumer, @NotNull List<DfaTuple> attrs, IrEnvironment environment,
                                       @Nullable VirtualFile file,
                                       Project project,
                                       Predicate<PsiElement> excludeElement,
                                       Function<Object[], @InspectionMessage String> messageFun,
                                       Function<Object[], Class<? extends OCInspection>> inspectionFun,
                                       ProblemHighlightType highlightType,
                                       @Nullable ElementFix fixes) {
    Set<Object[]> tuples = new HashSet<>();
    Map<Object[], DfaTuple> tuplesMap = new HashMap<>();
    processTuples(attrs, p -> {
      tuples.add(p.getFirst());
      tuplesMap.put(p.getFirst(), p.getSecond());
    }, environment, project);
    // One excluded PSI element anywhere in the tuple removes the whole tuple, even when it is not
    // the reported tuple[0].
    tuples.removeIf(tuple -> ContainerUtil.exists(tuple, el -> el instanceof PsiElement && excludeElement.test((PsiElement)el)));

    ArrayList<Object[]> sorted = new ArrayList<>(tuples);
    // Sort keys are the PSI text offset, the value of a Double, or the hash code otherwise.
    // Example: last elements at offsets 120 and 45 give keys 120.0 and 45.0, so the tuple at 45
    // comes first; an Integer attribute 7 sorts by its hash code, 7.
    ContainerUtil.sort(sorted, Comparator.comparing(tuple -> {
      Object element = tuple[tuple.length-1];
      if (element instanceof PsiElement) {
        return (double)((PsiElement)element).getTextOffset();
      }
      if (element instanceof Double) {
        return Double.parseDouble(element.toString());
      }
      return (double) element.hashCode();
    }));
    for (Object[] tuple : sorted) {
      // Tuples whose first element is a number or string have nothing to highlight and are
      // skipped.
      if (tuple[0] instanceof PsiElement) {
        PsiElement element = (PsiElement)tuple[0];
        // Keeps problems inside the single analysed file when one was given.
        if (file != null && !element.getContainingFile().getVirtualFile().equals(file)) {
          continue;
        }

        // Copies into a mutable list because fix builders may return immutable lists, then appends
        // the generic DFA intentions for the source tuple.
        List<IntentionAction> fixesList = fixes != null ? fixes.getFixes(tuple) : Collections.emptyList();
        fixesList = new ArrayList<>(fixesList);
        fixesList.addAll(DfaIntentionActionProvider.getInstance().getTupleIntentionAction(tuplesMap.get(tuple)));

        // A null message or null inspection class drops the tuple; builders use this for tuples
        // they cannot word or whose inspection is filtered out.
        String message = messageFun.fun(tuple);
        if (message != null && inspectionFun.fun(tuple) != null) {
          OCProblemRegister.registerProblem(consumer, element, message, "CIDR", highlightType, inspectionFun.fun(tuple), fixesList.toArray(IntentionAction.EMPTY_ARRAY));
        }
      }
    }
  }

  /**
   * Range reporting path for unreachable code and endless loops. The two flags tell mergeRanges
   * which of these inspections is running. Ends that are OCMacroForeignLeafElement are lifted to
   * their nearest parent that is not one. A range is reported only if something other than
   * non-important tokens and semicolons remains after trimming, but the untrimmed range is what
   * gets registered.
   */
  private static void registerWarnings(@NotNull OCProblemRegister.ProblemConsumer consumer,
                                       @InspectionMessage String message, Class<? extends OCInspection> inspection,
                                       @Unmodifiable List<? extends OCElementsRange> ranges,
                                       ProblemHighlightType highlightType,
                                       @Nullable ElementFix fixes) {
    for (OCElementsRange range : OCElementsRange.mergeRanges(ranges, inspection == OCInspections.UnreachableCode.class, inspection == OCInspections.EndlessLoop.class)) {
      PsiElement startElement = range.getFirstElement();
      PsiElement endElement = range.getLastElement();
      while (startElement instanceof OCMacroForeignLeafElement) {
        startElement = startElement.getParent();
      }
      while (endElement instanceof OCMacroForeignLeafElement) {
        endElement = endElement.getParent();
      }

      range = new OCElementsRange(startElement, endElement);
      OCElementsRange trimmedRange = range.trim(TokenSet.orSet(OCElementsRange.NON_IMPORTANT_TOKENS, TokenSet.create(OCLexerTokenTypes.SEMICOLON)));
      if (trimmedRange != null && !trimmedRange.isEmpty()) {
        // Fix builders get a one-element tuple holding the callable that encloses the range start,
        // which may be null.
        OCCallable callable = PsiTreeUtil.getParentOfType(startElement, OCCallable.class);
        List<? extends IntentionAction> fixesList = fixes != null ? fixes.getFixes(new Object[]{callable}) : Collections.emptyList();
        OCProblemRegister.registerProblem(consumer, range, message, "CIDR", highlightType, inspection, fixesList.toArray(IntentionAction.EMPTY_ARRAY));
      }
    }
  }

  /**
   * Builds quick fixes from a converted tuple of PSI elements, numbers or strings. Implementations
   * return an empty list when tuple[0] is not a usable PSI element.
   */
  private interface ElementFix {
    List<IntentionAction> getFixes(Object[] tuple);
  }

  /**
   * Offers up to two fixes for a constant condition: replace the condition with the file's boolean
   * constant for 1 or 0, and rewrite the nearest if, loop, binary or conditional ancestor when
   * that yields a simpler element. Conditional-expression ancestors match neither branch below, so
   * they get only the first fix.
   */
  private static ElementFix getSimplifyFixes(boolean constantCondition) {
    return tuple -> {
      Object obj = tuple[0];
      if (obj instanceof PsiElement) {
        PsiElement element = (PsiElement)obj;
        List<IntentionAction> fixes = new ArrayList<>();

        OCResolveContext context = OCResolveContext.forPsi(element);
        String constant = OCDFAUtils.getTypeConstant(OCIntType.getAppropriateBool(element.getContainingFile()), constantCondition ? 1 : 0, context, element.getContainingFile());
        OCExpression newElement = OCElementFactory.expressionFromText(constant, element, false);

        fixes.add(new OCChangeElementIntentionAction(element, newElement, OCInspectionsBundle.message("intention.family.name.simplify.condition", constant)));

        OCElement parent = PsiTreeUtil.getParentOfType(element, OCIfStatement.class, OCLoopStatement.class, OCBinaryExpression.class, OCConditionalExpression.class);
        PsiElement e = null;
        if (parent instanceof OCStatement) {
          e = SimplifyInspectionKt.simplifyStatementWithConstCondition(constantCondition, (OCStatement)parent);
        }
        else if (parent instanceof OCBinaryExpression) {
          e = OCSimplifyUtil.simplifyLogicExpression(constantCondition, (OCBinaryExpression)parent, element);
        }

        if (e != null && SimplifyInspectionKt.isSafeToSimplify(parent, e)) {
          fixes.add(SimplifyInspectionKt.getSimplifyFix(parent, e));
        }
        return fixes;
      }
      return Collections.emptyList();
    };
  }

  /**
   * For a reference that may be null, builds a control-flow graph of the enclosing callable and
   * searches the definitions of the referenced symbol that reach the reference's parent. The first
   * DECLARATOR instruction found gets an add-initializer fix when its r-value is a declarator.
   * Non-references, unresolved symbols and code outside a callable get no fix.
   */
  private static ElementFix getInitializeFix() {
    return tuple -> {
      Object obj = tuple[0];
      if (obj instanceof PsiElement) {
        PsiElement element = (PsiElement)obj;
        OCSymbol symbol = element instanceof OCReferenceElement ? ((OCReferenceElement)element).resolveToSymbol() : null;
        OCCallable callable = PsiTreeUtil.getParentOfType(element, OCCallable.class);
        if (symbol != null && callable != null) {
          // The graph must be filled by processFirstCodeFragment before the definitions search
          // runs over it.
          OCControlFlowGraph graph = new OCControlFlowGraph(callable, null);
          OCControlFlowBuilder builder = new OCControlFlowBuilder(null, graph, null);
          builder.processFirstCodeFragment(callable);

          OCLocalDefinitionsSearcher defSearcher = new OCLocalDefinitionsSearcher(graph, symbol, element.getParent(), false, true, true);
          defSearcher.process();
          Collection<OCInstruction> declarators = defSearcher.getInstructionsOfKind(OCInstruction.InstructionKind.DECLARATOR);
          if (!declarators.isEmpty()) {
            OCInstruction instruction = declarators.iterator().next();
            if (instruction.getRValue() instanceof OCDeclarator) {
              return Collections.singletonList(new OCAddInitializerIntentionAction((OCDeclarator)instruction.getRValue(), symbol));
            }
          }
        }
      }
      return Collections.emptyList();
    };
  }

  /**
   * Offers a noreturn attribute for the function declaration in tuple[0], except when it is main.
   * Other element kinds or a missing symbol give no fix.
   */
  private static ElementFix getMarkNoreturnFix() {
    return tuple -> {
      Object obj = tuple[0];
      if (obj instanceof PsiElement) {
        PsiElement callable = (PsiElement)obj;
        if (callable instanceof OCFunctionDeclaration) {
          OCSymbolWithQualifiedName symbol = (OCSymbolWithQualifiedName)((OCFunctionDeclaration)callable).getSymbol();
          if (symbol != null && (!(symbol instanceof OCFunctionSymbol) || !((OCFunctionSymbol)symbol).isMainFunction())) {
            return Collections.singletonList(OCChangeGCCAttributeIntentionAction.noreturn(symbol, callable.getContainingFile()));
          }
        }
      }
      return Collections.emptyList();
    };
  }

  /**
   * Fixes for a value that is never used. For a ++ or -- token the enclosing prefix or postfix
   * expression is replaced by its operand, e.g. `i++` becomes `i`. Otherwise the parent of the
   * enclosing expression decides: a declarator, looking through a compound initializer, loses its
   * initializer, and anything else gets remove-statement and remove-but-keep-initializer fixes.
   */
  private static ElementFix getRemoveValueFix() {
    return tuple -> {
      Object obj = tuple[0];
      if (obj instanceof PsiElement) {
        PsiElement element = (PsiElement)obj;
        // Non-strict search, so the element itself is used when it is already an expression; an
        // element outside any expression gets no fix.
        PsiElement expr = PsiTreeUtil.getParentOfType(element, OCExpression.class, false);
        if (expr == null) return Collections.emptyList();
        PsiElement parent = expr.getParent();

        List<IntentionAction> fixes = new ArrayList<>();
        IElementType type = OCElementUtil.getElementType(element);
        if (type == OCLexerTokenTypes.PLUSPLUS || type == OCLexerTokenTypes.MINUSMINUS) {
          if (expr instanceof OCPrefixExpression) {
            fixes.add(new OCChangeElementIntentionAction(expr, ((OCPrefixExpression)expr).getOperand(), OCInspectionsBundle.message("intentions.remove.subj", element.getText())));
          }
          else if (expr instanceof OCPostfixExpression) {
            fixes.add(new OCChangeElementIntentionAction(expr, ((OCPostfixExpression)expr).getOperand(), OCInspectionsBundle.message("intentions.remove.subj", element.getText())));
          }
        }
        else {
          if (parent instanceof OCCompoundInitializer) {
            parent = parent.getParent();
          }
          if (parent instanceof OCDeclarator) {
            fixes.add(new OCRemoveInitializerIntentionAction((OCDeclarator)parent));
          }
          else {
            fixes.add(new OCRemoveDeclarationIntentionAction("statement", parent, element.getProject()));
            fixes.add(new OCRemoveDeclarationButInitializerIntentionAction("statement", parent, element.getProject()));
          }
        }
        return fixes;
      }
      return Collections.emptyList();
    };
  }

  /**
   * Fixes for unused or write-only variables. Structured bindings get remove,
   * remove-but-keep-initializer and, with a symbol, an unused attribute, all labelled as
   * structured binding. Other declarators get the two removal fixes unless they are parameters of
   * main, plus an unused attribute whenever a symbol exists. An element without a declarator
   * parent gets none.
   */
  private static ElementFix getRemoveVariableFix() {
    return tuple -> {
      Object obj = tuple[0];
      if (obj instanceof PsiElement) {
        PsiElement element = (PsiElement)obj;
        OCSymbol symbol = element.getParent() instanceof OCDeclarator ? ((OCDeclarator)element.getParent()).getSymbol() : null;
        List<IntentionAction> fixes = new ArrayList<>();
        PsiElement maybeSBD = OCDFAUtils.getBindingDeclaration(element);
        if (maybeSBD != null) {
          fixes.add(new OCRemoveDeclarationIntentionAction("structured binding", maybeSBD, element.getProject()));
          fixes.add(new OCRemoveDeclarationButInitializerIntentionAction("structured binding", maybeSBD, element.getProject()));

          if (symbol != null) {
            fixes.add(OCChangeGCCAttributeIntentionAction.unused(symbol, "structured binding", element.getContainingFile()));
          }
        }
        else if (symbol != null) {
          // The removal fixes are withheld only when the symbol's parent is the main function
          // symbol, so parameters of main can only be marked unused.
          if (!(symbol instanceof OCSymbolWithParent) || !(((OCSymbolWithParent)symbol).getParent() instanceof OCFunctionSymbol) || !((OCFunctionSymbol)((OCSymbolWithParent)symbol).getParent()).isMainFunction()) {
            fixes.add(new OCRemoveDeclarationIntentionAction(symbol, element.getProject()));
            fixes.add(new OCRemoveDeclarationButInitializerIntentionAction(symbol, element.getProject()));
          }
          fixes.add(OCChangeGCCAttributeIntentionAction.unused(symbol, element.getContainingFile()));
        }
        return fixes;
      }
      return Collections.emptyList();
    };
  }

  /**
   * Offers to inline a parameter that always holds tuple[1]. A PSI constant contributes its text
   * with macros, any other its toString, e.g. Integer 3 gives "3". tuple[1] is never null because
   * processTuples drops tuples with null slots. Only declarator symbols get the fix.
   */
  private static ElementFix getConstantParameterFix() {
    return tuple -> {
      Object obj = tuple[0];
      if (obj instanceof PsiElement) {
        PsiElement element = (PsiElement)obj;
        Object constant = tuple[1];
        PsiElement parent = element.getParent();
        OCSymbol symbol = parent instanceof OCDeclarator ? ((OCDeclarator)parent).getSymbol() : null;
        String constantValue = constant instanceof PsiElement ? OCElementUtil.getTextWithMacros((PsiElement)constant) : constant.toString();

        if (symbol instanceof OCDeclaratorSymbol) {
          return Collections.singletonList(new OCInlineParameterFix((OCDeclarator)parent, (OCDeclaratorSymbol)symbol, constantValue));
        }
        return Collections.emptyList();
      }
      return Collections.emptyList();
    };
  }

  /**
   * Builds a message whose single argument is a subject taken from tuple[index]. With a declarator
   * symbol and showName, the subject is the symbol's name with its kind; otherwise it is just a
   * kind name, from the symbol or the given default. subjectIsFirst picks the uppercase form. A
   * non-PSI element at index yields null, which drops the tuple.
   */
  private static Function<Object[], String> message(int index, OCSymbolKind kind, String key, boolean subjectIsFirst, boolean showName) {
    return tuple -> {
      if (!(tuple[index] instanceof PsiElement)) return null;
      PsiElement parent = ((PsiElement)tuple[index]).getParent();
      OCSymbol symbol = parent instanceof OCDeclarator ? ((OCDeclarator)parent).getSymbol() : null;
      OCResolveContext context = OCResolveContext.forPsi(parent);
      String subject;
      if (symbol != null && showName) {
        subject = subjectIsFirst ? symbol.getNameWithKindUppercase(context) : symbol.getNameWithKindLowercase(context);
      }
      else {
        OCSymbolKind curKind = symbol != null ? symbol.getKind() : kind;
        subject = subjectIsFirst ? curKind.getNameUppercase() : curKind.getNameLowercase();
      }
      return OCInspectionsBundle.message(key, subject);
    };
  }

  /**
   * Shorthand with LOCAL_VARIABLE as the fallback kind and the uppercase subject form.
   */
  private static Function<Object[], String> message(int index, String key, boolean showName) {
    return message(index, OCSymbolKind.LOCAL_VARIABLE, key, true, showName);
  }

  /**
   * Decorates a message using the tuple's last attribute as caller context. A PSI last element
   * with a declarator parent adds a called-from suffix with that name; any other PSI element
   * leaves the message unchanged. A non-PSI value naming a global function adds the global-scope
   * suffix, the current-function key keeps the message, and any other value returns null, so the
   * tuple is not reported. A null inner message stays null.
   */
  private static Function<Object[], String> calledFromSuffix(Function<Object[], String> messageFun) {
    return tuple -> {
      Object lastElement = tuple[tuple.length - 1];
      String message = messageFun.fun(tuple);
      if (message == null) return null;
      if (lastElement instanceof PsiElement) {
        PsiElement parent = ((PsiElement)lastElement).getParent();
        if (parent instanceof OCDeclarator) {
          OCDeclarator caller = (OCDeclarator)parent;
          message += OCInspectionsBundle.message("intention.suffix.called.from", caller.getName());
        }
      }
      else if (DfaConstantsKt.isGlobalFunction(new Attribute(lastElement.toString()))) {
        message += OCInspectionsBundle.message("intention.suffix.called.from.global.scope");
      }
      else if (lastElement.equals(DfaConstants.INSTANCE.getCurFunction().getKey())) {
        return message;
      }
      else {
        return null;
      }
      return message;
    };
  }

  /**
   * Words a memory leak with the name of the function declared at tuple[1]; it needs PSI at both
   * positions and a declarator parent, otherwise null.
   */
  private static Function<Object[], String> memoryLeakMessage() {
    return tuple -> {
      if (!(tuple[0] instanceof PsiElement) || !(tuple[1] instanceof PsiElement)) return null;
      PsiElement parent = ((PsiElement)tuple[1]).getParent();
      if (parent instanceof OCDeclarator) {
        OCDeclarator caller = (OCDeclarator)parent;
        return OCInspectionsBundle.message("inspection.message.memory.leak", caller.getName());
      }
      return null;
    };
  }

  /**
   * Builds "X always equals to V". A numeric constant is formatted through the parameter's
   * resolved type and therefore needs a declarator symbol. A string-literal element is shown with
   * macros and works without one, giving "Parameter always equals to ...". Numbers without a
   * symbol, other PSI and plain strings return null.
   */
  private static Function<Object[], String> constantParameterMessage() {
    return tuple -> {
      if (!(tuple[0] instanceof PsiElement)) return null;
      PsiElement parent = ((PsiElement)tuple[0]).getParent();
      OCSymbol symbol = parent instanceof OCDeclarator ? ((OCDeclarator)parent).getSymbol() : null;
      Object constant = tuple[1];
      String constantValue;
      OCResolveContext context = OCResolveContext.forPsi(parent);
      if (constant instanceof Number && symbol != null) {
        constantValue = OCDFAUtils.getTypeConstant(symbol.getResolvedType(context), (Number)constant, context, parent.getContainingFile());
      }
      else if (constant instanceof PsiElement && ((PsiElement)constant).getNode().getElementType() == OCLexerTokenTypes.STRING_LITERAL) {
        constantValue = OCElementUtil.getTextWithMacros((PsiElement)constant);
      }
      else {
        return null;
      }
      return (symbol != null ? symbol.getNameWithKindUppercase(context) : "Parameter") + " always equals to " + constantValue;
    };
  }

  /**
   * Builds "X always returns V" from a numeric tuple[1]. For function symbols the number is
   * formatted by the resolved return type, otherwise printed raw, e.g. Integer 0 without a symbol
   * gives "Function always returns 0". Non-numeric constants return null.
   */
  private static Function<Object[], String> constantFunctionResultMessage() {
    return tuple -> {
      if (!(tuple[0] instanceof PsiElement)) return null;
      PsiElement parent = ((PsiElement)tuple[0]).getParent();
      OCSymbol symbol = parent instanceof OCDeclarator ? ((OCDeclarator)parent).getSymbol() : null;
      Object constant = tuple[1];
      if (!(constant instanceof Number)) return null;
      OCResolveContext context = OCResolveContext.forPsi(parent);
      if (symbol instanceof OCFunctionSymbol) {
        constant = OCDFAUtils.getTypeConstant(((OCFunctionSymbol)symbol).getType().getReturnType().resolve(context), (Number)constant, context, parent.getContainingFile());
      }
      return (symbol != null ? symbol.getNameWithKindUppercase(context) : "Function") + " always returns " + constant;
    };
  }

  /**
   * A one-attribute tuple carries no index value and gets the generic text. Otherwise tuple[1]
   * must be a number, e.g. 10 gives "Index may have a value of '10' which is out of bounds".
   */
  private static Function<Object[], String> arrayIndexOutOfBoundsMessage() {
    return tuple -> {
      if (tuple.length == 1) {
        return "Index may be out of bounds";
      }
      Object constant = tuple[1];
      if (!(constant instanceof Number)) return null;
      return "Index may have a value of '" + constant + "' which is out of bounds";
    };
  }

  /**
   * Returns true, hiding the result, only for elements whose declarator symbol is the main
   * function.
   */
  private static Predicate<PsiElement> excludeConstFunctionResult() {
    return elem -> {
      PsiElement parent = elem.getParent();
      OCSymbol symbol = parent instanceof OCDeclarator ? ((OCDeclarator)parent).getSymbol() : null;
      return symbol instanceof OCFunctionSymbol && ((OCFunctionSymbol)symbol).isMainFunction();
    };
  }

  /**
   * Exclusion rules for unused checks, applied in order; true hides the element. Range-initializer
   * colons and parameters of blocks, lambdas or WinMain are hidden first. Elements that are not
   * declarators, declarator names or constructor field initializers are kept. Symbols with the
   * unused attribute are hidden, while implicit reads and structured bindings are kept before any
   * type check. The remaining cases depend on the declarator's resolved type.
   */
  private static Predicate<PsiElement> excludeUnusedElement(Set<Object> implicitReads) {
    return element -> {
      if (OCElementUtil.getElementType(element) == OCLexerTokenTypes.COLON) {
        // range initializer
        return true;
      }

      // Walks from a parameter up to its callable; a parameter list may sit under a declarator,
      // which is skipped to reach the callable itself.
      OCParameterList parameterList = PsiTreeUtil.getParentOfType(element, OCParameterList.class);
      PsiElement callable = parameterList != null ? parameterList.getParent() : null;
      if (callable instanceof OCDeclarator) {
        callable = callable.getParent();
      }
      OCSymbol callableSymbol = callable instanceof OCCallable ? ((OCCallable)callable).getSymbol() : null;
      if (callableSymbol != null) {
        if (callableSymbol.getKind() == OCSymbolKind.BLOCK || callableSymbol.getKind() == OCSymbolKind.LAMBDA) {
          return true;
        }
        if (callableSymbol instanceof OCFunctionSymbol && ((OCFunctionSymbol)callableSymbol).isWinMainFunction()) {
          return true;
        }
      }

      OCSymbol symbol;
      if (element instanceof OCDeclarator) {
        symbol = ((OCDeclarator)element).getSymbol();
      }
      else if (element.getParent() instanceof OCDeclarator) {
        symbol = ((OCDeclarator)element.getParent()).getSymbol();
      }
      else if (element instanceof OCConstructorFieldInitializer) {
        OCReferenceElement referenceElement = ((OCConstructorFieldInitializer)element).getReferenceElement();
        symbol = referenceElement != null ? referenceElement.resolveToSymbol() : null;
      }
      else {
        return false;
      }
      if (symbol != null && symbol.isUnused()) {
        // marked as unused symbol with gcc/clang attributes
        return true;
      }

      if (implicitReads.contains(element)) {
        return false;
      }

      if (OCDFAUtils.getBindingDeclaration(element) instanceof OCStructuredBindingDeclaration) {
        // suggest an intention action instead
        return false;
      }

      // Struct-typed declarators are hidden when the struct is marked unused or, for locals and
      // fields, lacks a trivial destructor; locals of template-parameter type are hidden too.
      // Example: `Guard g;` with a non-trivial destructor returns true, while `int n;` returns
      // false and is reported.
      if (symbol instanceof OCDeclaratorSymbol) {
        boolean isLocalVariable = symbol.getKind() == OCSymbolKind.LOCAL_VARIABLE;
        boolean isStructField = symbol.getKind() == OCSymbolKind.STRUCT_FIELD;

        OCResolveContext context = OCResolveContext.forPsi(element);
        OCType declaratorType = symbol.getType().resolve(context);
        if (declaratorType instanceof OCStructType) {
          OCStructSymbol structSymbol = ((OCStructType)declaratorType).getSymbol();
          return structSymbol.isUnused() || ((isLocalVariable || isStructField) && !structSymbol.hasTrivialDestructor(context));
        }
        return isLocalVariable && declaratorType instanceof OCTypeParameterType;
      }

      return false;
    };
  }

  /**
   * Keeps only elements two levels below a function definition; true for anything else removes the
   * tuple.
   */
  private static Predicate<PsiElement> excludeUnreachableFunctionCalls() {
    return elem -> {
      PsiElement call = elem.getParent().getParent();
      return !(call instanceof OCFunctionDefinition);
    };
  }

  /**
   * Condition for ContainerUtil.filter, so true keeps the range. Only a one-element range made of
   * a colon, as in a range-based initializer, is dropped.
   */
  @NotNull
  private static Condition<OCElementsRange> excludeUnreachableCode() {
    return r -> r.getFirstElement() != r.getLastElement() ||
                OCElementUtil.getElementType(r.getFirstElement()) != OCLexerTokenTypes.COLON; // range initializer
  }

  /**
   * Keeps endless-loop ranges whose nearest enclosing loop, counting the first element itself,
   * contains no co_await, co_yield or co_return construct.
   */
  @NotNull
  private static Condition<OCElementsRange> excludeEndlessLoops() {
    return r -> {
      final OCLoopStatement loop = PsiTreeUtil.getParentOfType(r.getFirstElement(), OCLoopStatement.class, false);
      PsiElement coroutineConstruct = PsiTreeUtil.findChildOfAnyType(loop, OCCppCoawaitExpression.class, OCCoyieldStatement.class, OCCppCoreturnStatementImpl.class);
      return coroutineConstruct == null;
    };
  }

  /**
   * Routes each unused-variable tuple to UnusedParameter for parameter symbols and to
   * UnusedLocalVariable otherwise. It returns null when that inspection is filtered out or
   * tuple[0] is not PSI, so registerWarnings skips the tuple.
   */
  private static Function<Object[], Class<? extends OCInspection>> unusedInspectionClass(@Nullable Predicate<Class<? extends OCInspectionBase.DfaMarker>> filter) {
    return tuple -> {
      if (!(tuple[0] instanceof PsiElement)) return null;
      PsiElement parent = ((PsiElement)tuple[0]).getParent();
      OCSymbol symbol = parent instanceof OCDeclarator ? ((OCDeclarator)parent).getSymbol() : null;
      if (symbol != null && symbol.getKind() == OCSymbolKind.PARAMETER) {
        return shouldRunInspection(OCInspections.UnusedParameter.class, filter) ? OCInspections.UnusedParameter.class : null;
      }
      else {
        return shouldRunInspection(OCInspections.UnusedLocalVariable.class, filter) ? OCInspections.UnusedLocalVariable.class : null;
      }
    };
  }

  /**
   * Converts each DfaTuple into an Object array with one slot per attribute. Attributes with an IR
   * location in the tuple's function become the located PSI element; others become an Integer, a
   * Double or the raw key string, tried in that order, e.g. "42" gives 42, "1.5" gives 1.5 and "x"
   * stays "x". Tuples with any null slot are dropped, and the consumer receives each array with
   * its source tuple.
   */
  private static void processTuples(List<DfaTuple> tuples, Consumer<com.intellij.openapi.util.Pair<Object[], DfaTuple>> consumer, IrEnvironment environment, @NotNull Project project) {
    for (DfaTuple tuple : tuples) {
      List<Attribute> attributes = tuple.getAttributes();
      int prefixLen = attributes.size();

      Object[] result = new Object[prefixLen];

      for (int i = 0; i < prefixLen; i++) {
        Attribute attr = attributes.get(i);
        if (attr != null) {
          IrLocation location = environment.findLocation(attr, tuple.getFunction());
          if (location != null) {
            result[i] = ClangQuickFixFactoryKt.locatePsiElementPair(DFATuplesParserKt.convert(location), project).component1();
          }
          else {
            try {
              result[i] = Integer.parseInt(attr.getKey());
            } catch (NumberFormatException e) {
              try {
                result[i] = Double.parseDouble(attr.getKey());
              } catch (NumberFormatException ee) {
                result[i] = attr.getKey();
              }
            }
          }
        }
      }

      if (ContainerUtil.and(result, Objects::nonNull)) {
        consumer.consume(com.intellij.openapi.util.Pair.create(result, tuple));
      }
    }
  }

  /**
   * Reads raw tuples from a JSON file shaped as params.tuples, each with relation and function
   * strings and an attributes string array, e.g.
   * {"params":{"tuples":[{"relation":"r","function":"f","attributes":["a","1"]}]}}. A missing
   * member makes the chained Gson calls throw, and read errors propagate as IOException. Tuple
   * order is kept.
   */
  @NotNull
  public static @Unmodifiable List<DFARawTuple> readTuplesFromJson(String inputPath) throws IOException {
    String json = FileUtil.loadFile(new File(inputPath));
    JsonObject rootObject = JsonParser.parseString(json).getAsJsonObject();
    JsonObject params = rootObject.get("params").getAsJsonObject();
    JsonArray tuplesObj = params.get("tuples").getAsJsonArray();

    List<DFARawTuple> result = ContainerUtil.map(tuplesObj, el -> {
      JsonObject obj = el.getAsJsonObject();
      String relation = obj.get("relation").getAsString();
      String function = obj.get("function").getAsString();
      JsonArray attributes = obj.get("attributes").getAsJsonArray();

      List<String> attr = ContainerUtil.map(attributes, JsonElement::getAsString);

      return new DFARawTuple(relation, function, attr);
    });

    return result;
  }
}
