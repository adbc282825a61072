// Stand-in for the platform's Messages: a message is printed, and shown in a plain option pane when a display is set.
package com.intellij.openapi.ui;

import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import java.awt.GraphicsEnvironment;

public final class Messages {
  private Messages() { }

  public static final int OK = 0;
  public static final int CANCEL = 2;
  public static final int YES = 0;
  public static final int NO = 1;

  public static String getOkButton() { return "OK"; }

  public static String getCancelButton() { return "Cancel"; }

  /** With a test answer set, that answer; else with a display, a plain option pane; without one, the answer is the system property idea.messages.answer (ok or cancel, default cancel). */
  public static int showOkCancelDialog(Project project, String message, String title, String okText, String cancelText, Icon icon) {
    int answer;
    if (TestDialogManager.getTestImplementation() != TestDialog.DEFAULT) {
      answer = TestDialogManager.getTestImplementation().show(message);
    }
    else if (GraphicsEnvironment.isHeadless()) {
      answer = "ok".equalsIgnoreCase(System.getProperty("idea.messages.answer")) ? OK : CANCEL;
    }
    else {
      int i = JOptionPane.showOptionDialog(null, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, icon,
                                           new Object[]{okText, cancelText}, okText);
      answer = i == 0 ? OK : CANCEL;
    }
    Host.out.invoke("[message] " + title + ": " + message + " [" + okText + "/" + cancelText + "] -> " + (answer == OK ? okText : cancelText));
    return answer;
  }

  /** As showOkCancelDialog, with yes for ok. */
  public static int showYesNoDialog(String message, String title, String yesText, String noText, Icon icon) {
    return showOkCancelDialog(null, message, title, yesText, noText, icon) == OK ? YES : NO;
  }

  public static Icon getQuestionIcon() { return UIManager.getIcon("OptionPane.questionIcon"); }

  public static Icon getErrorIcon() { return UIManager.getIcon("OptionPane.errorIcon"); }

  public static void showMessageDialog(Project project, String message, String title, Icon icon) {
    Host.out.invoke("[message] " + title + ": " + message);
    if (!GraphicsEnvironment.isHeadless()) JOptionPane.showMessageDialog(null, message, title, JOptionPane.PLAIN_MESSAGE, icon);
  }

  public static void showErrorDialog(String message, String title) { showErrorDialog(null, message, title); }

  public static void showErrorDialog(Project project, String message, String title) { showMessageDialog(project, message, title, getErrorIcon()); }
}
