// Stand-in for the platform's LoadingDecorator: a panel over a content that shows a loading text while loading.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class LoadingDecorator {
  /** The client property that is true on the component while it loads. */
  public static final String LOADING = "LoadingDecorator.loading";

  private final JPanel myPanel = new JPanel(new BorderLayout());
  private final JLabel myLoadingLabel = new JLabel();

  public LoadingDecorator(JComponent content, Disposable parent, int startDelayMs) {
    myPanel.add(content, BorderLayout.CENTER);
    myLoadingLabel.setVisible(false);
    myPanel.add(myLoadingLabel, BorderLayout.NORTH);
  }

  public void setLoadingText(String text) { myLoadingLabel.setText(text); }

  public JComponent getComponent() { return myPanel; }

  public void startLoading(boolean takeSnapshot) {
    myLoadingLabel.setVisible(true);
    myPanel.putClientProperty(LOADING, true);
  }

  public void stopLoading() {
    myLoadingLabel.setVisible(false);
    myPanel.putClientProperty(LOADING, false);
  }

  public boolean isLoading() { return myLoadingLabel.isVisible(); }
}
