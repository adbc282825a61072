// Stand-in for the platform's CheckBoxList: a list of items, each with a check box and its text (and grey secondary
// text); toggling a box tells the listener.
package com.intellij.ui;

import com.intellij.ui.components.JBList;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * In this stub the secondary text only becomes the check box's tooltip, while the platform's list
 * paints it in grey beside the item; the space key toggles nothing here, unlike the platform's
 * list.
 */
public class CheckBoxList<T> extends JBList<JCheckBox> {
  private final List<T> myItems = new ArrayList<>();
  private CheckBoxListListener myListener;

  public CheckBoxList() {
    super(new DefaultListModel<>());
    setCellRenderer(new ListCellRenderer<>() {
      @Override public Component getListCellRendererComponent(JList<? extends JCheckBox> list, JCheckBox box, int index, boolean selected, boolean focus) {
        String secondary = getSecondaryText(index);
        box.setToolTipText(secondary);
        return box;
      }
    });
    addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) {
        int index = locationToIndex(e.getPoint());
        if (index >= 0 && isEnabled()) setItemSelected(myItems.get(index), !getModel().getElementAt(index).isSelected());
      }
    });
  }

  public void setItems(List<T> items, Function<T, String> text) {
    DefaultListModel<JCheckBox> model = (DefaultListModel<JCheckBox>)getModel();
    model.clear();
    myItems.clear();
    for (T item : items) {
      myItems.add(item);
      model.addElement(new JCheckBox(text.apply(item)));
    }
  }

  public T getItemAt(int index) { return index >= 0 && index < myItems.size() ? myItems.get(index) : null; }

  public int getItemsCount() { return myItems.size(); }

  public List<T> getAllItems() { return new ArrayList<>(myItems); }

  public boolean isItemSelected(T item) {
    int index = myItems.indexOf(item);
    return index >= 0 && getModel().getElementAt(index).isSelected();
  }

  public void setItemSelected(T item, boolean selected) {
    int index = myItems.indexOf(item);
    if (index < 0) return;
    getModel().getElementAt(index).setSelected(selected);
    repaint();
    if (myListener != null) myListener.checkBoxSelectionChanged(index, selected);
  }

  public void setCheckBoxListListener(CheckBoxListListener listener) { myListener = listener; }

  /** The grey text shown after the item; none by default. */
  protected String getSecondaryText(int index) { return null; }
}
