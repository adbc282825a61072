package com.jetbrains.cidr.cpp.cmake.actions.base

import com.intellij.openapi.fileChooser.FileChooserDescriptor

/** Chooses a CMakeLists.txt or the folder that has one. */
internal class LoadFlavorProjectActionBaseCompanionSelectAndLoadCMakeProjectDescriptorClosure : FileChooserDescriptor(true, true) {
  init {
    withTitle("Select CMakeLists.txt or Its Folder")
  }
}
