/*
 * Sets up a new CMake CUDA library project by writing a header and a source file into the project
 * directory and supplying CMakeLists template values. The header declares an empty `__global__`
 * kernel `hello` behind an include guard, and the source includes that header and defines the
 * kernel. Template properties name the default project file and, when wizard settings exist, the
 * chosen library type. The inherited generator supplies the file-writing helper and the settings,
 * and uses the template selected here.
 */
package com.jetbrains.cidr.cpp.cmake.projectWizard.generators;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.settings.CMakeProjectSettings;
import com.jetbrains.cidr.cpp.cmake.templates.CUDAProjectTemplateFactory;
import com.jetbrains.cidr.cpp.cmake.templates.CommonCMakeTemplateConstants;
import com.jetbrains.cidr.lang.util.OCHeaderGuardUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class CMakeCUDALibraryProjectGenerator extends CMakeAbstractCUDAProjectGenerator {

  /**
   * Only passed to the template as the default project file. The `library.cu` source in
   * createSourceFiles is named by its own literal, so renaming this leaves the written file
   * unchanged.
   */
  private static final String projectFile = "library.cu";

  @Override
  @Nls
  @NotNull
  public String getName() {
    return CLionCMakeBundle.message("cmake.cuda.library.project.generator");
  }

  @Override
  public int getGroupOrder() {
    // One more than the CUDA group's order value, so this entry is ranked just after that value
    // within the group.
    return CLionProjectGenerator.GroupOrders.CUDA.order + 1;
  }

  @Override
  public boolean addLibrarySettingsPanel() {
    // Asks the wizard to show the library settings panel; getAdditionalProperties reads its choice
    // back through getCMakeProjectSettings.
    return true;
  }

  @Override
  protected VirtualFile @NotNull [] createSourceFiles(@NotNull String projectName, @NotNull VirtualFile dir) throws IOException {
    String headerName = "library.cuh";
    // The guard is built from both the header name and the project name, so it differs between
    // projects.
    String guard = OCHeaderGuardUtil.buildDefaultHeaderGuardName(headerName, projectName);
    // The source's `#include` uses the same headerName, so the two files stay linked if the header
    // is renamed here.
    return new VirtualFile[] {
      createProjectFileWithContent(dir, headerName, "#ifndef " + guard + "\n" +
                                                    "#define " + guard + "\n" +
                                                    "\n" +
                                                    "__global__ void hello();\n" +
                                                    "\n" +
                                                    "#endif //" + guard + "\n"),
      createProjectFileWithContent(dir, "library.cu", "#include \"" + headerName + "\"\n" +
                                                      "\n" +
                                                      "__global__ void hello() {\n" +
                                                      "}\n")
    };
  }

  @Override
  protected @NotNull Map<String, Object> getAdditionalProperties() {
    // Filled by an instance initializer on an anonymous HashMap subclass.
    return new HashMap<>() {{
      put(CommonCMakeTemplateConstants.CMAKE_DEFAULT_PROJECT_FILE, projectFile);

      CMakeProjectSettings cMakeProjectSettings = getCMakeProjectSettings();
      // With no settings, CMAKE_LIBRARY_TYPE is left out of the map entirely rather than set to
      // null.
      if (cMakeProjectSettings != null) {
        put(CommonCMakeTemplateConstants.CMAKE_LIBRARY_TYPE, cMakeProjectSettings.getLibraryTypeForCMake());
      }
    }};
  }

  @Override
  protected @NotNull FileTemplate getProjectTemplate(@NotNull FileTemplateManager manager) {
    return manager.getJ2eeTemplate(CUDAProjectTemplateFactory.CMakeListsTemplateForCUDALibraryName);
  }

}
