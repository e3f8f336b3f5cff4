/*
 * Replacement for a check-box tree table library that no registry here serves: a node of the
 * tree, which draws its own label and says whether it can be checked.
 */
package CheckBoxTreeTable;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public interface TreeNodeObject {

    Object getObject();

    String getCount();

    boolean canBeChecked();

    boolean isEnabled();

    /**
     * Configures the renderer for this node; a node may return its own component, or null to have
     * the configured renderer drawn.
     */
    Component getTreeCellRendererComponent(JTree tree, TreeCellRenderer tcr, DefaultTreeCellRenderer renderer,
            boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus);
}
