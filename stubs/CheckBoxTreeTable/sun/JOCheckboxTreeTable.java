/*
 * Replacement for a check-box tree table library that no registry here serves: a JTable whose
 * tree column draws each visible node of a CheckboxTree with its indent, an expand handle, a check
 * box and its label, and whose other columns show the model's values. A click on the check box
 * toggles that node and everything under it; a click on the handle expands or collapses it.
 */
package CheckBoxTreeTable.sun;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import CheckBoxTreeTable.CheckboxTree;
import CheckBoxTreeTable.ExtendedTreeTableModel;
import CheckBoxTreeTable.TreeNodeObject;

public class JOCheckboxTreeTable<T> extends JTable {

    private static final int INDENT = 16;
    private static final int HANDLE = 14;

    private final CheckboxTree tree;
    private final ExtendedTreeTableModel model;
    private final int treeColumn;
    private final TreeColumnRenderer treeRenderer = new TreeColumnRenderer();

    public JOCheckboxTreeTable(ExtendedTreeTableModel model) {
        this.model = model;
        this.tree = new CheckboxTree(model);
        int column = 0;
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (model.getColumnClass(i) == ExtendedTreeTableModel.class) {
                column = i;
            }
        }
        treeColumn = column;
        AbstractTableModel rows = new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return tree.getRowCount();
            }

            @Override
            public int getColumnCount() {
                return model.getColumnCount();
            }

            @Override
            public String getColumnName(int column) {
                return model.getColumnName(column);
            }

            @Override
            public Object getValueAt(int row, int column) {
                return model.getValueAt(tree.getPathForRow(row).getLastPathComponent(), column);
            }
        };
        setModel(rows);
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                rows.fireTableDataChanged();
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                rows.fireTableDataChanged();
            }
        });
        getColumnModel().getColumn(treeColumn).setCellRenderer(treeRenderer);
        getTableHeader().setReorderingAllowed(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (row < 0 || convertColumnIndexToModel(column) != treeColumn) {
                    return;
                }
                TreePath path = tree.getPathForRow(row);
                Rectangle cell = getCellRect(row, column, false);
                int x = e.getX() - cell.x - (path.getPathCount() - 1) * INDENT;
                if (x >= 0 && x < HANDLE && !model.isLeaf(path.getLastPathComponent())) {
                    if (tree.isExpanded(path)) {
                        tree.collapsePath(path);
                    } else {
                        tree.expandPath(path);
                    }
                } else if (x >= HANDLE && x < HANDLE + treeRenderer.box.getPreferredSize().width) {
                    if (tree.isPathChecked(path)) {
                        tree.removeCheckingPath(path);
                    } else {
                        tree.addCheckingPath(path);
                    }
                    repaint();
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) {
                    model.doubleClicked(tree.getPathForRow(row).getLastPathComponent(), columnAtPoint(e.getPoint()));
                }
            }
        });
    }

    public CheckboxTree getTree() {
        return tree;
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (row < 0 || column < 0) {
            return null;
        }
        return model.getTooltipAt(tree.getPathForRow(row).getLastPathComponent(), convertColumnIndexToModel(column));
    }

    /** Draws a node: indent, expand handle, check box and the node's own label. */
    private class TreeColumnRenderer implements TableCellRenderer {

        private final JPanel panel = new JPanel(new BorderLayout());
        private final JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        private final JLabel handle = new JLabel();
        private final JCheckBox box = new JCheckBox();
        private final DefaultTableCellRenderer background = new DefaultTableCellRenderer();
        private final DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

        TreeColumnRenderer() {
            left.setOpaque(false);
            box.setOpaque(false);
            handle.setHorizontalAlignment(JLabel.CENTER);
            handle.setPreferredSize(new java.awt.Dimension(HANDLE, 16));
            left.add(handle);
            left.add(box);
            panel.add(left, BorderLayout.WEST);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                boolean hasFocus, int row, int column) {
            TreePath path = tree.getPathForRow(row);
            Object node = path.getLastPathComponent();
            boolean leaf = model.isLeaf(node);
            boolean expanded = tree.isExpanded(path);
            left.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, (path.getPathCount() - 1) * INDENT, 0, 0));
            handle.setText(leaf ? "" : expanded ? "\u25BE" : "\u25B8");
            box.setSelected(tree.isPathChecked(path));
            box.setEnabled(!(node instanceof TreeNodeObject) || ((TreeNodeObject) node).isEnabled());
            Component label = renderer;
            if (node instanceof TreeNodeObject) {
                Component own = ((TreeNodeObject) node).getTreeCellRendererComponent(tree, tree.getCellRenderer(),
                        renderer, selected, expanded, leaf, row, hasFocus);
                label = own != null ? own : renderer;
            } else {
                renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            }
            if (panel.getComponentCount() > 1) {
                panel.remove(1);
            }
            panel.add(label, BorderLayout.CENTER);
            Component base = background.getTableCellRendererComponent(table, "", selected, hasFocus, row, column);
            panel.setBackground(base.getBackground());
            return panel;
        }
    }
}
