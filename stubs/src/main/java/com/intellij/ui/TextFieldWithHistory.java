// Stand-in for the platform's TextFieldWithHistory: an editable combo box remembering earlier texts.
package com.intellij.ui;

import com.intellij.ui.components.fields.ExtendableTextField;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class TextFieldWithHistory extends JComboBox<String> {
  private int myHistorySize = 5;
  private final JTextField myTextEditor = new ExtendableTextField();

  public TextFieldWithHistory() {
    setEditable(true);
    setEditor(new BasicComboBoxEditor() {
      @Override protected JTextField createEditorComponent() { return myTextEditor; }
    });
  }

  public JTextField getTextEditor() { return (JTextField)getEditor().getEditorComponent(); }

  public String getText() { return getTextEditor().getText(); }

  public void setText(String text) { getTextEditor().setText(text); }

  public void setHistorySize(int size) { myHistorySize = size; }

  public void setHistory(List<String> history) {
    String text = getText();
    removeAllItems();
    for (String item : history) addItem(item);
    setText(text);
  }

  public List<String> getHistory() {
    List<String> result = new ArrayList<>();
    for (int i = 0; i < getItemCount(); i++) result.add(getItemAt(i));
    return result;
  }

  public void addCurrentTextToHistory() { setTextAndAddToHistory(getText()); }

  public void setTextAndAddToHistory(String text) {
    List<String> history = getHistory();
    history.remove(text);
    history.add(0, text);
    while (history.size() > myHistorySize) history.remove(history.size() - 1);
    setHistory(history);
    setText(text);
  }

  @Override
  public void setEditor(ComboBoxEditor editor) { super.setEditor(editor); }
}
