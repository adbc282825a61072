package com.jetbrains.cidr.cpp.cmake.actions.newFile.base

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement

/** A target that new files can be added to, declared by a PSI element of a build script. */
interface NewFileTarget<T : PsiElement> {
  val name: String
  val additionalInfo: String

  fun addFiles(files: List<VirtualFile>)

  fun getPsiElement(): T?
}

/** A kind of target a new one can be declared as: the build-script command that declares it. */
interface TargetType {
  val commandName: String
}

/** Where a new target's command goes: a line of a build script. */
interface CallSite {
  val file: com.intellij.psi.PsiFile
  val line: Int
}
