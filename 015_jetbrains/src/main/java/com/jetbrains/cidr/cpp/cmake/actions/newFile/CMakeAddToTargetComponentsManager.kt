/*
 * Wires the CMake target types into the generic add-to-target UI by overriding the base manager's
 * two factory methods. The new-target field receives the manager's seven shared graph properties
 * unchanged, so it works on the same property objects as the manager: focused target, all targets,
 * existing names, selection and the add-target flag. The preview field renders a focused target as
 * the source text of its command.
 */
package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.cpp.cmake.actions.newFile.base.AddToTargetComponentsManagerBase
import com.jetbrains.cidr.cpp.cmake.actions.newFile.base.NewTargetFieldBase
import com.jetbrains.cidr.cpp.cmake.actions.newFile.base.PreviewTextFieldBase

/** The add-to-target components of CMake projects: targets are add_executable/add_library commands. */
class CMakeAddToTargetComponentsManager(project: Project) : AddToTargetComponentsManagerBase<CMakeNewFileTarget, CMakeTargetType>(project) {
  override fun createPreviewTextFieldComponentInternal(project: Project): PreviewTextFieldBase<CMakeNewFileTarget> =
    CMakePreviewTextField(project)

  /**
   * The arguments are passed on in the order they arrive, so the field's constructor must keep
   * this parameter order.
   */
  override fun createAddTargetComponentInternal(
    project: Project,
    defaultPsiFile: PsiFile,
    focusedTarget: GraphProperty<CMakeNewFileTarget?>,
    targets: GraphProperty<List<CMakeNewFileTarget>>,
    existingTargetNames: GraphProperty<Set<String>>,
    selectedTargets: GraphProperty<List<CMakeNewFileTarget>>,
    addTarget: GraphProperty<Boolean>
  ): NewTargetFieldBase<CMakeNewFileTarget, CMakeTargetType> =
    CMakeNewTargetField(project, defaultPsiFile, focusedTarget, targets, existingTargetNames, selectedTargets, addTarget)
}

/** Shows the command of the focused target. */
class CMakePreviewTextField(project: Project) : PreviewTextFieldBase<CMakeNewFileTarget>(project) {
  /**
   * For example, a target declared by add_executable(app main.cpp) previews that whole command;
   * when getPsiElement returns null, only the name app is shown.
   */
  override fun previewText(target: CMakeNewFileTarget): String = target.getPsiElement()?.text ?: target.name
}
