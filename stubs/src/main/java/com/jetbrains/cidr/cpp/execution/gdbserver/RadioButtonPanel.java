// Stand-in for the C/C++ IDE's row of radio buttons, one per value.
package com.jetbrains.cidr.cpp.execution.gdbserver;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioButtonPanel<T> extends JPanel {
  private final Map<T, JRadioButton> myButtons = new LinkedHashMap<>();

  public RadioButtonPanel(T[] values) {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    ButtonGroup group = new ButtonGroup();
    for (T value : values) {
      JRadioButton button = new JRadioButton(value.toString());
      group.add(button);
      add(button);
      myButtons.put(value, button);
    }
    if (values.length > 0) myButtons.get(values[0]).setSelected(true);
  }

  public T getSelectedValue() {
    for (Map.Entry<T, JRadioButton> e : myButtons.entrySet()) {
      if (e.getValue().isSelected()) return e.getKey();
    }
    return null;
  }

  public void setSelectedValue(T value) {
    JRadioButton button = myButtons.get(value);
    if (button != null) button.setSelected(true);
  }
}
