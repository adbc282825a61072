// Stand-in for the platform's Call Hierarchy action: on the file of the event, the first call hierarchy provider
// registered for its language (<callHierarchyProvider language="..."/>) that finds a target in the event's context makes
// its browser, which the hierarchy tool window shows and activates.
package com.intellij.ide.hierarchy.actions;

import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class BrowseCallHierarchyAction extends AnAction {
  private static final LanguageExtension<HierarchyProvider> PROVIDERS = new LanguageExtension<>("com.intellij.callHierarchyProvider");

  @Override public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(e.getProject() != null && e.getData(CommonDataKeys.PSI_FILE) != null);
  }

  @Override public void actionPerformed(AnActionEvent e) {
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    if (file == null) return;
    for (HierarchyProvider provider : PROVIDERS.allForLanguage(file.getLanguage())) {
      PsiElement target = provider.getTarget(e.getDataContext());
      if (target == null) continue;
      HierarchyBrowser browser = provider.createHierarchyBrowser(target);
      System.out.println("[host] hierarchy of " + target + " by " + provider.getClass().getName() + ": " + browser.getClass().getName());
      provider.browserActivated(browser);
      return;
    }
    System.out.println("[host] no hierarchy provider for " + file.getName() + " (" + file.getLanguage().getID() + ")");
  }
}
