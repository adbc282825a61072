// Stand-in for the platform's MessageDialogBuilder: a question dialog built step by step, answered as Messages answers.
package com.intellij.openapi.ui;

import javax.swing.Icon;
import java.awt.Component;

/**
 * The parent component given to ask is ignored in this stub; the platform shows the dialog over
 * it.
 */
public abstract class MessageDialogBuilder<T extends MessageDialogBuilder<T>> {
  protected final String myTitle;
  protected final String myMessage;
  protected Icon myIcon;

  protected MessageDialogBuilder(String title, String message) {
    myTitle = title;
    myMessage = message;
  }

  public static OkCancelDialogBuilder okCancel(String title, String message) { return new OkCancelDialogBuilder(title, message); }

  @SuppressWarnings("unchecked")
  public T icon(Icon icon) {
    myIcon = icon;
    return (T)this;
  }

  public static final class OkCancelDialogBuilder extends MessageDialogBuilder<OkCancelDialogBuilder> {
    OkCancelDialogBuilder(String title, String message) { super(title, message); }

    /** Whether the answer is OK. */
    public boolean ask(Component parentComponent) {
      return Messages.showOkCancelDialog(null, myMessage, myTitle, Messages.getOkButton(), Messages.getCancelButton(), myIcon) == Messages.OK;
    }
  }
}
