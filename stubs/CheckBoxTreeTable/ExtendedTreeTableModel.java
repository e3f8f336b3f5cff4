/*
 * Replacement for a check-box tree table library that no registry here serves: a tree model with
 * columns. The column whose class is ExtendedTreeTableModel.class draws the tree.
 */
package CheckBoxTreeTable;

import java.awt.Component;

import javax.swing.tree.TreeModel;

public interface ExtendedTreeTableModel extends TreeModel {

    int getColumnCount();

    String getColumnName(int column);

    Class<?> getColumnClass(int column);

    Object getValueAt(Object node, int column);

    String getTooltipAt(Object node, int column);

    void setValueAt(Object aValue, Object node, int column);

    Object getObject(Object node);

    void doubleClicked(Object node, int column);

    void popupMenu(Object node, int column, Component component, int x, int y);
}
