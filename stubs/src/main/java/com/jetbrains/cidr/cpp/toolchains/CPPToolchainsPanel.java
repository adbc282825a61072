// Stand-in for the toolchains settings page's panel, CPPToolchainsPanel: the form the page shows.
package com.jetbrains.cidr.cpp.toolchains;

import javax.swing.JPanel;

public class CPPToolchainsPanel extends JPanel {
}
