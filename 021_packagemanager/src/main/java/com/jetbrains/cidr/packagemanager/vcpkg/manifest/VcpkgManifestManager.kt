/*
 * Keeps the project's vcpkg.json dependency list in memory and edits it through
 * VcpkgManifestJsonModificator. Install, remove and update queue write operations on the
 * modificator and return TaskBuilder objects. Each write looks up an existing entry by package
 * name and removes it; install and update then append a fresh entry. The packages property mirrors
 * the parsed dependencies in sorted order, refreshed by a subscription made in init and seeded
 * once from the current state.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.manifest

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.node.TextNode
import com.fasterxml.jackson.databind.node.ValueNode
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.packagemanager.calling.TaskBuilder
import com.jetbrains.cidr.packagemanager.utils.JsonUtils.Companion.getNlsSafeTextNodeNullable
import com.jetbrains.cidr.packagemanager.utils.JsonUtils.Companion.safeArrayNode
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.parser.VcpkgOutputParser
import java.nio.file.Path

class VcpkgManifestManager(project: Project) {
  val path: Path = CMakeWorkspace.getInstance(project).projectPath!!.resolve("vcpkg.json")
  private val jsonModificator = VcpkgManifestJsonModificator(project, path)
  /**
   * Stays null while the modificator has no state; otherwise it holds the sorted, parsed
   * dependencies.
   */
  val packages: AtomicProperty<List<DisplayableDependencyPackage>?> = AtomicProperty(null)
  /**
   * Entries that parsePackage rejects are skipped, and a null state yields null rather than an
   * empty list.
   */
  private fun updatePackages(
    node: ObjectNode? = jsonModificator.state
  ) =
    node?.let { state ->
      safeArrayNode(state, "dependencies")
        .mapNotNull { dep ->
          parsePackage(dep)
        }
    }

  fun subscribe(operation: (ObjectNode?) -> Unit): Boolean {
    return jsonModificator.subscribe(operation)
  }

  /**
   * Subscribes before seeding from the current state; both paths sort with the same comparator.
   */
  init {
    subscribe { node ->
      packages.set(
        updatePackages(node)?.sortedWith(VcpkgManifestManager_initLambdaInlinedSortedByClosure1x1())
      )
    }

    packages.set(updatePackages()?.sortedWith(VcpkgManifestManager_initLambdaInlinedSortedByClosure1x1()))
  }

  /**
   * Matches by name only, so an entry with a different version or comment still counts as the same
   * package; the first match wins.
   */
  private fun findPackage(
    array: ArrayNode,
    pkg: DisplayableDependencyPackage
  ): JsonNode? =
    array.firstOrNull { node -> parsePackage(node)?.name == pkg.name }

  // A plain name is written as a string entry, anything with a version or comment as an object
  private fun createNode(
    dependencyPackage: DisplayableDependencyPackage,
    comment: String?
  ): JsonNode =
    if (dependencyPackage.version == null && comment == null) {
      // A package "fmt" with no version and no comment is written as just "fmt"; with a version it
      // becomes {"name": "fmt", "version>=": <version text>}.
      TextNode(dependencyPackage.name)
    }
    else {
      jsonModificator.objectMapper.createObjectNode().also { node ->
        node.put("name", dependencyPackage.name)
        if (dependencyPackage.version != null) {
          node.put("version>=",
                   dependencyPackage.version.toString())
        }
        // A blank comment is left out, but the entry stays an object, for example {"name": "fmt"}.
        if (!comment.isNullOrBlank()) {
          node.put("\$comment", comment)
        }
      }
    }

  /**
   * Each pair replaces any existing entry for that package with a new one appended at the end, and
   * its hint becomes the $comment; if a package appears twice in the list, the later pair wins.
   */
  fun install(pkgsWithHints: List<Pair<DisplayableDependencyPackage, String?>>): TaskBuilder<Unit> =
    jsonModificator.addWriteOperation { node ->
      safeArrayNode(node, "dependencies")
        .let { array ->
          pkgsWithHints.forEach { (pkg, hints) ->
            findPackage(array, pkg)?.let { exist ->
              array.removeAll { it == exist }
            }
            array.add(
              createNode(pkg, hints)
            )
          }
        }
    }

  /**
   * Packages that are not in the manifest are ignored.
   */
  fun remove(pkgs: List<DisplayableDependencyPackage>): TaskBuilder<Unit> =
    jsonModificator.addWriteOperation { node ->
      safeArrayNode(node, "dependencies")
        .let { array ->
          pkgs.forEach { pkg ->
            findPackage(array, pkg)?.let { exist ->
              array.removeAll { it == exist }
            }
          }
        }
    }

  fun update(pkgs: List<DisplayableDependencyPackage>): TaskBuilder<Unit> =
    jsonModificator.addWriteOperation { node ->
      safeArrayNode(node, "dependencies").let { array ->
        pkgs.forEach { pkg ->
          var hints: String? = null
          findPackage(array, pkg)?.let { exist ->
            array.removeAll { it == exist }
            // Carries the old $comment into the new entry, so an update changes the version but
            // keeps the hint.
            hints = exist.get("\$comment").getNlsSafeTextNodeNullable()
          }
          array.add(
            createNode(pkg, hints)
          )
        }
      }
    }

  /**
   * Returns the parsed dependencies in file order, unsorted, as a slow read operation.
   */
  fun installedList() =
    jsonModificator.addSlowReadOperation { node ->
      safeArrayNode(node, "dependencies").mapNotNull { parsePackage(it) }
    }

  companion object {
    /**
     * Object entries need a text name and may carry a "version>=" parsed by VcpkgOutputParser;
     * plain values give a name with no version; arrays and other node types give null.
     */
    fun parsePackage(node: JsonNode): DisplayableDependencyPackage? {
      return when (node) {
        is ObjectNode -> {
          DisplayableDependencyPackage(
            name = node.get("name").getNlsSafeTextNodeNullable()
                   ?: return null,
            version = node.get("version>=")
              ?.asText()?.let { VcpkgOutputParser.parseVersionWithPort(it) },
          )
        }
        is ValueNode -> {
          DisplayableDependencyPackage(
            name = node.getNlsSafeTextNodeNullable() ?: return null,
            version = null,
          )
        }
        else -> null
      }
    }
  }
}
