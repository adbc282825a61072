/*
 * Wraps two snapshot-building steps as java.util.function.Function values. One passes header
 * search paths to the builder it holds; the other passes `#define` lines to the defines parser.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath
import java.util.function.Function

/** Splits header search paths into include and framework paths. */
internal class RadProjectSnapshotBuilderConvertSettingsClosure(private val builder: RadProjectSnapshotBuilder) :
    Function<List<HeadersSearchPath>, RadProjectSnapshotBuilder.DependenciesPaths> {
    override fun apply(paths: List<HeadersSearchPath>) = builder.extractDependenciesPaths(paths)
}

/** Parses the compiler's `#define` lines. */
internal object RadProjectSnapshotBuilderConvertSettingsClosure2 : Function<List<String>, ExtractedPreprocessorInfo> {
    /**
     * This is a stateless singleton, so one instance serves every call.
     */
    override fun apply(defines: List<String>) = RadDefinesParser.extractMacroDefinitions(defines)
}
