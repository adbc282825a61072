// Stand-in for the JSON-schema plug-in's JsonSchemaProviderFactory (extension point
// JavaScript.JsonSchema.ProviderFactory): gives the schema providers of a project.
package com.jetbrains.jsonSchema.extension;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.util.List;

public interface JsonSchemaProviderFactory {
  List<JsonSchemaFileProvider> getProviders(Project project);

  /** The resource as a file; null when it is missing or is not a plain file on disk (inside a jar). */
  static VirtualFile getResourceFile(Class<?> baseClass, String resourcePath) {
    URL url = baseClass.getResource(resourcePath);
    if (url == null || !"file".equals(url.getProtocol())) return null;
    try {
      return LocalFileSystem.getInstance().findFileByNioFile(Path.of(url.toURI()));
    }
    catch (URISyntaxException e) {
      return null;
    }
  }
}
