/*
 * Project view that reports the show-members option as unsupported and otherwise keeps the
 * inherited behaviour.
 */
package com.intellij.clion.ide

import com.intellij.ide.projectView.impl.ProjectViewImpl
import com.intellij.openapi.project.Project

class CLionProjectView(project: Project) : ProjectViewImpl(project) {

  override fun isShowMembersOptionSupported(): Boolean = false

}
