// Stands in for the platform's grid-bag constraints builder.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;

public class GridBag extends GridBagConstraints {
}
