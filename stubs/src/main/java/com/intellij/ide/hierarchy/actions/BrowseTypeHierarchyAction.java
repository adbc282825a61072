// Stand-in for the platform's Type Hierarchy action: on the file of the event, the first type hierarchy provider
// registered for its language (<typeHierarchyProvider>) that finds a target in the event's context makes its
// browser, which the hierarchy tool window shows and activates.
package com.intellij.ide.hierarchy.actions;

import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.ide.hierarchy.LanguageTypeHierarchy;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class BrowseTypeHierarchyAction extends AnAction {
  @Override public void update(AnActionEvent e) {
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    e.getPresentation().setEnabled(e.getProject() != null && file != null &&
                                   BrowseHierarchyActionBase.findBestHierarchyProvider(LanguageTypeHierarchy.INSTANCE, file, e.getDataContext()) != null);
  }

  @Override public void actionPerformed(AnActionEvent e) {
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    HierarchyProvider provider = file == null ? null : BrowseHierarchyActionBase.findBestHierarchyProvider(LanguageTypeHierarchy.INSTANCE, file, e.getDataContext());
    if (provider == null) return;
    PsiElement target = provider.getTarget(e.getDataContext());
    HierarchyBrowser browser = BrowseHierarchyActionBase.createAndAddToPanel(e.getProject(), provider, target);
    System.out.println("[host] type hierarchy of " + target + " by " + provider.getClass().getName() + ": " + browser.getClass().getName());
  }
}
