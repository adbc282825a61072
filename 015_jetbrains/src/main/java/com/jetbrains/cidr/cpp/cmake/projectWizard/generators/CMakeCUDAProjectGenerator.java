/*
 * Sets up a new CMake CUDA executable project from a single `main.cu` source plus a CMakeLists
 * file built from the executable template. The source is a plain C++ program that prints a
 * greeting and holds no kernel. The only extra template property names `main.cu` as the default
 * project file. File writing and template rendering come from the inherited generator.
 */
package com.jetbrains.cidr.cpp.cmake.projectWizard.generators;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.cmake.templates.CUDAProjectTemplateFactory;
import com.jetbrains.cidr.cpp.cmake.templates.CommonCMakeTemplateConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class CMakeCUDAProjectGenerator extends CMakeAbstractCUDAProjectGenerator {

  private static final String projectFile = "main.cu";

  @Override
  @Nls
  @NotNull
  public String getName() {
    return CLionCMakeBundle.message("cmake.cuda.exe.project.generator");
  }

  @Override
  protected VirtualFile @NotNull [] createSourceFiles(@NotNull String name, @NotNull VirtualFile dir) throws IOException {
    // Written from the same projectFile constant that getAdditionalProperties passes on, so both
    // always name the same file.
    return new VirtualFile[] {createProjectFileWithContent(dir, projectFile, "#include <iostream>\n\n" +
                                                                             "int main() {\n" +
                                                                             "    std::cout << \"Hello, World!\" << std::endl;\n" +
                                                                             "    return 0;\n" +
                                                                             "}\n")};
  }

  @Override
  protected @NotNull Map<String, Object> getAdditionalProperties() {
    return new HashMap<>() {{
      // No library type is added, unlike the library generator, because an executable template
      // takes none.
      put(CommonCMakeTemplateConstants.CMAKE_DEFAULT_PROJECT_FILE, projectFile);
    }};
  }

  @Override
  protected @NotNull FileTemplate getProjectTemplate(@NotNull FileTemplateManager manager) {
    // Picks the executable CMakeLists template; the library generator uses the CUDA library
    // template.
    return manager.getJ2eeTemplate(CUDAProjectTemplateFactory.CMakeListsTemplateForCUDAExecutableName);
  }

}
