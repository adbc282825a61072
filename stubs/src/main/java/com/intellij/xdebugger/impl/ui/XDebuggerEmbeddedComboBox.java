// Stand-in for the platform's debugger expression combo box (in the Threads & Variables view).
package com.intellij.xdebugger.impl.ui;

import javax.swing.JComboBox;

public class XDebuggerEmbeddedComboBox<T> extends JComboBox<T> {
}
