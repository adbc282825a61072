// Stand-in for the platform's RunLineMarkerProvider: makes the run gutter marker of an element from the contributors'
// infos: their icon, and their actions in its popup.
package com.intellij.execution.lineMarker;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;
import java.util.List;

public final class RunLineMarkerProvider {
  public static LineMarkerInfo<PsiElement> createLineMarker(PsiElement element, Icon icon, List<RunLineMarkerContributor.Info> infos) {
    DefaultActionGroup actions = new DefaultActionGroup();
    for (RunLineMarkerContributor.Info info : infos) for (var action : info.actions) actions.add(action);
    return new LineMarkerInfo<>(element, icon, actions);
  }
}
