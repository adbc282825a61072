/*
 * Hides or restores the contents of namespaces depending on whether the scope marks them as
 * introspected, using the manager's hidden-namespace cache as shared state. A breadth-first walk
 * visits each namespace, and substituted or non-hierarchical ones are skipped. An introspected
 * namespace takes back its cached snippet, which is reapplied only if the namespace is empty. A
 * namespace outside the scope that has children is first saved to the cache and then stripped of
 * its non-namespace families.
 */
package com.intellij.database.model

import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.model.basic.BasicHierarchicalObject
import com.intellij.database.model.basic.BasicMateNamespace
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModNamespace
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.util.TreePattern

internal class DataSourceSnapshotManagerClearOrReviveNamespacesClosure<E>(private val model: BasicModModel,
                                                                          private val scope: TreePattern,
                                                                          private val manager: DataSourceSnapshotManager) : ModelModifier<BasicModRoot> {
  override fun perform(root: BasicModRoot) {
    for (nsp in model.traverser().expandAndFilter { it is BasicModNamespace }.bfsTraversal().filter(BasicMateNamespace::class.java)) {
      if (nsp is BasicHierarchicalObject && !nsp.isSubstituted) {
        if (DataSourceSchemaMapping.isIntrospected(scope, nsp)) {
          manager.myHiddenNamespacesCache.remove(nsp)?.let { snippet ->
            if (!nsp.hasChildren()) snippet.recover(nsp)
          }
        } else if (nsp.hasChildren()) {
          // The snippet is built before the families are cleared, so it still holds the
          // namespace's children.
          manager.myHiddenNamespacesCache.put(nsp, DataSourceSnapshotManager.BasicSnippet.build(nsp, manager.myHiddenNamespacesCache))
          (model as BaseModel).preserveSources {
            for (family in nsp.families) {
              // Families of nested namespaces are kept, so child namespaces are not cleared here.
              if (family.metaObject.kindOf(BasicMateNamespace::class.java)) continue
              family.clear()
            }
          }
        }
      }
    }
  }
}
