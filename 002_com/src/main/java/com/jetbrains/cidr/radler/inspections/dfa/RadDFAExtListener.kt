/*
 * Runs C/C++ data-flow analysis for an RD model and returns its findings as lists of attribute
 * arrays, with one list per reported relation. The model has two entry points. One takes a file
 * path: it resolves the PsiFile, builds DFA input, runs the analysis under the project time limit
 * and converts every relation. The other takes protobuf IR: it deserializes the IR, builds an IR
 * project, runs a separate runner and fills only three lists. Both entry points run their blocking
 * work inside coroutineToIndicator on Dispatchers.Default, and both share the prebuilt empty and
 * timed-out results below.
 */
package com.jetbrains.cidr.radler.inspections.dfa

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.setSuspend
import com.intellij.psi.PsiFile
import com.intellij.rml.dfa.AnalysisOptions
import com.intellij.rml.dfa.DfaAnalysisRmlResult
import com.intellij.rml.dfa.DfaRegistry
import com.intellij.rml.dfa.analyzes.alwaysFalseCondition
import com.intellij.rml.dfa.analyzes.alwaysTrueCondition
import com.intellij.rml.dfa.analyzes.constantFunctionResult
import com.intellij.rml.dfa.analyzes.constantParameter
import com.intellij.rml.dfa.analyzes.notInitializedFieldUsage
import com.intellij.rml.dfa.analyzes.nullDereference
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.attributes.DfaTuple
import com.intellij.rml.dfa.ir.IrEnvironment
import com.intellij.rml.dfa.ir.IrProjectFactory
import com.intellij.rml.dfa.protobuf.IrExternalizer
import com.intellij.rml.dfa.test.IrSerializer
import com.jetbrains.cidr.lang.dfa.OCDFAInspectionBaseRunner
import com.jetbrains.cidr.lang.dfa.OCDFAUtilsBase
import com.jetbrains.cidr.lang.dfa.analyzes.arrayIndexOutOfBounds
import com.jetbrains.cidr.lang.dfa.analyzes.endlessLoop
import com.jetbrains.cidr.lang.dfa.analyzes.functionCallsUnreachable
import com.jetbrains.cidr.lang.dfa.analyzes.unreachableRange
import com.jetbrains.cidr.lang.dfa.analyzes.escapedObjectLocalReference
import com.jetbrains.cidr.lang.dfa.analyzes.escapedVarLocalReference
import com.jetbrains.cidr.lang.dfa.analyzes.invalidatedPointerUsage
import com.jetbrains.cidr.lang.dfa.analyzes.outOfScopePointerUsage
import com.jetbrains.cidr.lang.dfa.analyzes.infiniteRecursion
import com.jetbrains.cidr.lang.dfa.analyzes.loopConditionNotUpdated
import com.jetbrains.cidr.lang.dfa.analyzes.unusedValue
import com.jetbrains.cidr.lang.dfa.analyzes.variableNotRead
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.alwaysFalseWhenReachedCondition
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.alwaysTrueWhenReachedCondition
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.deletedFieldUsage
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.deletedPointerUsage
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.leakedMemoryAllocation
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.memoryLeak
import com.jetbrains.cidr.radler.inspections.dfabyir.DfaByIrInspectionRunner
import com.jetbrains.cidr.radler.inspections.dfabyir.analyzes.cppNullDereferenceLocal
import com.jetbrains.cidr.radler.psi.findPsiFileFromPath
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.RadDFAModel
import com.jetbrains.rider.model.RadDfaAttrKind
import com.jetbrains.rider.model.RadDfaAttribute
import com.jetbrains.rider.model.RadDfaByIrResultParams
import com.jetbrains.rider.model.RadDfaResult
import com.jetbrains.rider.model.RadDfaResultParams
import kotlinx.coroutines.Dispatchers

/**
 * Stateless apart from the two prebuilt results, so calls from both handlers can run at the same
 * time without coordination.
 */
class RadDFAExtListener : SolutionExtListener<RadDFAModel> {
  companion object {
    /**
     * Warnings are written only when DfaRegistry.isLogEnabled is set, and the IR dump is written
     * only at trace level.
     */
    val LOG = logger<RadDFAExtListener>()
  }

  /**
   * Template result: a false timeout flag followed by twenty-four empty lists, passed by position.
   * The order must match the RadDfaResult constructor and the positional list in computeDFA. Other
   * results are derived from it with copy.
   */
  private val emptyResult = RadDfaResult(
    false,
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
    emptyList(),
  )
  /**
   * Returned by the file path when the input is too complex or the analysis yields no result, so
   * the client can tell this apart from a null result.
   */
  private val timeoutDfaResult = emptyResult.copy(isTimedOut = true)

  /**
   * Binds both request handlers, then sets isAvailable last, after both handlers are in place.
   */
  override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RadDFAModel) {
    val project = session.project

    // The first lambda parameter is ignored. Only the request params and the session's project
    // reach the computation.
    model.getDFAResults.setSuspend(Dispatchers.Default) { _, params: RadDfaResultParams -> getDFAResults(project, params.filePath, params.isBatch) }
    model.getDFAResultsByIr.setSuspend(Dispatchers.Default) { _, params: RadDfaByIrResultParams -> getDfaResultsByIr(project, params.ir, params.isBatch) }

    model.isAvailable.set(true)
  }

  /**
   * Returns null without running any analysis when the path does not resolve to a PsiFile in this
   * project.
   */
  private suspend fun getDFAResults(project: Project, filePath: String, isBatchMode: Boolean): RadDfaResult? {
    val file = findPsiFileFromPath(filePath, project) ?: return null

    // Bridges the suspend handler to the blocking computation, so cancelling the coroutine cancels
    // the progress indicator that the analysis runs under.
    return coroutineToIndicator {
      computeDFA(project, file, isBatchMode)
    }
  }

  private suspend fun getDfaResultsByIr(project: Project, protobufIr: ByteArray, isBatchMode: Boolean): RadDfaResult? {
    return coroutineToIndicator {
      computeDFAByIr(project, protobufIr, isBatchMode)
    }
  }

  /**
   * Converts one tuple into an array with one RadDfaAttribute per attribute, in the tuple's order.
   * Every attribute is located against the tuple's function attribute.
   */
  private fun convertTupleToDfaAttribute(tuple: DfaTuple, environment: IrEnvironment): Array<RadDfaAttribute> {
    return tuple.attributes.map {
      convertAttribute(it, tuple.function, environment)
    }.toTypedArray()
  }

  /**
   * Returns null when there is no input or the input is empty, and the timed-out result when the
   * input is too complex or the analysis returns null. Otherwise it returns a full result with
   * isTimedOut false.
   */
  private fun computeDFA(project: Project, file: PsiFile, isBatchMode: Boolean): RadDfaResult? {
    // The same project limit is passed for both time-limit arguments below.
    val timeLimit = OCDFAUtilsBase.getTimeLimit(project)
    // Only this one file's virtual file is analysed, and batch mode is passed through unchanged.
    val dfaInput = OCDFAInspectionBaseRunner.getDFAInput(listOf(file.getVirtualFile()), project, isBatchMode) ?: return null
    if (dfaInput.isEmpty()) {
      if (DfaRegistry.isLogEnabled) {
        LOG.warn("DFA input is empty")
      }

      return null
    }

    if (dfaInput.isTooComplex) {
      if (DfaRegistry.isLogEnabled) {
        LOG.warn("DFA input is empty because the file is too large")
      }

      return timeoutDfaResult
    }

    val analysisOptions = AnalysisOptions.defaultOptions

    val result: DfaAnalysisRmlResult = OCDFAInspectionBaseRunner.computeDFA(
      dfaInput,
      project,
      timeLimit,
      timeLimit,
      -1,
      analysisOptions,
      file.virtualFile
    ) ?: return timeoutDfaResult

    val environment = result.environment
    // Every argument maps one relation's tuples to a list of attribute arrays. An empty relation
    // gives an empty list. A relation with three tuples of two attributes each gives a list of
    // three arrays of length two.
    return RadDfaResult(
      isTimedOut = false,
      result[alwaysTrueCondition].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[alwaysFalseCondition].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[alwaysTrueWhenReachedCondition].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[alwaysFalseWhenReachedCondition].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[nullDereference].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[notInitializedFieldUsage].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[loopConditionNotUpdated].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[deletedPointerUsage].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[deletedFieldUsage].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[memoryLeak].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[leakedMemoryAllocation].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[outOfScopePointerUsage].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[invalidatedPointerUsage].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[escapedVarLocalReference].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[escapedObjectLocalReference].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[constantParameter].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[constantFunctionResult].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[arrayIndexOutOfBounds].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[unreachableRange].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[functionCallsUnreachable].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[endlessLoop].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[infiniteRecursion].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[unusedValue].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) },
      result[variableNotRead].map { tuple: DfaTuple -> convertTupleToDfaAttribute(tuple, environment) }
    )
  }

  /**
   * IR path: it returns null only when deserialization fails, and the empty result, not the
   * timed-out one, when the runner returns null.
   */
  private fun computeDFAByIr(project: Project, protobufIr: ByteArray, isBatchMode: Boolean): RadDfaResult? {
    // Only AssertionError is caught here. Any other exception from deserialization propagates to
    // the caller.
    val decls = try {
      IrExternalizer.readFromByteArrayWithoutSize(protobufIr)
    } catch (error: AssertionError) {
      LOG.error("Failed to deserialize IR", error)
      return null
    }

    val irProject = IrProjectFactory.getInstance().getProject(decls, true, true)
    // The IR project is serialized to text on every call, but the text is logged only when trace
    // logging is enabled.
    val serializer = IrSerializer()
    serializer.serialize(irProject)
    if (LOG.isTraceEnabled) {
      LOG.trace(serializer.result)
    }

    val timeLimit = OCDFAUtilsBase.getTimeLimit(project)

    // Uses the same project time limit and default options as the file path, but with
    // DfaByIrInspectionRunner on the IR project.
    val result = DfaByIrInspectionRunner.computeDFA(irProject, project, timeLimit, timeLimit, -1, AnalysisOptions.defaultOptions)
                 ?: return emptyResult

    // The IR-based analysis only reports these relations; the rest stay empty.
    return emptyResult.copy(
      alwaysTrueStmts = result[alwaysTrueCondition].map { tuple -> convertTupleToDfaAttribute(tuple, result.environment) },
      alwaysFalseStmts = result[alwaysFalseCondition].map { tuple -> convertTupleToDfaAttribute(tuple, result.environment) },
      nullDereferences = result[cppNullDereferenceLocal].map { tuple -> convertTupleToDfaAttribute(tuple, result.environment) }
    )
  }

  /**
   * When the environment can locate the attribute within the function, it yields a Location
   * attribute with the file path and two offsets. For example, offsets 120 and 135 give a Location
   * entry spanning 120 to 135.
   */
  private fun convertAttribute(attr: Attribute, function: Attribute, environment: IrEnvironment): RadDfaAttribute {
    val location = environment.findLocation(attr, function)
    return if (location != null) {
      RadDfaAttribute(
        RadDfaAttrKind.Location,
        location.filePath,
        location.offset1,
        location.offset2
      )
    }
    else {
      // When no location is found, the attribute's key is sent in the path slot with both offsets
      // set to -1, and the kind is marked Number so the client does not read the key as a file.
      RadDfaAttribute(
        RadDfaAttrKind.Number,
        attr.key,
        -1,
        -1
      )
    }
  }
}
