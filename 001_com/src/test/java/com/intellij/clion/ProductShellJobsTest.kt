/*
 * Checks the product's registrations against a started host. Most tests look up an extension point
 * by name through extensions, which starts the host first, and then assert what the single
 * registered implementation produces. Tests that need a project open one on the JUnit temporary
 * folder dir. The module function wraps that project as a module named main, so the roots builder
 * and the module detector can be called without a real module. The checks cover file templates,
 * tool window layouts, workspace content roots, project view decoration, module types, first-run
 * toolchain setup, the workspace-loaded checker, the onboarding image and icons.
 */
package com.intellij.clion

import com.intellij.icons.AllIcons
import com.intellij.ide.ApplicationInitializedListener
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.projectView.ProjectView
import com.intellij.ide.projectView.ProjectViewNodeDecorator
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode
import com.intellij.idea.Host
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.ModuleTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.wm.impl.OnboardingBackgroundImageProviderBase
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.intellij.toolWindow.DefaultToolWindowLayoutBuilder
import com.intellij.toolWindow.DefaultToolWindowLayoutExtension
import com.intellij.clion.ide.CLionWorkspaceModelRootsBuilder
import com.intellij.ui.IconManager
import com.intellij.workspaceModel.ide.legacyBridge.ModuleBridge
import com.jetbrains.cidr.cpp.CPPModuleType
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsConfigurable
import com.jetbrains.cidr.lang.workspace.OCWorkspaceLoadedChecker
import com.jetbrains.cidr.project.CidrModuleTypeProvider
import com.jetbrains.cidr.project.workspace.CidrKnownModuleDetector
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.cidr.project.workspace.OCRootTree
import com.jetbrains.cidr.project.workspace.OCRootTree.RootKind
import com.jetbrains.cidr.project.workspace.OCWorkspaceModelRootsBuilder
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class ProductShellJobsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Starts the host before the lookup so that the registered extensions can be found, then returns
   * the point's extension list typed as T.
   */
  private fun <T : Any> extensions(name: String): List<T> {
    Host.start()
    return ExtensionPointName<T>(name).extensionList
  }

  /**
   * A minimal ModuleBridge that delegates every component lookup to project, has the fixed name
   * main and returns that project from getProject.
   */
  private fun module(project: Project): ModuleBridge = object : ModuleBridge, ComponentManager by project {
    override fun getName() = "main"
    override fun getProject() = project
  }

  @Test
  fun `C and C++ template groups list their templates in order with names from the bundle`() {
    // Two groups are expected, C then C++, and each group's templates are checked in the order
    // main file, library header, library source.
    val groups = extensions<FileTemplateGroupDescriptorFactory>("com.intellij.fileTemplateGroup").map { it.fileTemplatesDescriptor }
    assertEquals(listOf("C", "C++"), groups.map { it.title })
    assertEquals(listOf("main.c.txt", "c.library.h.txt", "library.c.txt"), groups[0].templates.map { it.fileName })
    assertEquals(listOf("main.cpp.txt", "cpp.library.h.txt", "library.cpp.txt"), groups[1].templates.map { it.fileName })
    // Index 1 of the C++ group is the header template, and its display name is checked apart from
    // the file name.
    assertEquals("C++ Library Header File", groups[1].templates[1].displayName)
  }

  @Test
  fun `new UI layout puts CMake at the bottom and Meson on the right, the old one nothing`() {
    // single() fails the test when no layout extension is registered or when more than one is.
    val layout = extensions<DefaultToolWindowLayoutExtension>("com.intellij.defaultToolWindowLayout").single()
    val v2 = DefaultToolWindowLayoutBuilder().also { layout.buildV2Layout(it) }
    assertEquals(listOf("CMake"), v2.bottom.ids)
    assertEquals(listOf("Meson"), v2.right.ids)
    val v1 = DefaultToolWindowLayoutBuilder().also { layout.buildV1Layout(it) }
    // The old layout must add nothing to the bottom, right or left side.
    assertTrue(v1.bottom.ids.isEmpty() && v1.right.ids.isEmpty() && v1.left.ids.isEmpty())
  }

  @Test
  fun `source files of one folder share one content root, unless grouping is off`() {
    val project = Host.openProject(dir)
    val src = Files.createDirectories(dir.resolve("src"))
    // Both files sit in the same src folder, and urls keeps their URI strings in the order a, b.
    val urls = listOf("a.cpp", "b.cpp").map { src.resolve(it).also(Files::createFile).toUri().toString() }
    val provider = extensions<OCWorkspaceModelRootsBuilder.Provider>("cidr.project.workspaceModelRootsBuilderProvider").single()

    // Each call builds roots for both files into a fresh ModuleEntity, so the two runs cannot see
    // each other's roots. The second file's state must get a content entry builder even when its
    // root is shared with the first.
    fun roots(): List<String> {
      val entity = ModuleEntity("main")
      val builder = provider.getRootsBuilder(module(project), entity, MutableEntityStorage(), VirtualFileUrlManager(), null)
      val states = urls.map { url -> OCWorkspaceModelRootsBuilder.State().also { builder.addContentRoot(it, url) } }
      assertNotNull(states[1].contentEntryBuilder)
      return entity.contentRoots.map { it.url.url }
    }
    assertEquals(listOf("file://$src"), roots())

    // The disabling is tied to a disposable that is disposed in finally, even when the assertion
    // throws.
    val disposable = Disposer.newDisposable()
    CLionWorkspaceModelRootsBuilder.setEnabled(false, disposable)
    try {
      // With grouping off, each file becomes its own content root, so the roots equal the file
      // URLs in order.
      assertEquals(urls, roots())
    }
    finally {
      Disposer.dispose(disposable)
    }
  }

  @Test
  fun `a library root holding sources becomes content, other trees stay`() {
    val project = Host.openProject(dir)
    val provider = extensions<OCWorkspaceModelRootsBuilder.Provider>("cidr.project.workspaceModelRootsBuilderProvider").single()
    val builder = provider.getRootsBuilder(module(project), ModuleEntity("main"), MutableEntityStorage(), VirtualFileUrlManager(), null)
    // A library tree with a source child is expected to come back with CONTENT as its only kind.
    val library = OCRootTree(setOf(RootKind.LIBRARY), listOf(OCRootTree(setOf(RootKind.SOURCE))))
    assertEquals(setOf(RootKind.CONTENT), builder.visitSubTree("/p", library).items)
    val plainLibrary = OCRootTree(setOf(RootKind.LIBRARY))
    // assertSame checks that a library without sources, or a null path, comes back as the very
    // same object.
    assertSame(plainLibrary, builder.visitSubTree("/p", plainLibrary))
    assertSame(library, builder.visitSubTree(null, library))
  }

  @Test
  fun `workspace root folders get the module icon in the project view`() {
    val project = Host.openProject(dir)
    val other = Files.createDirectories(dir.resolve("other"))
    // With an initialized workspace, the project folder dir is expected to get the module icon,
    // while the unrelated folder other gets none.
    CidrWorkspaceManager.getInstance(project).markInitialized(object : CidrWorkspace(project) {})
    val decorator = extensions<ProjectViewNodeDecorator>("com.intellij.projectViewNodeDecorator").single()
    // Decorates a fresh PresentationData for the directory node of path and returns its icon with
    // the open flag false.
    fun iconOf(path: Path) = PresentationData().also {
      decorator.decorate(PsiDirectoryNode(project, LocalFileSystem.getInstance().findFileByNioFile(path)), it)
    }.getIcon(false)
    assertSame(AllIcons.Nodes.Module, iconOf(dir))
    assertNull(iconOf(other))
  }

  @Test
  fun `project view has no show-members option`() {
    assertFalse(ProjectView.getInstance(Host.openProject(dir)).isShowMembersOptionSupported)
  }

  @Test
  fun `C and C++ is the default module type and no module counts as known in this IDE`() {
    Host.start()
    assertTrue(ModuleTypeManager.getInstance().defaultModuleType is CPPModuleType)
    // The provider must hand out the very instance that getInstance returns, not an equal copy.
    assertSame(CPPModuleType.getInstance(), extensions<CidrModuleTypeProvider>("cidr.project.moduleTypeProvider").single().getModuleType())
    val detector = extensions<CidrKnownModuleDetector>("cidr.project.knownModuleDetector").single()
    // Even the minimal main module must not count as known to the detector.
    assertFalse(detector.isKnown(module(Host.openProject(dir))))
  }

  @Test
  fun `the first-run toolchain marker is set only when there are recent projects`() {
    // The configurator is picked out by class name from the application listeners registered on
    // this point.
    val configurator = extensions<ApplicationInitializedListener>("com.intellij.applicationInitializedListener")
      .single { it.javaClass.name == "com.jetbrains.cidr.cpp.CLionInitialConfigurator" }
    val recent = RecentProjectsManagerBase.getInstanceEx()
    // Clearing the recent paths and the marker gives the first call a state with no project
    // history.
    recent.recentPaths.forEach(recent::removePath)
    com.intellij.ide.util.PropertiesComponent.getInstance().unsetValue("cpp.toolchains.had.initial.configuration")
    configurator.componentsInitialized()
    // With no recent projects, the call leaves the marker unset.
    assertFalse(CPPToolchainsConfigurable.hadInitialConfiguration())
    recent.addRecentPath(dir.toString())
    configurator.componentsInitialized()
    // Once one recent path exists, the same call sets the marker.
    assertTrue(CPPToolchainsConfigurable.hadInitialConfiguration())
  }

  @Test
  fun `the eager workspace-loaded check is registered`() {
    // Exactly one checker must be registered, and it must be the eager variant.
    assertTrue(extensions<OCWorkspaceLoadedChecker>("cidr.lang.workspaceLoadedChecker").single() is OCWorkspaceLoadedChecker.Eager)
  }

  @Test
  fun `onboarding background image resolves for the dark theme`() {
    val provider = extensions<OnboardingBackgroundImageProviderBase>("com.intellij.onboardingBackgroundImageProvider").single()
    // Passing true asks for the dark-theme image, and the !! fails the test if no URL comes back.
    assertTrue(provider.getImageUrl(true)!!.path.endsWith("/images/onboardingGradientBackground-dark.svg"))
  }

  @Test
  fun `product icons load from their resources`() {
    // Only three icons are referenced here, yet the check expects all five listed paths to be
    // loaded, cygwin and MSVC included.
    val icons = listOf(icons.CLionIcons.Vcpkg, icons.CLionIcons.Environments.MinGW, icons.CLionIcons.Environments.RemoteToolSet)
    assertTrue(IconManager.getInstance().loadedPaths.containsAll(listOf("icons/vcpkg.svg", "icons/environments/cygwin.svg",
      "icons/environments/minGW.svg", "icons/environments/MSVC.svg", "icons/environments/remoteToolSet.svg")))
    // Each referenced icon is expected to be a placeholder whose url is set.
    assertTrue(icons.all { (it as IconManager.PlaceholderIcon).url != null })
  }
}
