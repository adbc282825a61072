package com.jetbrains.cidr.packagemanager.vcpkg.problemfinder

import com.fasterxml.jackson.databind.ObjectMapper
import com.intellij.internal.statistic.eventLog.events.EventId
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.packagemanager.utils.JsonUtils.Companion.getNlsSafeTextNodeNullable
import java.io.InputStream

/**
 * Finds the vcpkg packages that would solve a build problem (a CMake package, module or a header that was not found),
 * from hints that map packages to what they provide.
 */
class PackageProblemFinder(private val hints: List<PackageManagerTriggerHint>) {

  /** One package and the CMake packages, pkg-config modules and headers it provides. */
  data class PackageManagerTriggerHint(val packageName: String,
                                       val cmakePackages: List<String>,
                                       val modules: List<String>,
                                       val headers: List<String>)

  sealed class TypeOfPackageProblem {
    var profile: CMakeProfileInfo? = null
    private var resolveEvent: EventId? = null
    val onResolveEvent: EventId? get() = resolveEvent

    fun setOnResolveEvent(event: EventId) {
      resolveEvent = event
    }

    /** find_package(name) found no configuration file. */
    class CMakePackageFindFailed(val packageName: String) : TypeOfPackageProblem()

    /** The compiler found no such header. */
    class CPPFileNotFind(val fileName: String) : TypeOfPackageProblem()

    /** pkg_check_modules found no such module. */
    class CMakeModuleFindFailed(val moduleName: String) : TypeOfPackageProblem()
  }

  /** A fix offered for a problem: a short text, a longer one and what it does. */
  class InlineSolveOfProblem(val text: String, val fullDescription: String, val action: () -> Unit)

  /** The names of the packages that provide what the problem lacks; empty when none is known. */
  fun resolve(problem: TypeOfPackageProblem): List<String>? {
    val matching = when (problem) {
      is TypeOfPackageProblem.CMakePackageFindFailed ->
        hints.filter { hint -> hint.cmakePackages.any { it.equals(problem.packageName, true) } }
      is TypeOfPackageProblem.CPPFileNotFind -> {
        val header = problem.fileName.replace('\\', '/')
        hints.filter { hint -> hint.headers.any { header == it || header.endsWith("/$it") } }
      }
      is TypeOfPackageProblem.CMakeModuleFindFailed ->
        hints.filter { hint -> hint.modules.any { it == problem.moduleName } || hint.packageName == problem.moduleName }
    }
    return matching.map { it.packageName }.distinct()
  }

  companion object {
    /** Reads hints written as `[{"package": "zlib", "cmake": ["ZLIB"], "modules": ["zlib"], "headers": ["zlib.h"]}]`. */
    fun createTriggerHintList(input: InputStream): List<PackageManagerTriggerHint> =
      ObjectMapper().readTree(input).mapNotNull { node ->
        val name = node.get("package").getNlsSafeTextNodeNullable() ?: return@mapNotNull null
        fun list(field: String) = node.get(field)?.mapNotNull { it.getNlsSafeTextNodeNullable() } ?: emptyList()
        PackageManagerTriggerHint(name, list("cmake"), list("modules"), list("headers"))
      }
  }
}
