// Stand-in for the platform's BrowseHierarchyActionBase: finds the hierarchy provider for an element (the first one
// registered for its language that finds a target in the context), and shows a provider's browser for an
// element in a new tab of the Hierarchy tool window, activated.
package com.intellij.ide.hierarchy.actions;

import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.HierarchyBrowserManager;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;

public abstract class BrowseHierarchyActionBase {
  public static HierarchyProvider findBestHierarchyProvider(LanguageExtension<HierarchyProvider> extension, PsiElement element,
                                                            DataContext dataContext) {
    for (HierarchyProvider provider : extension.allForLanguage(element.getLanguage())) {
      if (provider.getTarget(dataContext) != null) return provider;
    }
    return null;
  }

  public static HierarchyBrowser createAndAddToPanel(Project project, HierarchyProvider provider, PsiElement target) {
    HierarchyBrowser browser = provider.createHierarchyBrowser(target);
    ContentManager contentManager = HierarchyBrowserManager.getInstance(project).getContentManager();
    Content content = ContentFactory.getInstance().createContent(browser.getComponent(), target.toString(), false);
    contentManager.addContent(content);
    contentManager.setSelectedContent(content, true);
    provider.browserActivated(browser);
    return browser;
  }
}
