package com.jetbrains.cidr.radler.projectmodel

import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures

/** Answers the language dialect's questions from the compiler's reported features, its flags and the extension facts. */
class RadCompilerFeaturesProvider(
    private val compilerFeatures: Map<OCCompilerFeatures.Type<*>, *>,
    private val compilerFlags: Set<String>,
    private val msExtensions: Boolean,
    private val gnuExtensions: Boolean,
    private val gnuCompatible: Boolean,
    private val clangExtensions: Boolean,
    private val languageStandard: OCLanguageStandard,
) {
    fun areMSExtensionsEnabled(): Boolean = msExtensions
    fun areGNUExtensionsEnabled(): Boolean = gnuExtensions
    fun isGNUCompatible(): Boolean = gnuCompatible
    fun areClangExtensionsEnabled(): Boolean = clangExtensions

    /** A feature counts only when the compiler reported it as true. */
    fun flag(feature: OCCompilerFeatures.Type<*>): Boolean = compilerFeatures[feature] == true

    /** The size in bytes the compiler reported for [type], or null. */
    fun typeSize(type: OCCompilerFeatures.TypeSize): Int? = (compilerFeatures[type] as? Short)?.toInt()

    /** The type-trait builtins (`__is_...`, `__has_...`) the compiler reported as supported, sorted by name. */
    fun packSupportedTypeTraits(): List<String> =
        compilerFeatures.filter { (key, value) -> key.toString().startsWith("__") && value == true }.map { it.key.toString() }.sorted()

    /** Narrowing in braced initialisation is an error from C++11 on, unless the flags turn the check off. */
    fun shouldCheckNarrowing(): Boolean =
        languageStandard.isCpp && languageStandard.supports(OCLanguageStandard.CPP11) && "-Wno-narrowing" !in compilerFlags
}
