/*
 * Replacement for a check-box tree table library that no registry here serves: a JTree that keeps
 * a check mark for each node. Checking or unchecking a node does the same to everything under it,
 * and a parent is checked exactly when all its children are.
 */
package CheckBoxTreeTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CheckboxTree extends JTree {

    private final Set<TreePath> checked = new HashSet<>();

    public CheckboxTree(TreeModel model) {
        super(model);
    }

    private void setChecking(TreePath path, boolean check) {
        Object node = path.getLastPathComponent();
        if (check && (!(node instanceof TreeNodeObject) || ((TreeNodeObject) node).canBeChecked())) {
            checked.add(path);
        } else {
            checked.remove(path);
        }
        for (int i = 0; i < getModel().getChildCount(node); i++) {
            setChecking(path.pathByAddingChild(getModel().getChild(node, i)), check);
        }
    }

    /** Checks each ancestor whose children are all checked, and unchecks the others. */
    private void updateParents(TreePath path) {
        for (TreePath parent = path.getParentPath(); parent != null; parent = parent.getParentPath()) {
            Object node = parent.getLastPathComponent();
            boolean all = true;
            for (int i = 0; i < getModel().getChildCount(node); i++) {
                all &= checked.contains(parent.pathByAddingChild(getModel().getChild(node, i)));
            }
            if (all) {
                checked.add(parent);
            } else {
                checked.remove(parent);
            }
        }
    }

    public void addCheckingPath(TreePath path) {
        setChecking(path, true);
        updateParents(path);
        repaint();
    }

    public void removeCheckingPath(TreePath path) {
        setChecking(path, false);
        updateParents(path);
        repaint();
    }

    public boolean isPathChecked(TreePath path) {
        return checked.contains(path);
    }

    public void clearChecking() {
        checked.clear();
        repaint();
    }

    /** Every checked path, children included, in the tree's order. */
    public TreePath[] getCheckingPaths() {
        List<TreePath> paths = new ArrayList<>();
        collect(new TreePath(getModel().getRoot()), paths);
        return paths.toArray(new TreePath[0]);
    }

    private void collect(TreePath path, List<TreePath> paths) {
        if (checked.contains(path)) {
            paths.add(path);
        }
        Object node = path.getLastPathComponent();
        for (int i = 0; i < getModel().getChildCount(node); i++) {
            collect(path.pathByAddingChild(getModel().getChild(node, i)), paths);
        }
    }

    public void expandAll() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }
}
