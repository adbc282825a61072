// Stands in for the toolchains subsystem's toolchain editor panel.
package com.jetbrains.cidr.cpp.toolchains.ui;

import javax.swing.JPanel;

public class ToolchainPanel extends JPanel {
}
