// Stand-in for the platform's LineMarkerInfo: a gutter marker of a PSI element, with its icon and the actions its
// popup offers; its gutter renderer shows the icon, and a click on it opens that popup (printed), where the user picks
// the first action whose text starts with the system property idea.popup.answer, if set, which is performed.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

public class LineMarkerInfo<T extends PsiElement> {
  private final T myElement;
  private final Icon myIcon;
  private final ActionGroup myActions;

  public LineMarkerInfo(T element, Icon icon, ActionGroup actions) {
    myElement = element;
    myIcon = icon;
    myActions = actions;
  }

  public T getElement() { return myElement; }

  public GutterIconRenderer createGutterRenderer() { return new LineMarkerGutterIconRenderer<>(this); }

  public static class LineMarkerGutterIconRenderer<T extends PsiElement> extends GutterIconRenderer {
    private final LineMarkerInfo<T> myInfo;

    public LineMarkerGutterIconRenderer(LineMarkerInfo<T> info) { myInfo = info; }

    @Override public Icon getIcon() { return myInfo.myIcon; }

    @Override public ActionGroup getPopupMenuActions() { return myInfo.myActions; }

    @Override public boolean isNavigateAction() { return myInfo.myActions != null; }

    @Override public AnAction getClickAction() {
      if (myInfo.myActions == null) return null;
      return new AnAction() {
        @Override public void actionPerformed(AnActionEvent e) {
          com.intellij.openapi.editor.Editor editor = e.getData(com.intellij.openapi.actionSystem.CommonDataKeys.EDITOR);
          if (editor != null) JBPopupFactory.getInstance().createActionGroupPopup(null, myInfo.myActions, e.getDataContext(), null, false)
            .showUnderneathOf(editor.getContentComponent());
          String answer = System.getProperty("idea.popup.answer");
          if (answer == null) return;
          for (AnAction action : myInfo.myActions.getChildren(e)) {
            if (action.getTemplatePresentation().getText().startsWith(answer)) {
              System.out.println("[popup] chose " + action.getTemplatePresentation().getText());
              action.actionPerformed(AnActionEvent.createEvent(action, e.getDataContext(), null, e.getPlace(), null, null));
              return;
            }
          }
        }
      };
    }
  }
}
