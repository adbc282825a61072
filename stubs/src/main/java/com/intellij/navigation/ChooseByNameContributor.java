// Stand-in for the platform's ChooseByNameContributor: the items of a name for Go to Class/Symbol.
package com.intellij.navigation;

import com.intellij.openapi.project.Project;

public interface ChooseByNameContributor {
  NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems);
}
