// Stand-in for the platform's module root event: the roots of a project changed.
package com.intellij.openapi.roots;

public class ModuleRootEvent { }
