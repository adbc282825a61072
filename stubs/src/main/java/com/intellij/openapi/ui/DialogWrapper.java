// Stand-in for the platform's DialogWrapper: init() builds the content (north, centre, and a button per action);
// show() opens it in a plain Swing dialog when a display is set, else prints it; each shown dialog is recorded in
// Host.dialogs.
package com.intellij.openapi.ui;

import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;

import javax.swing.*;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

public abstract class DialogWrapper {
  public static final String DEFAULT_ACTION = "DefaultAction";
  public static final String DIALOG_CONTENT_PANEL_PROPERTY = "isDialogContentPanel";
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private final Project myProject;
  private final JPanel myContentPane = new ContentPane();

  /** The content answers data requests with the wrapper's own data, when the wrapper gives any. */
  private final class ContentPane extends JPanel implements com.intellij.openapi.actionSystem.UiDataProvider {
    ContentPane() { super(new BorderLayout()); }

    @Override public void uiDataSnapshot(com.intellij.openapi.actionSystem.DataSink sink) {
      if (DialogWrapper.this instanceof com.intellij.openapi.actionSystem.UiDataProvider provider) provider.uiDataSnapshot(sink);
    }
  }
  private final List<JButton> myButtons = new ArrayList<>();
  private String myTitle = "";
  private boolean myModal = true;
  private boolean myDisposed;
  private int myExitCode = CANCEL_EXIT_CODE;
  private JDialog myDialog;
  private String myErrorText;
  private JComponent myCenterPanel;
  private final com.intellij.openapi.Disposable myDisposable = com.intellij.openapi.util.Disposer.newDisposable("dialog");

  private final Action myOKAction = new AbstractAction("OK") {
    /** As the host's: the checks of the content's UI DSL panel run first; an error they find keeps the dialog open. */
    @Override public void actionPerformed(ActionEvent e) {
      List<ValidationInfo> problems = myCenterPanel instanceof DialogPanel panel ? panel.validateAll() : List.of();
      if (!problems.isEmpty()) setErrorText(String.join("; ", problems.stream().map(info -> info.message).toList()));
      if (problems.stream().anyMatch(info -> !info.okEnabled)) return;
      doOKAction();
    }
  };
  private final Action myCancelAction = new AbstractAction("Cancel") {
    @Override public void actionPerformed(ActionEvent e) { doCancelAction(); }
  };
  private final Action myHelpAction = new AbstractAction("Help") {
    @Override public void actionPerformed(ActionEvent e) { Host.out.invoke("[dialog] help " + getHelpId()); }
  };

  protected DialogWrapper(Project project, boolean canBeParent) { myProject = project; }

  protected DialogWrapper(Project project) { this(project, true); }

  protected DialogWrapper(java.awt.Component parent, boolean canBeParent) { this((Project)null, canBeParent); }

  protected DialogWrapper(boolean canBeParent) { this((Project)null, canBeParent); }

  /** The modality of a dialog: modal to the IDE's windows, to the project's, to its parent's, or none. */
  public enum IdeModalityType { IDE, PROJECT, MODELESS }

  protected DialogWrapper(Project project, java.awt.Component parent, boolean canBeParent, IdeModalityType modality) {
    this(project, canBeParent);
    myModal = modality != IdeModalityType.MODELESS;
  }

  protected DialogWrapper(Project project, boolean canBeParent, IdeModalityType ideModalityType) {
    this(project, null, canBeParent, ideModalityType);
  }

  private boolean myResizable = true;

  /** Whether the user may resize the dialog's window. */
  public boolean isResizable() { return myResizable; }

  public void setResizable(boolean resizable) { myResizable = resizable; }

  protected void init() {
    JComponent north = createNorthPanel();
    if (north != null) myContentPane.add(north, BorderLayout.NORTH);
    JComponent center = myCenterPanel = createCenterPanel();
    if (center != null) myContentPane.add(center, BorderLayout.CENTER);
    JComponent south = createSouthPanel();
    if (south != null) myContentPane.add(south, BorderLayout.SOUTH);
  }

  /** The buttons' row: a button per action. */
  protected JComponent createSouthPanel() {
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (Action action : createActions()) south.add(createJButtonForAction(action));
    return south;
  }

  /** A button of the dialog for the action. */
  protected JButton createJButtonForAction(Action action) {
    JButton button = new JButton(action);
    myButtons.add(button);
    return button;
  }

  protected abstract JComponent createCenterPanel();

  protected JComponent createNorthPanel() { return null; }

  protected Action[] createActions() { return new Action[]{myOKAction, myCancelAction}; }

  protected Action getOKAction() { return myOKAction; }

  protected Action getCancelAction() { return myCancelAction; }

  protected Action getHelpAction() { return myHelpAction; }

  protected String getHelpId() { return null; }

  /** The component that gets the focus when the dialog opens. */
  public JComponent getPreferredFocusedComponent() { return null; }

  public boolean isOKActionEnabled() { return myOKAction.isEnabled(); }

  public void setOKActionEnabled(boolean enabled) { myOKAction.setEnabled(enabled); }

  /** The key the dialog's size and place are kept under (nothing is kept here). */
  protected String getDimensionServiceKey() { return null; }

  public String getTitle() { return myTitle; }

  public void setTitle(String title) { myTitle = title; }

  public boolean isModal() { return myModal; }

  public void setModal(boolean modal) { myModal = modal; }

  /** The content that init() built: north panel, centre panel and the buttons. */
  public Container getContentPane() { return myContentPane; }

  protected void doOKAction() { close(OK_EXIT_CODE); }

  public void doCancelAction() { close(CANCEL_EXIT_CODE); }

  public void close(int exitCode) {
    myExitCode = exitCode;
    dispose();
  }

  /** The dialog's Swing window, made on its first request (by show() or the peer); none without a display. */
  private JDialog window() {
    if (myDialog == null && !GraphicsEnvironment.isHeadless()) {
      myDialog = new JDialog((java.awt.Frame)null, myTitle, myModal);
      myDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      myDialog.addWindowListener(new WindowAdapter() {
        @Override public void windowClosing(WindowEvent e) { doCancelAction(); }
      });
      myDialog.setContentPane(myContentPane);
    }
    return myDialog;
  }

  /** The peer, which holds the dialog's window. */
  public DialogWrapperPeer getPeer() { return new DialogWrapperPeer(this::window); }

  /** Whether the dialog has been shown and is not closed yet. */
  public boolean isVisible() { return Host.dialogs.contains(this) && !myDisposed; }

  public java.awt.Dimension getSize() { return myDialog != null ? myDialog.getSize() : myContentPane.getPreferredSize(); }

  public java.awt.Point getLocation() { return myDialog != null ? myDialog.getLocation() : new java.awt.Point(); }

  public void setLocation(java.awt.Point location) { if (myDialog != null) myDialog.setLocation(location); }

  /** Sizes the window to its content. */
  public void pack() { if (myDialog != null) myDialog.pack(); }

  /** Centres the window on the screen, as it has no parent window here. */
  public void centerRelativeToParent() { if (myDialog != null) myDialog.setLocationRelativeTo(null); }

  /** Disposed with the dialog. */
  public com.intellij.openapi.Disposable getDisposable() { return myDisposable; }

  /** The dialog's window, while it is shown on a display. */
  public java.awt.Window getWindow() { return myDialog; }

  /** The button init() made for the action, or null. */
  protected JButton getButton(Action action) {
    for (JButton b : myButtons) if (b.getAction() == action) return b;
    return null;
  }

  /** The error shown under the content; printed here. */
  public void setErrorText(String text) {
    myErrorText = text;
    if (text != null) Host.out.invoke("[dialog] " + myTitle + " error: " + text);
  }

  public String getErrorText() { return myErrorText; }

  protected void dispose() {
    myDisposed = true;
    com.intellij.openapi.util.Disposer.dispose(myDisposable);
    if (myDialog != null) myDialog.dispose();
  }

  public boolean isDisposed() { return myDisposed; }

  public int getExitCode() { return myExitCode; }

  public boolean isOK() { return myExitCode == OK_EXIT_CODE; }

  /**
   * Lets the background work the dialog set off (loading its content) settle before OK is pressed, as a user reads a
   * dialog before answering it; on the event thread the events keep being dispatched meanwhile, as in a modal dialog.
   */
  private static void settle() {
    if (!java.awt.EventQueue.isDispatchThread()) {
      com.intellij.idea.HostDispatcher.INSTANCE.awaitIdle(300, 30_000);
      return;
    }
    java.awt.SecondaryLoop loop = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
    Thread waiter = new Thread(() -> {
      com.intellij.idea.HostDispatcher.INSTANCE.awaitIdle(300, 30_000);
      loop.exit();
    }, "dialog settle");
    waiter.start();
    loop.enter();
  }

  /** Shows the dialog and tells whether it closed with OK. */
  public boolean showAndGet() {
    show();
    return isOK();
  }

  /** The first button or link in [c] whose text starts with [text]. */
  private static javax.swing.AbstractButton findButton(Container c, String text) {
    for (java.awt.Component child : c.getComponents()) {
      if (child instanceof javax.swing.AbstractButton b && b.getText() != null && b.getText().startsWith(text)) return b;
      javax.swing.AbstractButton found = child instanceof Container inner ? findButton(inner, text) : null;
      if (found != null) return found;
    }
    return null;
  }

  /** Shows the dialog; OK is pressed (with a display, once it is on screen) when the system property
   *  idea.messages.answer is ok, else the dialog stays unanswered. With idea.dialog.click=TEXT the user clicks the
   *  dialog's first button or link whose text starts with TEXT: headless instead of OK, and the work it sets off may close
   *  the dialog; with a display once it is on screen, before OK. */
  public void show() {
    Host.dialogs.add(this);
    List<String> buttons = new ArrayList<>();
    for (JButton b : myButtons) buttons.add(b.getText());
    Host.out.invoke("[dialog] " + myTitle + " (" + getClass().getName() + ") buttons " + buttons);
    String click = System.getProperty("idea.dialog.click");
    javax.swing.AbstractButton clicked = click == null || !GraphicsEnvironment.isHeadless() ? null : findButton(myContentPane, click);
    if (clicked != null) {
      Host.out.invoke("[dialog] clicked " + clicked.getText());
      clicked.doClick();
      // as a modal dialog's show returns once it closes: the work the click set off may close it (ten seconds at most)
      long end = System.currentTimeMillis() + 10_000;
      for (settle(); !myDisposed && System.currentTimeMillis() < end; settle()) {
        try { Thread.sleep(100); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
      }
      return;
    }
    if (GraphicsEnvironment.isHeadless()) {
      if ("ok".equalsIgnoreCase(System.getProperty("idea.messages.answer"))) {
        settle();
        myOKAction.actionPerformed(null);
      }
      return;
    }
    window().setTitle(myTitle);
    myDialog.setModal(myModal);
    for (JButton b : myButtons) {
      if (Boolean.TRUE.equals(b.getAction().getValue(DEFAULT_ACTION))) myDialog.getRootPane().setDefaultButton(b);
    }
    myDialog.setResizable(myResizable);
    myDialog.pack();
    myDialog.setLocationRelativeTo(null);
    if (click != null) { // on a display the user clicks it once the dialog is on screen (as its content then is), before OK
      javax.swing.Timer user = new javax.swing.Timer(1000, e -> {
        javax.swing.AbstractButton found = findButton(myContentPane, click);
        if (found == null) return;
        Host.out.invoke("[dialog] clicked " + found.getText());
        found.doClick();
      });
      user.setRepeats(false);
      user.start();
    }
    if ("ok".equalsIgnoreCase(System.getProperty("idea.messages.answer"))) {
      javax.swing.Timer ok = new javax.swing.Timer(click != null ? 2000 : 1000, myOKAction::actionPerformed); // pressed once the dialog is on screen
      ok.setRepeats(false);
      ok.start();
    }
    myDialog.setVisible(true);
  }
}
