/*
 * Carries a toolset compiler's dialect between frontend and backend as a flat record of feature
 * flags, type-size choices and supported type traits. Its marshaller has no per-field framing:
 * write emits the fields in a fixed order, and read rebuilds the record by passing values
 * positionally to the constructor. The sequence of reads, the sequence of writes and the
 * constructor's parameter order must therefore all agree. The layout is 16 Booleans, the size_t
 * type, two nullable type sizes, two more enums, 55 Booleans, the type-trait strings and two final
 * Booleans.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import kotlin.reflect.KClass

/**
 * What the compiler of a toolset supports: extensions, type sizes and language features. The constructor is
 * positional; fields go on the wire in declaration order.
 */
data class RadLanguageDialect(
    val hasBuiltin: Boolean, val hasFeature: Boolean, val hasExtension: Boolean,
    val hasHasIncludeNext: Boolean, val isMsExtensionsEnabled: Boolean,
    val isGnuExtensionsEnabled: Boolean, val isGnuCompatible: Boolean, val gccAutoType: Boolean,
    val clangExtensions: Boolean, val msTraditionalPreprocessor: Boolean,
    val cVariableDeclarationRulesAreC89Compatible: Boolean, val cNullptr: Boolean,
    val cAutoType: Boolean, val cConstexpr: Boolean, val builtinBitCast: Boolean,
    val builtinSourceLocation: Boolean, val sizeTType: RadSizeTUnderlyingType, val typeSizeLong: Int?,
    val typeSizeWchar: Int?, val gnuNullType: RadGnuNullUnderlyingType,
    val lockFreeType: RadLockFreeType, val cxxTypeInfoInGlobalNamespace: Boolean,
    val cxxAllowBindingRvalueToLvalueReference: Boolean,
    val cxxMsPreferCopyCtorOverUserDefined: Boolean, val cxxAlternativeOperators: Boolean,
    val builtinWchar: Boolean, val cxxExceptions: Boolean, val builtinChar16: Boolean,
    val builtinChar32: Boolean, val cxxAutoType: Boolean, val cxxNoexcept: Boolean,
    val cxxExplicitConversionOperators: Boolean, val cxxDelegatingConstructors: Boolean,
    val cxxDefaultedAndDeletedFunctions: Boolean, val cxxOverrideControl: Boolean,
    val cxxGeneralizedInitializers: Boolean, val cxxNullptr: Boolean,
    val cxxNonstaticMemberInit: Boolean, val cxxLambdas: Boolean, val cxxRawStringLiterals: Boolean,
    val cxxUserLiterals: Boolean, val cxxAttributes: Boolean, val cxxConstexpr: Boolean,
    val cxxConstexprVoid: Boolean, val cxxRelaxedConstexpr: Boolean,
    val cxxHasImplicitConstOnConstexprMember: Boolean, val cxxBinaryLiterals: Boolean,
    val cxxReturnTypeDeduction: Boolean, val cxxGenericLambdas: Boolean, val cxxStringBuiltins: Boolean,
    val cxxStructuredBindings: Boolean, val cxxCtad: Boolean, val cxxGuaranteedCopyElision: Boolean,
    val cxxAggregatesWithBaseClasses: Boolean, val cxxInlineVariables: Boolean,
    val cxxConstexprIf: Boolean, val cxxIfInitializers: Boolean, val cxxNestedNamespaces: Boolean,
    val cxxHasAutoWithListInitFix: Boolean, val cxxBuiltinIsConstantEvaluated: Boolean,
    val cxxObjectTemplateParameters: Boolean, val cxxConsteval: Boolean, val cxxConstinit: Boolean,
    val cxxUsingEnum: Boolean, val cxxDefaultConstructibleAndAssignableStatelessLambdas: Boolean,
    val cxxThreeWayComparison: Boolean, val cxxCtadForAggregatesAndTypeAliases: Boolean,
    val cxxProhibitAggregatesWithUserDeclaredConstructors: Boolean, val cxxAggregateParenInit: Boolean,
    val cxxRangeForInitializers: Boolean, val cxxBuiltinChar8: Boolean,
    val cxx20CoroutinesEnabled: Boolean, val cxxConcepts: Boolean,
    val cxxCpp20StructuredBinding: Boolean, val cxx20TemplateFunctionsDisambiguation: Boolean,
    val cxxExplicitThisParameter: Boolean, val supportedTypeTraits: List<String>,
    val cppExperimentalLibrary: Boolean, val cxxShouldCheckNarrowing: Boolean
) {
    companion object : IMarshaller<RadLanguageDialect> {
        override val _type: KClass<RadLanguageDialect> = RadLanguageDialect::class
        /**
         * The id is a fixed literal rather than one derived from the class name.
         */
        override val id: RdId get() = RdId(0x52AD4C44)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadLanguageDialect {
            // Each call to this lambda consumes the next Boolean from the buffer, which keeps the
            // long argument list short.
            val b = { buffer.readBoolean() }
            // Kotlin evaluates arguments left to right, so each read fills the parameter at its
            // position. One missing or extra b() shifts every later field; for example, sizeTType
            // would then be read from a Boolean's bytes.
            return RadLanguageDialect(
                b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(),
                buffer.readEnum<RadSizeTUnderlyingType>(), buffer.readNullable { buffer.readInt() },
                buffer.readNullable { buffer.readInt() }, buffer.readEnum<RadGnuNullUnderlyingType>(),
                buffer.readEnum<RadLockFreeType>(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(),
                b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(),
                b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(), b(),
                b(), b(), buffer.readList { buffer.readString() }, b(), b()
            )
        }

        /**
         * The Booleans go out in two lists around the enums and nullable sizes, because those five
         * fields sit between builtinSourceLocation and cxxTypeInfoInGlobalNamespace in the
         * constructor.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadLanguageDialect) {
            // These are the first 16 flags, hasBuiltin through builtinSourceLocation, in
            // constructor order. Adding a flag here without adding a b() to read breaks every
            // field after it.
            listOf(value.hasBuiltin, value.hasFeature, value.hasExtension, value.hasHasIncludeNext,
                value.isMsExtensionsEnabled, value.isGnuExtensionsEnabled, value.isGnuCompatible, value.gccAutoType,
                value.clangExtensions, value.msTraditionalPreprocessor,
                value.cVariableDeclarationRulesAreC89Compatible, value.cNullptr, value.cAutoType, value.cConstexpr,
                value.builtinBitCast, value.builtinSourceLocation)
                .forEach(buffer::writeBoolean)
            // Enums go out through writeEnum and come back through readEnum with the same enum
            // type, so the constant's position decides the value read back.
            buffer.writeEnum(value.sizeTType)
            // writeNullable marks whether a value follows, so a null long size reads back as null
            // rather than 0, while a size of 8 reads back as 8.
            buffer.writeNullable(value.typeSizeLong) { buffer.writeInt(it) }
            buffer.writeNullable(value.typeSizeWchar) { buffer.writeInt(it) }
            buffer.writeEnum(value.gnuNullType)
            // This is the last field before the second run of Booleans; read takes it as argument
            // 21, right after the 16 flags and four other typed fields.
            buffer.writeEnum(value.lockFreeType)
            // These are the remaining 55 flags, cxxTypeInfoInGlobalNamespace through
            // cxxExplicitThisParameter. They are matched one for one by the 13, 20, 20 and 2 b()
            // calls in read that come before the trait list.
            listOf(value.cxxTypeInfoInGlobalNamespace, value.cxxAllowBindingRvalueToLvalueReference,
                value.cxxMsPreferCopyCtorOverUserDefined, value.cxxAlternativeOperators, value.builtinWchar,
                value.cxxExceptions, value.builtinChar16, value.builtinChar32, value.cxxAutoType, value.cxxNoexcept,
                value.cxxExplicitConversionOperators, value.cxxDelegatingConstructors,
                value.cxxDefaultedAndDeletedFunctions, value.cxxOverrideControl, value.cxxGeneralizedInitializers,
                value.cxxNullptr, value.cxxNonstaticMemberInit, value.cxxLambdas, value.cxxRawStringLiterals,
                value.cxxUserLiterals, value.cxxAttributes, value.cxxConstexpr, value.cxxConstexprVoid,
                value.cxxRelaxedConstexpr, value.cxxHasImplicitConstOnConstexprMember, value.cxxBinaryLiterals,
                value.cxxReturnTypeDeduction, value.cxxGenericLambdas, value.cxxStringBuiltins,
                value.cxxStructuredBindings, value.cxxCtad, value.cxxGuaranteedCopyElision,
                value.cxxAggregatesWithBaseClasses, value.cxxInlineVariables, value.cxxConstexprIf,
                value.cxxIfInitializers, value.cxxNestedNamespaces, value.cxxHasAutoWithListInitFix,
                value.cxxBuiltinIsConstantEvaluated, value.cxxObjectTemplateParameters, value.cxxConsteval,
                value.cxxConstinit, value.cxxUsingEnum, value.cxxDefaultConstructibleAndAssignableStatelessLambdas,
                value.cxxThreeWayComparison, value.cxxCtadForAggregatesAndTypeAliases,
                value.cxxProhibitAggregatesWithUserDeclaredConstructors, value.cxxAggregateParenInit,
                value.cxxRangeForInitializers, value.cxxBuiltinChar8, value.cxx20CoroutinesEnabled,
                value.cxxConcepts, value.cxxCpp20StructuredBinding, value.cxx20TemplateFunctionsDisambiguation,
                value.cxxExplicitThisParameter)
                .forEach(buffer::writeBoolean)
            // The trait names go out as a count-prefixed list, so an empty list writes just its
            // length and reads back empty.
            buffer.writeList(value.supportedTypeTraits) { buffer.writeString(it) }
            // The two Booleans after the list are the constructor's last two parameters, matched
            // by the last two b() calls in read.
            buffer.writeBoolean(value.cppExperimentalLibrary)
            buffer.writeBoolean(value.cxxShouldCheckNarrowing)
        }
    }
}
