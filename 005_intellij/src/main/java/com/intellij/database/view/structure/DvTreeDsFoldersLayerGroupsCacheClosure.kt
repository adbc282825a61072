/*
 * A function object that passes each call on to the given layer's recomputeGroups.
 */
package com.intellij.database.view.structure

internal class DvTreeDsFoldersLayerGroupsCacheClosure(layer: DvTreeDsFoldersLayer) : (DvTreeDsFoldersLayer.Groups) -> DvTreeDsFoldersLayer.Groups by layer::recomputeGroups
