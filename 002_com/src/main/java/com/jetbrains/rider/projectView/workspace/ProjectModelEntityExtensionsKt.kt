/*
 * Extension functions over ProjectModelEntity that classify entities by their descriptor, walk the
 * entity tree up through parentEntity and down through childrenEntities, and map entities to
 * files, directories and content roots. They also find entities from a VirtualFile, a PSI
 * directory or an action DataContext by querying WorkspaceModel. The classification predicates
 * drive the tree walks: containingProjectEntity stops at the first project or unloaded-project
 * entity, and the shared-project, linked-folder and target-framework checks build on that result.
 * Collection helpers reduce paths, files or entities to their topmost members, and withUniqueNames
 * builds labels that tell same-named entities apart. The file keeps no state of its own, so
 * results depend only on the workspace model when each call is made.
 */
package com.jetbrains.rider.projectView.workspace

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.intellij.psi.PsiDirectory
import com.intellij.workspaceModel.ide.toPath
import com.jetbrains.rd.platform.util.project
import com.jetbrains.rider.editors.projectModelId
import com.jetbrains.rider.model.RdAnalyzerReferenceDescriptor
import com.jetbrains.rider.model.RdArtifactReferenceDescriptor
import com.jetbrains.rider.model.RdAssemblyReferenceDescriptor
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdDependencyDescriptor
import com.jetbrains.rider.model.RdDependencyFolderDescriptor
import com.jetbrains.rider.model.RdDependencyFolderDescriptorType
import com.jetbrains.rider.model.RdDependencyType
import com.jetbrains.rider.model.RdImportDescriptor
import com.jetbrains.rider.model.RdImportFolderDescriptor
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdProjectFolderDescriptor
import com.jetbrains.rider.model.RdProjectReferenceDescriptor
import com.jetbrains.rider.model.RdProjectType
import com.jetbrains.rider.model.RdRoslynAnalyzerDiagnosticDescriptor
import com.jetbrains.rider.model.RdSolutionDescriptor
import com.jetbrains.rider.model.RdSolutionFolderDescriptor
import com.jetbrains.rider.model.RdSourceGeneratorFileDescriptor
import com.jetbrains.rider.model.RdSourceGeneratorFolderDescriptor
import com.jetbrains.rider.model.RdSqlCmdVariableDescriptor
import com.jetbrains.rider.model.RdTargetFrameworkFolderDescriptor
import com.jetbrains.rider.model.RdUnloadProjectDescriptor
import com.jetbrains.rider.model.RdUnloadProjectState
import com.jetbrains.rider.model.RdUnresolvedReferenceDescriptor
import com.jetbrains.rider.model.RdWebReferenceDescriptor
import com.jetbrains.rider.model.RdWebReferenceDescriptorType
import com.jetbrains.rider.projectView.ProjectModelDataKeys
import com.jetbrains.rider.projectView.nodes.getUserData
import com.jetbrains.rider.projectView.nodes.isDirectoryAware
import com.jetbrains.rider.util.idea.getEditor
import java.io.File
import java.nio.file.Path

/**
 * Asks the workspace model for the numeric id it holds for this entity, and returns null when it
 * has none.
 */
fun ProjectModelEntity.getId(project: Project): Int? {
  return WorkspaceModel.getInstance(project).getProjectModelId(this)
}

/**
 * Only a positive id counts as connected, so a null, zero or negative id gives false.
 */
fun ProjectModelEntity.isConnectedToBackend(project: Project): Boolean {
  val id = this.getId(project)
  return id != null && id > 0
}

fun ProjectModelEntity.toReference(): ProjectModelEntityReference {
  return ProjectModelEntityReference(this.createPointer())
}

/**
 * Recursion climbs parentEntity until it reaches a project or unloaded-project entity, and returns
 * this when the entity is one itself. If the root is reached without finding one, as for a
 * solution folder above all projects, the result is null.
 */
fun ProjectModelEntity.containingProjectEntity(): ProjectModelEntity? {
  if (isProject() || isUnloadedProject())
    return this
  return this.parentEntity?.containingProjectEntity()
}

/**
 * Returns the id of the nearest target framework folder at or above this entity. The walk stops at
 * the project boundary with null, so a framework folder outside the containing project is never
 * reported.
 */
fun ProjectModelEntity.containingTargetFrameworkId(): String? {
  val descriptor = this.descriptor
  if (descriptor is RdTargetFrameworkFolderDescriptor) return descriptor.targetFrameworkId
  if (isProject() || isUnloadedProject())
    return null
  return this.parentEntity?.containingTargetFrameworkId()
}

/**
 * Starts at this file and climbs through parent directories, returning the containing project of
 * the first entity mapped to a visited file. Example: if a/b/c.cs has no entity but a/b has one,
 * the project of a/b is returned. The file-system root itself is never queried. The first match
 * returns at once, even when its containing project is null.
 */
fun VirtualFile.containingEntity(project: Project): ProjectModelEntity? {
  val workspaceModel = WorkspaceModel.getInstance(project)
  var currentVirtualFile = this
  while (currentVirtualFile.parent != null) {
    val entities = workspaceModel.getProjectModelEntities(currentVirtualFile, project)
    if (entities.any()) return entities.first().containingProjectEntity()
    currentVirtualFile = currentVirtualFile.parent
  }
  return null
}

/**
 * Returns true only when this entity is a strict ancestor of child, checking each ancestor in
 * turn. An entity is never its own parent, so calling this with the same entity on both sides
 * gives false.
 */
fun ProjectModelEntity.isParentOf(child: ProjectModelEntity): Boolean {
  val childParent = child.parentEntity ?: return false
  if (childParent == this) return true
  return this.isParentOf(childParent)
}

/**
 * The HashSet removes duplicates, so the returned list follows hash order, not tree order.
 */
fun ProjectModelEntity.getAllChildrenAndThis(): List<ProjectModelEntity> {
  val set = HashSet<ProjectModelEntity>()
  collectAllChildrenAndThis(set)
  return set.toList()
}

/**
 * Children are only followed below project files. Called on a folder, this returns just the folder
 * itself.
 */
fun ProjectModelEntity.getAllNestedFilesAndThis(): List<ProjectModelEntity> {
  val set = HashSet<ProjectModelEntity>()
  collectAllChildrenAndThis(set, onlyNestedFiles = true)
  return set.toList()
}


/**
 * This entity is always added. With onlyNestedFiles, its children are visited only when it is a
 * project file, and the same rule repeats at each level.
 */
private fun ProjectModelEntity.collectAllChildrenAndThis(set: HashSet<ProjectModelEntity>, onlyNestedFiles: Boolean = false) {
  set.add(this)
  if (!onlyNestedFiles || isProjectFile()) {
    for (child in this.childrenEntities) {
      child.collectAllChildrenAndThis(set, onlyNestedFiles)
    }
  }
}

/**
 * Converts the url to a Path and then to a File. The result is null when the entity has no url or
 * the url cannot be turned into a path.
 */
fun ProjectModelEntity.getFile(): File? = this.url?.let { url -> url.toPath()?.toFile() }

/**
 * Folders, solution folders and web references always count as directories. Projects and unloaded
 * projects count as directories when directoryBased is set, and a solution counts only when it is
 * virtual.
 */
fun ProjectModelEntity.isDirectory(): Boolean {
  val descriptor = descriptor
  return when {
    descriptor is RdProjectFolderDescriptor -> true
    descriptor is RdSolutionFolderDescriptor -> true
    descriptor is RdWebReferenceDescriptor -> true
    descriptor is RdProjectDescriptor -> descriptor.directoryBased
    descriptor is RdUnloadProjectDescriptor -> descriptor.directoryBased
    descriptor is RdSolutionDescriptor -> descriptor.isVirtual
    else -> false
  }
}

/**
 * The url must first resolve to an existing VirtualFile, even for projects. A project with a
 * baseDirectory returns that directory as found on disk without a refresh, and the result can be
 * null. Otherwise, a directory-aware entity gives the file's parent, a non-aware entity gives the
 * file itself, and an unknown awareness gives null.
 */
fun ProjectModelEntity.getVirtualFileAsContentRoot(): VirtualFile? {
  return this.url?.let { url ->
    return url.virtualFile?.let { file ->
      when (val descriptor = this.descriptor) {
        is RdProjectDescriptor -> {
          val projectBaseDirectory = descriptor.baseDirectory
          if (projectBaseDirectory != null) return VfsUtil.findFileByIoFile(File(projectBaseDirectory), false)
        }
      }

      return when (this.isDirectoryAwareEntity()) {
        true -> file.parent
        false -> file
        null -> null
      }
    }
  }
}
/**
 * A non-virtual solution's root is the parent directory of its url, while a virtual solution uses
 * the url itself. A project's baseDirectory, converted to a url, takes priority over the
 * directoryBased rule. A project folder is a root only when it is a linked folder outside its
 * project; every other kind of entity gives null.
 */
fun ProjectModelEntity.getContentRootUrl(manager: VirtualFileUrlManager): VirtualFileUrl? {
  val url = this.url ?: return null

  val result = when (val descriptor = descriptor) {
    is RdSolutionDescriptor -> if (descriptor.isVirtual) url else url.parent
    is RdProjectDescriptor ->
      descriptor.baseDirectory?.let { manager.getOrCreateFromUrl(VfsUtilCore.pathToUrl(it)) }
        ?: if (descriptor.directoryBased) url else url.parent
    is RdUnloadProjectDescriptor -> if (descriptor.directoryBased) url else url.parent
    is RdProjectFolderDescriptor -> if (isLinkedFolderOutsideProjectFolder(url)) url else null
    else -> null
  }
  return result
}

/**
 * Applies only to linked items, meaning those with a custom location. The result is false when the
 * project directory or the folder cannot be resolved to a VirtualFile.
 */
fun ProjectModelEntity.isLinkedFolderOutsideProjectFolder(url: VirtualFileUrl): Boolean {
  if (!isLinkedItem()) return false

  val projectFile = containingProjectEntity()?.getVirtualFileAsParent() ?: return false
  val folderFile = url.virtualFile ?: return false
  // The check is not strict, so a folder equal to the project directory still counts as inside.
  return !VfsUtil.isAncestor(projectFile, folderFile, false)
}

/**
 * Returns null when the descriptor's directory awareness is unknown. Callers treat null as "no
 * file" in getVirtualFileAsContentRoot and as non-aware in getAffectedVirtualFiles.
 */
fun ProjectModelEntity.isDirectoryAwareEntity(): Boolean? = this.descriptor.isDirectoryAware

/**
 * When the content root is a plain file, such as a project file, this returns the directory that
 * contains it.
 */
fun ProjectModelEntity.getVirtualFileAsParent(): VirtualFile? {
  val fileAsContentRoot = this.getVirtualFileAsContentRoot() ?: return null
  return when (fileAsContentRoot.isDirectory) {
    true -> fileAsContentRoot
    false -> fileAsContentRoot.parent
  }
}

fun Collection<Path>.getRootPaths() = this.getRootsInternal { it.parent }
fun Collection<VirtualFile>.getRootVirtualFiles() = this.getRootsInternal { it.parent }
fun Collection<ProjectModelEntity>.getRootEntities(): List<ProjectModelEntity> = this.getRootsInternal { it.parentEntity }

// Keeps only the items that have no ancestor inside this collection.
private fun <T> Collection<T>.getRootsInternal(getParent: (T) -> T?): List<T> {
  // Any item that has a proper ancestor in the collection is marked. Example: for {/a, /a/b, /c},
  // /a/b is marked and the result is [/a, /c].
  val setOfBadNodes = HashSet<T>()
  val set = this.toHashSet()
  for (thisItem in this) {
    var currentItem = getParent(thisItem)
    while (currentItem != null) {
      if (set.contains(currentItem)) {
        setOfBadNodes.add(thisItem)
        break
      }
      currentItem = getParent(currentItem)
    }
  }

  // filterNot keeps the original order. An item listed twice stays twice, because an item is never
  // its own ancestor.
  return this.filterNot { setOfBadNodes.contains(it) }
}

/**
 * A directory-aware entity reports both its file and that file's parent; any other entity reports
 * only its file. The set is empty when the url does not resolve to a VirtualFile.
 */
fun ProjectModelEntity.getAffectedVirtualFiles(): HashSet<VirtualFile> =
  this.url?.virtualFile?.let { virtualFile ->
    return when (this.isDirectoryAwareEntity()) {
      true -> hashSetOf(virtualFile, virtualFile.parent)
      else -> hashSetOf(virtualFile)
    }
  } ?: hashSetOf()


/**
 * Adds to a set owned by the caller, so a parent directory shared by siblings appears only once.
 */
fun ProjectModelEntity.fillAffectedVirtualFilesRecursive(set: HashSet<VirtualFile>, withInternalItems: Boolean) {
  set.addAll(getAffectedVirtualFiles())
  // With withInternalItems all children are descended into; otherwise only project files are,
  // matching collectAllChildrenAndThis with onlyNestedFiles.
  if (withInternalItems || isProjectFile()) {
    this.childrenEntities.forEach { item -> item.fillAffectedVirtualFilesRecursive(set, withInternalItems) }
  }
}

/**
 * Accepts only a single matching entity: zero or several matches give null, and so does a virtual
 * solution.
 */
fun PsiDirectory.findProjectModelEntity(): ProjectModelEntity? {
  val workspaceModel = WorkspaceModel.getInstance(project)
  val items = workspaceModel.getProjectModelEntities(this.virtualFile, project).singleOrNull()
  if (items != null && items.isVirtualSolution()) {
    return null
  }
  return items
}

/**
 * Entities selected in the data context come first. The editor is consulted only when that
 * selection is empty and takeNodeFromEditor is true.
 */
fun DataContext.getProjectModelEntities(takeNodeFromEditor: Boolean = false): List<ProjectModelEntity> {
  val array: Array<ProjectModelEntity> = ProjectModelDataKeys.PROJECT_MODEL_ENTITY_ARRAY.getData(this) ?: emptyArray()
  if (array.isEmpty() && takeNodeFromEditor) {
    val project = this.project ?: return emptyList()
    val editor = this.getEditor()
    // When the editor carries a projectModelId, that one entity is used. If the id is unknown to
    // the model, the result is empty rather than a fallback to the file.
    val id = editor?.projectModelId
    if (id == null) {
      val fileEditor = PlatformCoreDataKeys.FILE_EDITOR.getData(this) ?: return emptyList()
      val model = WorkspaceModel.getInstance(project)
      // Without an id, the open file is mapped to entities, which may give several results.
      return model.getProjectModelEntities(fileEditor.file, project)
    }

    val model = WorkspaceModel.getInstance(project)
    val entity = model.getProjectModelEntity(id)
    return if (entity != null) {
      listOf(entity)
    }
    else {
      emptyList()
    }
  }

  return array.toList()
}

/**
 * Returns null when the lookup finds no entity or more than one.
 */
fun DataContext.getProjectModelEntity(takeNodeFromEditor: Boolean = false): ProjectModelEntity? {
  val array = this.getProjectModelEntities(takeNodeFromEditor)
  return array.singleOrNull()
}

/**
 * An id unknown to the workspace model gives false.
 */
fun WorkspaceModel.isFromSharedProject(id: Int): Boolean {
  val entity = this.getProjectModelEntity(id)
  return entity?.isFromSharedProject() ?: false
}

fun ProjectModelEntity.isFromSharedProject(): Boolean {
  // fileName holds the extension of the containing project's file, and it is compared without
  // regard to case.
  val fileName = this.containingProjectEntity()?.url?.virtualFile?.extension ?: return false
  return fileName.equals("shproj", ignoreCase = true)
}

fun ProjectModelEntity.isFromVcxProject(): Boolean {
  val fileName = this.containingProjectEntity()?.url?.virtualFile?.extension ?: return false
  return fileName.equals("vcxproj", ignoreCase = true)
}

fun ProjectModelEntity.isLinkedProjectFile() = isProjectFile() && isLinkedItem()
fun ProjectModelEntity.isLinkedProjectFolder() = isProjectFolder() && isLinkedItem()
/**
 * An item counts as linked when its descriptor location is an RdCustomLocation.
 */
fun ProjectModelEntity.isLinkedItem() = this.descriptor.location is RdCustomLocation

/**
 * current is the ancestor whose name was last added to the key; original is the entity being
 * labelled.
 */
private data class ListNodeData(val current: ProjectModelEntity, val original: ProjectModelEntity)

/**
 * Groups entities by name and keeps prefixing the names in each group of two or more with the
 * current ancestor's name, then moves up one level, until every key is unique. Example: two
 * Program.cs entities under folders A and B first share the key "Program.cs", then become
 * "A/Program.cs" and "B/Program.cs", and the loop ends.
 */
fun List<ProjectModelEntity>.withUniqueNames(project: Project): Map<ProjectModelEntity, String> {

  val result = HashMap<String, MutableList<ListNodeData>>()

  // Group entities by name; each entry tracks the current ancestor and the original entity.
  for (node in this) {
    val list = result.getOrPut(node.name) { ArrayList() }
    list.add(ListNodeData(node, node))
  }

  do {
    var hasDuplicates = false

    // Collect changes separately so the map is not modified while iterating.
    val namesToRemove = HashSet<String>()
    val namesToAdd = HashMap<String, MutableList<ListNodeData>>()
    for ((key, value) in result.entries) {
      // Groups with a single entry are already unique and stay unchanged across later rounds.
      if (value.size != 1) {

        // Repeat iterations.
        hasDuplicates = true
        namesToRemove.add(key)

        for ((current, original) in value) {

          // Prefix the name with the parent name, or with the id when there is no parent.
          val next = current.parentEntity
          // At the top of the tree there is no parent to use, so the original entity's id, or
          // "NULL" when it has no id, becomes the prefix instead.
          val nextKey = if (next != null) {
            "${next.name}/$key"
          }
          else {
            "${original.getId(project) ?: "NULL"}/$key"
          }

          val list = namesToAdd.getOrPut(nextKey) { ArrayList() }
          // Without a parent, current stays the same, so any later round adds the id prefix again.
          list.add(ListNodeData(next ?: current, original))
        }
      }
    }

    for (removeKey in namesToRemove) {
      result.remove(removeKey)
    }

    result.putAll(namesToAdd)
  }
  while (hasDuplicates)

  /**
   * After the loop every key holds exactly one entry, so single() yields the original entity for
   * its unique label.
   */
  return result.map { pair ->
    pair.value.single().original to pair.key
  }.toMap()

}

fun ProjectModelEntity.isSolution() = descriptor is RdSolutionDescriptor
/**
 * A solution is either existing or virtual, depending on isVirtual.
 */
fun ProjectModelEntity.isExistingSolution() = descriptor.let { it is RdSolutionDescriptor && !it.isVirtual }
fun ProjectModelEntity.isVirtualSolution() = descriptor.let { it is RdSolutionDescriptor && it.isVirtual }
fun ProjectModelEntity.isSolutionFolder() = descriptor is RdSolutionFolderDescriptor
fun ProjectModelEntity.isProject() = descriptor is RdProjectDescriptor
fun ProjectModelEntity.isUnloadedProject() = descriptor is RdUnloadProjectDescriptor
/**
 * A filtered project is an unloaded project whose state is Filtered; other unloaded states give
 * false.
 */
fun ProjectModelEntity.isFilteredProject() = descriptor.let { it is RdUnloadProjectDescriptor && it.state == RdUnloadProjectState.Filtered }
fun ProjectModelEntity.isProjectFile() = descriptor is RdProjectFileDescriptor
fun ProjectModelEntity.isProjectFolder() = descriptor is RdProjectFolderDescriptor
fun ProjectModelEntity.isProjectReference() = descriptor is RdProjectReferenceDescriptor
fun ProjectModelEntity.isAssemblyReference() = descriptor is RdAssemblyReferenceDescriptor
fun ProjectModelEntity.isReference() = this.isProjectReference() || this.isAssemblyReference()
/**
 * The descriptor type separates the web reference itself, typed Reference, from the items beneath
 * it, which have any other type.
 */
fun ProjectModelEntity.isWebReference() = descriptor.let { it is RdWebReferenceDescriptor && it.type == RdWebReferenceDescriptorType.Reference }
fun ProjectModelEntity.isWebReferenceItem() = descriptor.let { it is RdWebReferenceDescriptor && it.type != RdWebReferenceDescriptorType.Reference }
fun ProjectModelEntity.isUnresolvedReference() = descriptor is RdUnresolvedReferenceDescriptor
fun ProjectModelEntity.isAnalyzerReference() = descriptor is RdAnalyzerReferenceDescriptor
fun ProjectModelEntity.isArtifactReference() = descriptor is RdArtifactReferenceDescriptor
fun ProjectModelEntity.isImportFolder() = descriptor is RdImportFolderDescriptor
fun ProjectModelEntity.isImportItem() = descriptor is RdImportDescriptor
fun ProjectModelEntity.isSourceGeneratorFolder() = descriptor is RdSourceGeneratorFolderDescriptor
fun ProjectModelEntity.isSourceGeneratorFile() = descriptor is RdSourceGeneratorFileDescriptor
fun ProjectModelEntity.isTargetFrameworkFolder() = descriptor is RdTargetFrameworkFolderDescriptor
/**
 * Relies on the same cast that asRoslynAnalyzerDiagnostic returns, so the two always agree.
 */
fun ProjectModelEntity.isRoslynAnalyzerDiagnostic() = this.asRoslynAnalyzerDiagnostic() != null
fun ProjectModelEntity.asRoslynAnalyzerDiagnostic() = descriptor as? RdRoslynAnalyzerDiagnosticDescriptor
fun ProjectModelEntity.isSqlCmdVariable() = descriptor is RdSqlCmdVariableDescriptor

fun ProjectModelEntity.isDependency() = descriptor is RdDependencyDescriptor
/**
 * The dependency predicates all share one descriptor type and differ only in its type field.
 */
fun ProjectModelEntity.isDependencyReference() = descriptor.let { it is RdDependencyDescriptor && it.type == RdDependencyType.Reference }
fun ProjectModelEntity.isDependencyPackage() = descriptor.let { it is RdDependencyDescriptor && it.type == RdDependencyType.Package }
fun ProjectModelEntity.isDependencyProjectReference() = descriptor.let { it is RdDependencyDescriptor && it.type == RdDependencyType.Project }
fun ProjectModelEntity.isAnyDependencyFolder() = descriptor is RdDependencyFolderDescriptor
fun ProjectModelEntity.isDependenciesFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.Dependencies }

fun ProjectModelEntity.isWebReferenceFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.WebReference }

fun ProjectModelEntity.isFrameworkReferencesFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.FrameworkReferences }

fun ProjectModelEntity.isAssembliesFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.Assemblies }

fun ProjectModelEntity.isImplicitAssembliesFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.ImplicitAssemblies }

fun ProjectModelEntity.isProjectsFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.Projects }

fun ProjectModelEntity.isDatabasesFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.Databases }

fun ProjectModelEntity.isSqlCmdVariablesFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.SqlCmdVariables }

fun ProjectModelEntity.isSDKFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.SDK }

fun ProjectModelEntity.isAnalyzersFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.Analyzers }

fun ProjectModelEntity.isSourceGeneratorsFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.SourceGenerator }

fun ProjectModelEntity.isPackagesFolder() =
  descriptor.let { it is RdDependencyFolderDescriptor && it.type == RdDependencyFolderDescriptorType.Packages }

/**
 * All three conditions must hold: the entity is a project folder, its name ends in .xcassets (in
 * any case), and its containing project's specificType is Macios.
 */
fun ProjectModelEntity.isXcAssetsFolder(): Boolean {
  if (!isProjectFolder()) return false
  if (!name.endsWith(".xcassets", ignoreCase = true)) return false

  val containingProject = this.containingProjectEntity() ?: return false
  return (containingProject.descriptor as? RdProjectDescriptor)?.specificType == RdProjectType.Macios
}

/**
 * The extension is the text after the last dot, compared without regard to case. A name with no
 * dot yields an empty extension and therefore false.
 */
fun ProjectModelEntity.isXcAssetItemFolder(): Boolean {
  if (isProjectFolder()) {
    val parentEntity = this.parentEntity
    if (parentEntity != null && parentEntity.isXcAssetsFolder()) {
      val extension = name.substringAfterLast(".", "")
      return extension.equals("appiconset", ignoreCase = true)
             || extension.equals("colorset", ignoreCase = true)
             || extension.equals("imageset", ignoreCase = true)
    }
  }
  return false
}


/**
 * A solution folder is hidden only when it has children and every one of them is hidden by the
 * same rule. An empty folder stays visible, and any other entity is hidden only when it is a
 * filtered project.
 */
fun ProjectModelEntity.isHiddenInSolutionFilter(): Boolean {
  if (isSolutionFolder()) {
    val children = childrenEntities.toList()
    if (children.isEmpty())
      return false
    return children.all { it.isHiddenInSolutionFilter() }
  }
  return isFilteredProject()
}

fun ProjectModelEntity.isLegacySqlProject(): Boolean {
  if (!isProject()) return false
  // Reads the descriptor's "SqlProj.Type" user data. Any value other than "Legacy", including a
  // missing one, gives false.
  return this.descriptor.getUserData("SqlProj.Type") == "Legacy"
}

fun ProjectModelEntity.isSdkSqlProject(): Boolean {
  if (!isProject()) return false
  // This matches the "Sdk" value, so a project with both the legacy and the SDK checks false is
  // possible when the key is missing or holds another value.
  return this.descriptor.getUserData("SqlProj.Type") == "Sdk"
}
