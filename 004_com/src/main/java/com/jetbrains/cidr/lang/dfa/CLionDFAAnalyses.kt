/*
 * Gathers the C++ additions to the RML data-flow framework in one place: relations to expose as
 * output, relations tracked as attribute dependencies, the analyses for each pass, and the
 * analysis extensions. The object holds no mutable state, and its members are only read. The two
 * relation lists are built once and shared, while each call to getExtraAnalyses or
 * getExtraExtensions creates new analysis and extension instances. Any new analysis, extension or
 * relation for this language has to be registered here, in the right collection and under the
 * right pass, for it to appear in these results.
 */
package com.jetbrains.cidr.lang.dfa

import com.intellij.rml.dfa.AnalysisPass
import com.intellij.rml.dfa.rml.dsl.DfaAnalysisExtension
import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecification
import com.intellij.rml.dfa.rml.dsl.lang.DomainElementType
import com.intellij.rml.dfa.rml.dsl.lang.RmlDomainType
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation2
import com.jetbrains.cidr.lang.dfa.analyzes.ArrayIndexOutOfBoundsAnalysis
import com.jetbrains.cidr.lang.dfa.analyzes.CppInputAnalysis
import com.jetbrains.cidr.lang.dfa.analyzes.EndlessLoopAndUnreachableNodesAnalysis
import com.jetbrains.cidr.lang.dfa.analyzes.EscapeAnalysis
import com.jetbrains.cidr.lang.dfa.analyzes.InfiniteRecursionAnalysis
import com.jetbrains.cidr.lang.dfa.analyzes.LoopConditionsAnalysis
import com.jetbrains.cidr.lang.dfa.analyzes.MemoryAllocationAnalysis
import com.jetbrains.cidr.lang.dfa.analyzes.UnusedAnalysis
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppApplicableContextExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppArrayLengthExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppCallExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppConditionsExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppConstantConditionsExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppDeletedMemoryExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppDereferenceExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppFieldsExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppInitialExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppIntermediateExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppMayPointsToExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppMustPointsToExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppNullDereferenceExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppParametersSubstitutorExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppPreludeExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.CppVarLeakExtension
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.alwaysFalseWhenReachedCondition
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.alwaysTrueWhenReachedCondition
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.deletedFieldUsage
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.deletedPointerUsage
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.leakedMemoryAllocation
import com.jetbrains.cidr.lang.dfa.analyzes.extensions.memoryLeak
import com.jetbrains.cidr.lang.dfa.analyzes.input.GlobalInput
import com.jetbrains.cidr.lang.dfa.analyzes.input.GlobalInputGlobal
import com.jetbrains.cidr.lang.dfa.analyzes.loopConditionNotUpdated
import com.jetbrains.cidr.lang.dfa.analyzes.escapedObjectLocalReference
import com.jetbrains.cidr.lang.dfa.analyzes.escapedVarLocalReference
import com.jetbrains.cidr.lang.dfa.analyzes.invalidatedPointerUsage
import com.jetbrains.cidr.lang.dfa.analyzes.outOfScopePointerUsage
import com.jetbrains.cidr.lang.dfa.analyzes.arrayIndexOutOfBounds
import com.jetbrains.cidr.lang.dfa.analyzes.arraySomeIndexOutOfBounds
import com.jetbrains.cidr.lang.dfa.analyzes.unreachableRange
import com.jetbrains.cidr.lang.dfa.analyzes.functionCallsUnreachable
import com.jetbrains.cidr.lang.dfa.analyzes.endlessLoop
import com.jetbrains.cidr.lang.dfa.analyzes.infiniteRecursion
import com.jetbrains.cidr.lang.dfa.analyzes.unusedValue
import com.jetbrains.cidr.lang.dfa.analyzes.unusedVariable
import com.jetbrains.cidr.lang.dfa.analyzes.variableNotRead

/**
 * The property initializers run when the object is first accessed, so every relation that the
 * lists reference must already be resolvable at that point.
 */
object CLionDFAAnalyses {
    /**
     * Extra output relations, one flat list that mixes the top-level relations from the analyses
     * and extensions packages with the ImplicitRead relation from GlobalInput; the order of the
     * list follows the grouping of the imports and carries no lookup meaning in this code.
     */
    val extraOutputRelations: List<RmlRelation> = listOf(
        alwaysTrueWhenReachedCondition,
        alwaysFalseWhenReachedCondition,
        loopConditionNotUpdated,
        deletedPointerUsage,
        deletedFieldUsage,
        memoryLeak,
        leakedMemoryAllocation,
        outOfScopePointerUsage,
        invalidatedPointerUsage,
        escapedVarLocalReference,
        escapedObjectLocalReference,
        arrayIndexOutOfBounds,
        arraySomeIndexOutOfBounds,
        unreachableRange,
        functionCallsUnreachable,
        endlessLoop,
        infiniteRecursion,
        unusedValue,
        unusedVariable,
        variableNotRead,
        GlobalInput.ImplicitRead,
    )

    /**
     * Two-place relations whose domains are both RmlDomainType; the out projections let relations
     * with different concrete domain types share one list, but they also make the list read-only
     * in its element type. The entries are taken from both GlobalInput and GlobalInputGlobal, so a
     * new dependency relation may belong to either of them.
     */
    val extraAttributeDependencyRelations: List<RmlRelation2<out RmlDomainType<out DomainElementType>, out RmlDomainType<out DomainElementType>>> = listOf(
        GlobalInput.LocalVar,
        GlobalInputGlobal.GlobalVarTypeCpp,
        GlobalInputGlobal.FieldTypeCpp,
        GlobalInputGlobal.RecordType,
        GlobalInputGlobal.FunctionReturnTypeCpp,
        GlobalInputGlobal.FieldInitializer,
        GlobalInput.GlobalInitializer,
        GlobalInputGlobal.FunctionRedeclaration,
    )

    /**
     * Six analyses run under Pass1 and two under Pass2, each created new on every call, so callers
     * never share analysis instances. A new analysis only takes part in the pass whose key it is
     * listed under, so place it under the correct pass.
     */
    fun getExtraAnalyses(): Map<AnalysisPass, List<DfaAnalysisSpecification>> = mapOf(
        AnalysisPass.Pass1 to listOf(InfiniteRecursionAnalysis(),
                                     EscapeAnalysis(),
                                     MemoryAllocationAnalysis(),
                                     UnusedAnalysis(),
                                     LoopConditionsAnalysis(),
                                     CppInputAnalysis()),
        AnalysisPass.Pass2 to listOf(EndlessLoopAndUnreachableNodesAnalysis(),
                                     ArrayIndexOutOfBoundsAnalysis()),
    )

    /**
     * Returns sixteen new extension instances in a fixed list order; nothing here shows whether
     * the consumer depends on that order, so keep it as it stands when adding entries.
     */
    fun getExtraExtensions(): List<DfaAnalysisExtension> = listOf(CppInitialExtension(),
                                      CppPreludeExtension(),
                                      CppMustPointsToExtension(),
                                      CppMayPointsToExtension(),
                                      CppCallExtension(),
                                      CppFieldsExtension(),
                                      CppConditionsExtension(),
                                      CppVarLeakExtension(),
                                      CppNullDereferenceExtension(),
                                      CppArrayLengthExtension(),
                                      CppConstantConditionsExtension(),
                                      CppDeletedMemoryExtension(),
                                      CppDereferenceExtension(),
                                      CppParametersSubstitutorExtension(),
                                      CppIntermediateExtension(),
                                      CppApplicableContextExtension())

}
