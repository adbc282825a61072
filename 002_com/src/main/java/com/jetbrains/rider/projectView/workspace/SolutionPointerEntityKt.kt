/*
 * Declares extension properties that link a ProjectModelEntity to its SolutionPointerEntity, plus
 * a helper that edits a stored SolutionPointerEntity through its builder. JvmName fixes the Java
 * facade class name.
 */
@file:JvmName("SolutionPointerEntityKt")

package com.jetbrains.rider.projectView.workspace

import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.annotations.Parent
import com.intellij.platform.workspace.storage.impl.extension
import com.intellij.platform.workspace.storage.impl.extensionBuilder

/**
 * This read side is private and resolved by the workspace storage. Outside this file, the link is
 * set through the builder property below.
 */
@Parent
private val ProjectModelEntity.solutionPointerEntity: SolutionPointerEntity? by WorkspaceEntity.extension()

//region generated code
//@formatter:off
var ProjectModelEntity.Builder.solutionPointerEntity: SolutionPointerEntity.Builder?
  by WorkspaceEntity.extensionBuilder(SolutionPointerEntity::class.java)

fun MutableEntityStorage.modifySolutionPointerEntity(
  entity: SolutionPointerEntity,
  modification: SolutionPointerEntity.Builder.() -> Unit,
): SolutionPointerEntity = modifyEntity(SolutionPointerEntity.Builder::class.java, entity, modification)
//@formatter:on
//endregion
