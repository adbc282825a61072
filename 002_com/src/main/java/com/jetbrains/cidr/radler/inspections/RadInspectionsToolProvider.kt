/*
 * Builds the list of C++ inspection classes that this provider gives to the IntelliJ inspection
 * framework. A single method adds class literals to a mutable list in a fixed order, then copies
 * the list into an array. Comment headers sort the entries into themed groups, but they have no
 * effect at run time. Only one entry is conditional: it depends on whether the application runs in
 * internal mode, which is read once at the start of each call. No state is kept between calls, so
 * every call builds a new list and a new array.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeInspection.InspectionToolProvider
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.openapi.application.ApplicationManager

/**
 * Implements the platform's InspectionToolProvider contract, through which the framework asks for
 * inspection classes rather than instances.
 */
class RadInspectionsToolProvider : InspectionToolProvider {
  /**
   * The declared element type is Class<out LocalInspectionTool>, so every class literal added
   * below must name a LocalInspectionTool subtype or the += will not compile. Nothing is cached,
   * so the result reflects the internal-mode flag at the moment of each call.
   */
  override fun getInspectionClasses(): Array<Class<out LocalInspectionTool>> {
    // A mutable list lets entries be added one by one, including the conditional one near the end.
    // On a MutableList, += calls add, so the order of the statements below is the order of the
    // returned array. The list does not remove duplicates, so a class added twice would appear
    // twice.
    val result = mutableListOf<Class<out LocalInspectionTool>>()
    // ApplicationManager.getApplication() returns the running Application, so this method assumes
    // the application already exists when the framework calls it. The flag is read once here, and
    // only the conditional entry near the end uses it.
    val isInternalMode = ApplicationManager.getApplication().isInternal

    // These class names are unqualified and none of them is imported, so each one must be declared
    // in package com.jetbrains.cidr.radler.inspections. Moving any of them to another package
    // would require adding an import in this file.
    result += CppSmartPointerVsMakeFunction::class.java
    result += CppCStyleCast::class.java
    result += CppFunctionalStyleCast::class.java
    result += CppReinterpretCastFromVoidPtr::class.java
    result += CppNonExplicitConvertingConstructor::class.java
    result += CppNonExplicitConversionOperator::class.java
    result += CppDiscardedPostfixOperatorResult::class.java
    result += CppConstValueFunctionReturnType::class.java
    result += CppMemberFunctionMayBeConst::class.java
    result += CppMemberFunctionMayBeStatic::class.java
    result += CppLocalVariableMayBeConst::class.java
    result += CppParameterMayBeConst::class.java
    result += CppVariableCanBeMadeConstexpr::class.java
    result += CppParameterMayBeConstPtrOrRef::class.java
    result += CppPassValueParameterByConstReference::class.java
    result += CppThrowExpressionCanBeReplacedWithRethrow::class.java
    result += CppZeroConstantCanBeReplacedWithNullptr::class.java
    result += CppCompileTimeConstantCanBeReplacedWithBooleanConstant::class.java
    result += CppIfCanBeReplacedByConstexprIf::class.java
    result += IfStdIsConstantEvaluatedCanBeReplaced::class.java
    result += StdIsConstantEvaluatedWillAlwaysEvaluateToConstant::class.java
    result += ConstevalIfIsAlwaysConstant::class.java
    result += CppClassCanBeFinal::class.java
    result += CppUseStructuredBinding::class.java
    result += CppUseTypeTraitAlias::class.java
    result += CppUseAlgorithmWithCount::class.java
    result += CppUseRangeAlgorithm::class.java
    result += CppUseElementsView::class.java
    result += CppUseStdSize::class.java
    result += CppForLoopCanBeReplacedWithWhile::class.java
    result += CppJoinDeclarationAndAssignment::class.java
    result += CppReplaceTieWithStructuredBinding::class.java
    result += CppReplaceMemsetWithZeroInitialization::class.java
    result += CppUseAssociativeContains::class.java
    result += CppUseEraseAlgorithm::class.java
    result += CppUseFamiliarTemplateSyntaxForGenericLambdas::class.java
    result += CppTooWideScope::class.java
    result += CppTooWideScopeInitStatement::class.java
    result += CppRedundantNamespaceDefinition::class.java
    result += CppNonInlineFunctionDefinitionInHeaderFile::class.java
    result += CppNonInlineVariableDefinitionInHeaderFile::class.java
    result += CppFunctionIsNotImplemented::class.java
    result += CppPrivateSpecialMemberFunctionIsNotImplemented::class.java
    result += CppHiddenFunction::class.java
    result += CppHidingFunction::class.java
    result += CppPolymorphicClassWithNonVirtualPublicDestructor::class.java
    result += CppAbstractClassWithoutSpecifier::class.java
    result += CppIncompleteSwitchStatement::class.java
    result += CppDefaultCaseNotHandledInSwitchStatement::class.java
    result += CppPossiblyErroneousEmptyStatements::class.java
    result += CppExpressionWithoutSideEffects::class.java
    result += CppNoDiscardExpression::class.java
    result += CppFunctionResultShouldBeUsed::class.java
    result += CppMissingKeywordThrow::class.java
    result += CppDependentTypeWithoutTypenameKeyword::class.java
    result += CppDependentTemplateWithoutTemplateKeyword::class.java
    result += CppImplicitDefaultConstructorNotAvailable::class.java
    result += CppClassNeedsConstructorBecauseOfUninitializedMember::class.java
    result += CppUninitializedNonStaticDataMember::class.java
    result += CppRangeBasedForIncompatibleReference::class.java
    result += CppZeroValuedExpressionUsedAsNullPointer::class.java
    result += CppPossiblyUnintendedObjectSlicing::class.java
    result += CppPossiblyUninitializedMember::class.java
    result += CppDeclaratorDisambiguatedAsFunction::class.java
    result += CppVirtualFunctionInFinalClass::class.java
    result += CppMustBePublicVirtualToImplementInterface::class.java
    result += CppDeclarationSpecifierWithoutDeclarators::class.java
    result += CppEmptyDeclaration::class.java
    result += CppDeclarationHidesLocal::class.java
    result += CppDeclarationHidesUncapturedLocal::class.java
    result += CppMismatchedClassTags::class.java
    result += CppUsingResultOfAssignmentAsCondition::class.java
    result += CppIntegralToPointerConversion::class.java
    result += CppPointerToIntegralConversion::class.java
    result += CppIncompatiblePointerConversion::class.java
    result += CppPointerConversionDropsQualifiers::class.java
    result += CppStringLiteralToCharPointerConversion::class.java
    result += CppNonExceptionSafeResourceAcquisition::class.java
    result += CppVirtualFunctionCallInsideCtor::class.java
    result += CppAbstractVirtualFunctionCallInCtor::class.java
    result += CppInvalidLineContinuation::class.java
    result += CppPrintfBadFormat::class.java
    result += CppPrintfRiskyFormat::class.java
    result += CppPrintfMissedArg::class.java
    result += CppPrintfExtraArg::class.java
    result += CppBoostFormatBadCode::class.java
    result += CppBoostFormatLegacyCode::class.java
    result += CppBoostFormatMixedArgs::class.java
    result += CppBoostFormatTooFewArgs::class.java
    result += CppBoostFormatTooManyArgs::class.java
    result += CppDeprecatedEntity::class.java
    result += CppDeprecatedOverridenMethod::class.java
    result += CppMissingIncludeGuard::class.java
    result += CppDoxygenSyntaxError::class.java
    result += CppDoxygenUnresolvedReference::class.java
    result += CppDoxygenUndocumentedParameter::class.java
    result += CppDeletingVoidPointer::class.java
    result += CppBooleanIncrementExpression::class.java
    result += CppDeprecatedRegisterStorageClassSpecifier::class.java
    result += CppIdenticalOperandsInBinaryExpression::class.java
    result += CppEqualOperandsInBinaryExpression::class.java
    result += CppRedefinitionOfDefaultArgumentInOverrideFunction::class.java
    result += CppUnnamedNamespaceInHeaderFile::class.java
    result += CppParameterNamesMismatch::class.java
    result += CppDefaultedSpecialMemberFunctionIsImplicitlyDeleted::class.java
    result += CppNodiscardFunctionWithoutReturnValue::class.java
    result += CppRedundantComplexityInComparison::class.java
    result += CppAbstractFinalClass::class.java
    result += CppSpecialFunctionWithoutNoexceptSpecification::class.java
    result += CppUnsignedZeroComparison::class.java
    result += CppMultiCharacterLiteral::class.java
    result += CppMultiCharacterWideLiteral::class.java
    result += CppModulePartitionWithSeveralPartitionUnits::class.java

    //Redundancy
    result += CppRedundantQualifier::class.java
    // Entries under a group comment are added in the same unconditional way as those above. Only
    // their position in the sequence separates them from the earlier block.
    result += CppRedundantQualifierADL::class.java
    result += CppRedundantAccessSpecifier::class.java
    result += CppAccessSpecifierWithNoDeclarations::class.java
    result += CppRedundantTypenameKeyword::class.java
    result += CppRedundantTemplateKeyword::class.java
    result += CppRedundantElseKeyword::class.java
    result += CppRedundantElseKeywordInsideCompoundStatement::class.java
    result += CppRedundantControlFlowJump::class.java
    result += CppRedundantEmptyStatement::class.java
    result += CppRedundantEmptyDeclaration::class.java
    result += CppRedundantParentheses::class.java
    result += CppRedundantLambdaParameterList::class.java
    result += CppRedundantCastExpression::class.java
    result += CppHeaderHasBeenAlreadyIncluded::class.java
    result += CppTemplateArgumentsCanBeDeduced::class.java
    result += CppRedundantTemplateArguments::class.java
    result += CppStaticSpecifierOnAnonymousNamespaceMember::class.java
    result += CppRedundantStaticSpecifierOnMemberAllocationFunction::class.java
    result += CppRedundantStaticSpecifierOnThreadLocalLocalVariable::class.java
    result += CppRedundantBaseClassAccessSpecifier::class.java
    result += CppRedundantInlineSpecifier::class.java
    result += CppRedundantConstSpecifier::class.java
    result += CppRedundantBooleanExpressionArgument::class.java
    result += CppRedundantVoidArgumentList::class.java
    result += CppRedundantMemberInitializer::class.java
    result += CppRedundantBaseClassInitializer::class.java
    result += CppConstParameterInDeclaration::class.java
    result += CppVolatileParameterInDeclaration::class.java
    result += CppFinalFunctionInFinalClass::class.java
    result += CppFinalNonOverridingVirtualFunction::class.java
    result += CppRedundantElaboratedTypeSpecifier::class.java
    result += CppRedundantDereferencingAndTakingAddress::class.java
    result += CppRedundantConditionalExpression::class.java
    result += CppConditionalExpressionCanBeSimplified::class.java
    result += CppRedundantExportKeyword::class.java
    result += CppRedundantZeroInitializerInAggregateInitialization::class.java
    result += CppRedundantFwdClassOrEnumSpecifier::class.java
    result += CppUserDefinedLiteralSuffixDoesNotStartWithUnderscore::class.java

    // Blank lines between small runs of entries carry no meaning. Moving a line elsewhere only
    // changes where that class appears in the returned array.
    result += CppClassIsIncomplete::class.java
    result += CppTemplateParameterShadowing::class.java

    result += CppMutableSpecifierOnReferenceMember::class.java
    result += CppDefaultInitializationWithNoUserConstructor::class.java
    result += CppExplicitSpecializationInNonNamespaceScope::class.java
    result += CppUnionMemberOfReferenceType::class.java
    result += CppUninitializedDependentBaseClass::class.java

    // Precompiled headers
    result += CppPrecompiledHeaderIsNotIncluded::class.java
    result += CppPrecompiledHeaderNotFound::class.java

    // Coroutines
    result += CppCoroutineCallResolveError::class.java
    result += CppAwaiterTypeIsNotClass::class.java

    result += CppOutParameterMustBeWritten::class.java

    // These three classes are added right before the only conditional entry. CppEvaluationFailure
    // therefore sits at the same position in the array in internal and non-internal runs.
    result += CppWarningDirective::class.java
    result += CppStaticAssertFailure::class.java
    result += CppEvaluationFailure::class.java

    // The if has no braces, so it controls only the single statement that follows. Any second
    // internal-only class written below it would be added unconditionally unless braces are added.
    // With isInternal true, the array holds CppEvaluationFailure, CppEvaluationInternalFailure and
    // CppDeclaratorNeverUsed in a row. With isInternal false, the middle class is absent and the
    // array is exactly one element shorter.
    if (isInternalMode)
      result += CppEvaluationInternalFailure::class.java


    // unused declarations
    result += CppDeclaratorNeverUsed::class.java
    result += CppTypeAliasNeverUsed::class.java
    result += CppConceptNeverUsed::class.java
    result += CppClassNeverUsed::class.java
    result += CppEnumeratorNeverUsed::class.java
    result += CppLambdaCaptureNeverUsed::class.java
    result += CppLocalVariableWithNonTrivialDtorIsNeverUsed::class.java
    result += CppParameterNeverUsed::class.java
    result += CppTemplateParameterNeverUsed::class.java
    result += CppEntityAssignedButNoRead::class.java
    result += CppEntityUsedOnlyInUnevaluatedContext::class.java

    // data flow (initialization)
    result += CppLocalVariableMightNotBeInitialized::class.java
    result += CppObjectMemberMightNotBeInitialized::class.java
    result += CppSomeObjectMembersMightNotBeInitialized::class.java
    result += CppDeclaratorUsedBeforeInitialization::class.java

    // Single entries like this one, separated by blank lines, follow the same rule as the grouped
    // ones. Their array index depends only on how many entries were added before them.
    result += CppUnusedIncludeDirective::class.java

    result += CppNotAllPathsReturnValue::class.java

    // This class is added to the same list as the Cpp-prefixed ones. The provider does not
    // separate entries by name prefix, and every entry goes into the same returned array.
    result += CDeclarationWithImplicitIntType::class.java

    // This pair is added back to back. Reordering the pair would only swap their positions in the
    // array, since nothing here reads the list before it is converted.
    result += CppFunctionDoesntReturnValue::class.java
    result += CppReturnNoValueInNonVoidFunction::class.java

    result += CppCVQualifierCanNotBeAppliedToReference::class.java

    result += CppDereferenceOperatorLimitExceeded::class.java
    result += CppForwardEnumDeclarationWithoutUnderlyingType::class.java

    result += CppUnmatchedPragmaRegionDirective::class.java
    result += CppUnmatchedPragmaEndRegionDirective::class.java
    result += CppStaticDataMemberInUnnamedStruct::class.java

    result += CppDefaultIsUsedAsIdentifier::class.java

    result += CppLongFloat::class.java

    // The six CppMsExt classes are added consecutively with no check of the platform or the mode.
    // They are returned alongside everything else on every call.
    result += CppMsExtReinterpretCastFromNullptr::class.java
    result += CppMsExtBindingRValueToLvalueReference::class.java
    result += CppMsExtAddressOfClassRValue::class.java
    result += CppMsExtDoubleUserConversionInCopyInit::class.java
    result += CppMsExtCopyElisionInCopyInitDeclarator::class.java
    result += CppMsExtNotInitializedStaticConstLocalVar::class.java

    // Code style
    result += CppRemoveRedundantBraces::class.java
    result += CppEnforceIfStatementBraces::class.java
    result += CppEnforceForStatementBraces::class.java
    result += CppEnforceWhileStatementBraces::class.java
    result += CppEnforceDoStatementBraces::class.java
    result += CppWrongIncludesOrder::class.java
    result += CppWrongSlashesInIncludeDirective::class.java
    result += CppEnforceNestedNamespacesStyle::class.java
    result += CppEnforceTypeAliasCodeStyle::class.java
    result += CppEnforceFunctionDeclarationStyle::class.java
    result += CppMemberInitializersOrder::class.java
    result += CppEnforceOverridingFunctionStyle::class.java
    result += CppEnforceOverridingDestructorStyle::class.java
    result += CppUseAuto::class.java
    result += CppUseAutoForNumeric::class.java
    result += CppEnforceCVQualifiersPlacement::class.java
    result += CppEnforceCVQualifiersOrder::class.java
    result += CppUnnecessaryWhitespace::class.java
    result += CppTabsAreDisallowed::class.java

    // Data Flow Analysis
    result += CppDFAConstantConditions::class.java
    result += CppDFANullDereference::class.java
    result += CppDFANotInitializedField::class.java
    result += CppDFALoopConditionNotUpdated::class.java
    result += CppDFADeletedPointer::class.java
    result += CppDFAMemoryLeak::class.java
    result += CppDFAInvalidatedMemory::class.java
    result += CppDFALocalValueEscapesScope::class.java
    result += CppDFALocalValueEscapesFunction::class.java
    result += CppDFAConstantParameter::class.java
    result += CppDFAConstantFunctionResult::class.java
    result += CppDFAArrayIndexOutOfBounds::class.java
    result += CppDFAUnreachableCode::class.java
    result += CppDFAUnreachableFunctionCall::class.java
    result += CppDFAEndlessLoop::class.java
    result += CppDFAInfiniteRecursion::class.java
    result += CppDFAUnusedValue::class.java
    result += CppDFAUnreadVariable::class.java
    result += CppDFATimeOver::class.java

    // Naming
    result += CppInconsistentNaming::class.java

    // toTypedArray copies the list into a new array whose element type matches the declared return
    // type. Because it is an inline function with a reified type parameter, it can create an array
    // of this generic element type at run time. The list itself is not kept once the array is
    // returned.
    return result.toTypedArray<Class<out LocalInspectionTool>>()
  }
}
