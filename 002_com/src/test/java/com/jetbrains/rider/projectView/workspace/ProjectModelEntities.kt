package com.jetbrains.rider.projectView.workspace

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import java.nio.file.Path

/** Where the tests' entities come from. */
object TestEntitySource : EntitySource

/** Adds an entity of [descriptor] at [url] under [parent] with backend [id], as the backend's project model does. */
fun MutableEntityStorage.addProjectModelEntity(id: Int, descriptor: RdProjectModelItemDescriptor, url: String?, parent: ProjectModelEntity?): ProjectModelEntity {
  val builder = ProjectModelEntity.create(descriptor, emptyList(), TestEntitySource) { this.url = url?.let { VirtualFileUrlManager().getOrCreateFromUrl(it) } }
  if (parent != null) modifyEntity(ProjectModelEntity.Builder::class.java, parent) { builder.parentEntity = this }
  val entity = addEntity(builder)
  getMutableExternalMapping(PROJECT_MODEL_ID_MAPPING_IDENTIFIER).addMapping(entity, id)
  return entity
}

/** Puts [file] in the project's workspace model under backend [id]. */
fun WorkspaceModel.addProjectFile(id: Int, file: VirtualFile) = update("test") { storage ->
  storage.addProjectModelEntity(id, RdProjectFileDescriptor(false, false, "", null, null, file.name, RdCustomLocation(file.path)), file.url, null)
}

/** Gives the project's C/C++ workspace a configuration that compiles [source] in [dir] (g++, C++17) and tells its
 *  listeners it is initialized, as a project's load does: the project model then syncs with the backend. */
fun Project.initCppWorkspace(dir: Path, source: Path) {
  val workspace = OCWorkspace.getInstance(this).getModifiableModel("test", true)
  val configuration = workspace.addConfiguration("Debug", "Debug")
  configuration.addSource(VfsUtilCore.fileToUrl(source.toFile()), CLanguageKind.CPP)
  configuration.getLanguageCompilerSettings(CLanguageKind.CPP)
    .apply { setCompiler(GCCCompilerKind.INSTANCE, null, dir.toFile()) }
    .setCompilerSwitches(CidrCompilerSwitches(listOf("-std=c++17")))
  workspace.commit()
  messageBus.syncPublisher(OCWorkspaceListener.TOPIC).workspaceInitializationFinished(true)
}

/** Waits until [condition] holds, at most 20 seconds (then fails). */
fun awaitTrue(condition: () -> Boolean) {
  val deadline = System.currentTimeMillis() + 20_000
  while (!condition()) {
    check(System.currentTimeMillis() < deadline) { "timed out" }
    Thread.sleep(10)
  }
}
