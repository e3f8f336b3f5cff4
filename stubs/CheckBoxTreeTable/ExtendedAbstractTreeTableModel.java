/*
 * Replacement for a check-box tree table library that no registry here serves: the tree-model
 * part that every tree table model shares (the root, leaves and listeners).
 */
package CheckBoxTreeTable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public abstract class ExtendedAbstractTreeTableModel {

    protected Object root;
    protected final EventListenerList listenerList = new EventListenerList();

    public ExtendedAbstractTreeTableModel(Object root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    public abstract int getChildCount(Object node);

    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }
}
