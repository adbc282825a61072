/*
 * A predicate that returns true only for ProjectModelEntity instances and false for null.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.jetbrains.rider.projectView.workspace.ProjectModelEntity

object WorkspaceModelUpdaterAddOrUpdateLambdaInlinedFilterIsInstanceClosure1x1 : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is ProjectModelEntity
}
