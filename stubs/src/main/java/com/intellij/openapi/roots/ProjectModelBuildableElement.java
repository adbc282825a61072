// Stand-in for the platform's ProjectModelBuildableElement: something of the project model that can be built.
package com.intellij.openapi.roots;

public interface ProjectModelBuildableElement {
}
