/*
 * A text field for editing a name template. When it is built, it writes an HTML hint that lists
 * the default template's allowed placeholders and its example. It binds the QuickJavaDoc shortcuts
 * to show that hint in a balloon below the field. After each text change, it updates the tooltip
 * with an example name made from the typed text, followed by a line that names the help shortcut.
 */
package com.intellij.database.sql.common.impl.formatter.settings;

import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.database.DatabaseBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.BalloonBuilder;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.util.NameTemplate;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.JBTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public class TemplateEditorWithHelp extends JBTextField {
  /**
   * Built once in the constructor from the default template; it does not follow later edits.
   */
  private final @Nls String myHintText;

  /**
   * Only its allowed placeholders and template string are used, for both the hint and the live
   * example.
   */
  private final NameTemplate myDefaultTemplate;
  private final String myShortcutHelp;

  public TemplateEditorWithHelp(@NotNull NameTemplate defaultTemplate) {
    myDefaultTemplate = defaultTemplate;
    myHintText = createHint(defaultTemplate);

    final Shortcut[] shortcuts = KeymapUtil.getActiveKeymapShortcuts("QuickJavaDoc").getShortcuts();
    // When QuickJavaDoc has no shortcut this is empty; otherwise it is a newline, the first
    // shortcut's text and " for help", added to the end of the tooltip.
    myShortcutHelp = shortcuts.length == 0 ? "" : "\n" + KeymapUtil.getShortcutText(shortcuts[0]) + " for help";

    // The action is not kept in a field; registering it on this component binds the QuickJavaDoc
    // shortcuts to showHint, and with an empty shortcut array no key opens the hint.
    new DumbAwareAction(SqlBundle.message("sql.template.editor.help")) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        showHint();
      }
    }.registerCustomShortcutSet(new CustomShortcutSet(shortcuts), this);

    // The tooltip is set only when the text changes, so this class sets no tooltip before the
    // first edit.
    getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        updateExample();
      }
    });
  }

  @Nls
  @NotNull
  private static String createHint(@NotNull NameTemplate template) {
    @Nls StringBuilder sb = new StringBuilder();
    sb.append(DatabaseBundle.message("sql.code.generation.template.can.contain")).append("<ul>");
    // Each placeholder becomes one bold list item followed by its description, which is read
    // lazily through desc.get().
    for (NameTemplate.Placeholder placeholder : template.allowed) {
      sb.append("<li><b>").append(placeholder.text).append("</b> - ").append(placeholder.desc.get()).append(";</li>");
    }

    sb.append("</ul>");
    sb.append(DatabaseBundle.message("sql.code.generation.template.example")).append(" ").append(template.template);
    
    return sb.toString();
  }

  public void showHint() {
    final BalloonBuilder builder = JBPopupFactory.getInstance().createBalloonBuilder(HintUtil.createInformationLabel(myHintText));
    // The balloon hides on a click outside it or on an action, and it is anchored at the field's
    // south-west corner.
    builder.setFillColor(HintUtil.getInformationColor())
      .setHideOnClickOutside(true)
      .setHideOnAction(true)
      .setClickHandler(new ActionListener() {
        @Override
        public void actionPerformed(@NotNull ActionEvent e) {
        }
      }, true)
      .createBalloon()
      .show(RelativePoint.getSouthWestOf(this), Balloon.Position.below);
  }

  private void updateExample() {
    // The example comes from NameTemplate.example applied to the current text and the default
    // template's allowed placeholders.
    setToolTipText(SqlBundle.message("sql.template.editor.example.name",
                                     NameTemplate.example(getText(), myDefaultTemplate.allowed) + myShortcutHelp));
  }
}
