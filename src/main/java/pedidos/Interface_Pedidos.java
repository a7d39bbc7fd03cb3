/*
 * Lists the orders stored in PEDIDOS_PIZZARIA inside an internal frame with two tabs: rows whose
 * status is exactly "Em Aberto" go in the first tab, and rows with any other status go in the
 * second. From this frame the user can filter, open, print, finalize, remove or create orders.
 * Pedidos() reloads both tables with a single query and runs again after each remove or finalize.
 * The tables and the inner desktop pane are static fields, so that static method always works on
 * the instance built last. Every row action reads the order ID from column 0 of the selected row.
 * It passes that ID on as a method argument, as a statement parameter, or through a static field
 * set just before another frame or button reads it.
 */
package pedidos;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.RowFilter;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import variaveis.Class_Variaveis_Pedidos;

/**
 * An internal frame that holds a filter field, two read-only order tables in a tabbed pane, and
 * five buttons, all laid out on its own JDesktopPane. The editor and new-order frames that it
 * opens are added to that same pane.
 */
public class Interface_Pedidos extends javax.swing.JInternalFrame {            

    /**
     * These tables are static so the static Pedidos() can fill them without an instance. Each
     * construction replaces both references, so they always point at the tables of the frame built
     * most recently.
     */
    public static JTable Table_Abertos;
    public static JTable Table_Finalizados;
    private javax.swing.JButton btn_finalizar;
    private javax.swing.JButton btn_imprimir;
    private javax.swing.JButton btn_novo;
    private javax.swing.JButton btn_remover;
    private javax.swing.JButton btn_visualizar;
    /**
     * This pane is the parent of the frames opened by Novo and Visualizar. Because it is static, a
     * second instance of this frame replaces it for every handler.
     */
    private static javax.swing.JDesktopPane desktop;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTextField txt_filtro;
    
    /**
     * initComponents must run before Pedidos(), because it creates the static tables that
     * Pedidos() clears and fills. On a first construction those fields would otherwise still be
     * null.
     */
    public Interface_Pedidos() {
        initComponents();
        Pedidos();
        txt_filtro.grabFocus();
    }                      
                            
    private void initComponents() {

        desktop = new javax.swing.JDesktopPane();
        jPanel1 = new javax.swing.JPanel();
        txt_filtro = new javax.swing.JTextField();
        btn_visualizar = new javax.swing.JButton();
        btn_remover = new javax.swing.JButton();
        btn_imprimir = new javax.swing.JButton();
        btn_novo = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        Table_Abertos = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        Table_Finalizados = new javax.swing.JTable();
        btn_finalizar = new javax.swing.JButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setName("Financeiro"); // NOI18N
        // A VetoableChangeListener can veto setSelected. The veto is only printed, and the frame
        // is still made visible on the next line.
        try {
            setSelected(true);
        } catch (java.beans.PropertyVetoException e1) {
            e1.printStackTrace();
        }
        setVisible(true);
        // Only the activation event does anything: each time this frame becomes the active one,
        // focus goes back to the filter field.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        desktop.setBackground(new java.awt.Color(252, 252, 252));

        jPanel1.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(102,102,102),1,true),"Opções de Filtro...", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,new java.awt.Font("Verdana", 0, 12)));
        jPanel1.setOpaque(false);

        txt_filtro.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        // Selecting all the text on focus lets the next search overwrite the old one instead of
        // being appended to it.
        txt_filtro.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_filtroFocusGained(evt);
            }
        });
        // keyPressed only reacts to Enter, which jumps into the table. keyReleased fires after the
        // typed character is already in the field, so the filter sees the complete current text.
        txt_filtro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_filtroKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txt_filtroKeyReleased(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(txt_filtro)
                .addGap(5, 5, 5))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(txt_filtro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(12, Short.MAX_VALUE))
        );

        btn_visualizar.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_visualizar.setIcon(new ImageIcon(getClass().getResource("/imagens/editar.png")));
        btn_visualizar.setText("Visualizar"); // NOI18N
        btn_visualizar.setBorder(null);
        btn_visualizar.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_visualizar.setOpaque(false);
        btn_visualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_visualizarActionPerformed(evt);
            }
        });

        btn_remover.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_remover.setIcon(new ImageIcon(getClass().getResource("/imagens/remover.png")));
        btn_remover.setText("Remover"); // NOI18N
        btn_remover.setBorder(null);
        btn_remover.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_remover.setOpaque(false);
        btn_remover.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_removerActionPerformed(evt);
            }
        });

        btn_imprimir.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_imprimir.setIcon(new ImageIcon(getClass().getResource("/imagens/impressora.png")));
        btn_imprimir.setText("Imprimir"); // NOI18N
        btn_imprimir.setBorder(null);
        btn_imprimir.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_imprimir.setOpaque(false);
        btn_imprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_imprimirActionPerformed(evt);
            }
        });

        btn_novo.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_novo.setIcon(new ImageIcon(getClass().getResource("/imagens/novo.png")));
        btn_novo.setText("Novo"); // NOI18N
        btn_novo.setBorder(null);
        btn_novo.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_novo.setOpaque(false);
        btn_novo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_novoActionPerformed(evt);
            }
        });

        jTabbedPane1.setFont(new java.awt.Font("Verdana", 0, 13));
        // Changing tabs enables or disables the buttons that only apply to open orders.
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        jPanel2.setOpaque(false);

        jScrollPane1.setOpaque(false);

        // The auto-created sorter makes the headers sortable. It is replaced by a new
        // TableRowSorter on every key released in the filter field.
        Table_Abertos.setAutoCreateRowSorter(true);
        Table_Abertos.setBackground(new java.awt.Color(243, 243, 246));
        Table_Abertos.setFont(new java.awt.Font("Verdana", 0, 12));
        // Pedidos() fills these four columns with an Integer ID, the client name, the date as
        // formatted text and the total as currency text. DefaultTableModel reports Object for
        // every column class, so a header sort compares as text; for example, ID 10 sorts before
        // ID 9.
        Table_Abertos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "ID", "Cliente", "Data", "Valor"
            }
        ) {
            // Every flag is false, so no cell can be edited. A double-click therefore reaches the
            // mouse listener instead of opening a cell editor.
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        Table_Abertos.setRowHeight(23);
        Table_Abertos.setSelectionBackground(new java.awt.Color(211, 225, 236));
        Table_Abertos.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Single selection guarantees that getSelectedRow() names exactly one order for the button
        // handlers.
        Table_Abertos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        Table_Abertos.getTableHeader().setReorderingAllowed(false);
        // A double-click on a row behaves like pressing Visualizar.
        Table_Abertos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                Table_AbertosMouseClicked(evt);
            }
        });
        Table_Abertos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                Table_AbertosKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(Table_Abertos);
        // This is always true here, because the model set above declares four columns. The
        // preferred widths add up to 80 + 600 + 250 + 150 = 1080 pixels.
        if (Table_Abertos.getColumnModel().getColumnCount() > 0) {
            Table_Abertos.getColumnModel().getColumn(0).setResizable(false);
            Table_Abertos.getColumnModel().getColumn(0).setPreferredWidth(80);
            Table_Abertos.getColumnModel().getColumn(1).setResizable(false);
            Table_Abertos.getColumnModel().getColumn(1).setPreferredWidth(600);
            Table_Abertos.getColumnModel().getColumn(2).setResizable(false);
            Table_Abertos.getColumnModel().getColumn(2).setPreferredWidth(250);
            Table_Abertos.getColumnModel().getColumn(3).setResizable(false);
            Table_Abertos.getColumnModel().getColumn(3).setPreferredWidth(150);
        }

        // jScrollPane1 has not been laid out before pack(), so its width is still 0 here. Only the
        // header height of 25 matters, and the layout decides the header's width.
        Table_Abertos.getTableHeader().setPreferredSize(new Dimension(jScrollPane1.getWidth(), 25));
        Table_Abertos.getTableHeader().setBorder(new LineBorder(new Color(102,102,102),1,true));
        // A single renderer instance is shared by all four header cells of the open-orders table.
        // The finished-orders table keeps its default header renderer.
        DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
        headerRenderer.setBackground(new Color(224,224,224));
        headerRenderer.setFont(new Font("Verdana", Font.PLAIN, 13));
        for (int i = 0; i < Table_Abertos.getModel().getColumnCount(); i++) {
            Table_Abertos.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
        }

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1144, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE)
        );

        // This is tab index 0, which every handler tests with getSelectedIndex() == 0 to mean the
        // open-orders table.
        jTabbedPane1.addTab("Em Aberto", jPanel2);

        jPanel3.setOpaque(false);

        jScrollPane2.setOpaque(false);

        Table_Finalizados.setAutoCreateRowSorter(true);
        Table_Finalizados.setBackground(new java.awt.Color(243, 243, 246));
        Table_Finalizados.setFont(new java.awt.Font("Verdana", 0, 12));
        Table_Finalizados.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "ID", "Cliente", "Data", "Valor"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        Table_Finalizados.setRowHeight(23);
        Table_Finalizados.setSelectionBackground(new java.awt.Color(211, 225, 236));
        Table_Finalizados.setSelectionForeground(new java.awt.Color(0, 0, 0));
        Table_Finalizados.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        Table_Finalizados.getTableHeader().setReorderingAllowed(false);
        // This table has only a key listener and no double-click action, which matches Visualizar
        // being disabled while this tab is shown.
        Table_Finalizados.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                Table_FinalizadosKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(Table_Finalizados);
        if (Table_Finalizados.getColumnModel().getColumnCount() > 0) {
            Table_Finalizados.getColumnModel().getColumn(0).setResizable(false);
            Table_Finalizados.getColumnModel().getColumn(0).setPreferredWidth(80);
            Table_Finalizados.getColumnModel().getColumn(1).setResizable(false);
            Table_Finalizados.getColumnModel().getColumn(1).setPreferredWidth(600);
            Table_Finalizados.getColumnModel().getColumn(2).setResizable(false);
            Table_Finalizados.getColumnModel().getColumn(2).setPreferredWidth(250);
            Table_Finalizados.getColumnModel().getColumn(3).setResizable(false);
            Table_Finalizados.getColumnModel().getColumn(3).setPreferredWidth(150);
        }

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 1144, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE)
        );

        // This is tab index 1, which the handlers treat as the finished-orders table.
        jTabbedPane1.addTab("Finalizados", jPanel3);

        btn_finalizar.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_finalizar.setIcon(new ImageIcon(getClass().getResource("/imagens/sucesso.png")));
        btn_finalizar.setText("Finalizar"); // NOI18N
        btn_finalizar.setBorder(null);
        btn_finalizar.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_finalizar.setOpaque(false);
        btn_finalizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_finalizarActionPerformed(evt);
            }
        });

        // The fixed controls sit on the pane's default layer. The pane is given a GroupLayout so
        // these controls are positioned as they would be in a plain panel.
        desktop.setLayer(jPanel1, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_visualizar, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_remover, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_imprimir, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_novo, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(jTabbedPane1, JLayeredPane.DEFAULT_LAYER);
        desktop.setLayer(btn_finalizar, JLayeredPane.DEFAULT_LAYER);
        GroupLayout desktopLayout = new GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        // The filter panel and the tab pane stretch to the full width. The buttons run left to
        // right as Novo, Visualizar, Imprimir, Finalizar, Remover, with 5-pixel gaps and fixed
        // widths.
        desktopLayout.setHorizontalGroup(
            desktopLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(desktopLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(btn_novo, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(btn_visualizar, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(btn_imprimir, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(btn_finalizar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(btn_remover, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 1149, Short.MAX_VALUE)
        );
        // From top to bottom come the filter panel at its preferred height, then the tab pane
        // taking all spare height, then a 33-pixel row of buttons with 3-pixel margins.
        desktopLayout.setVerticalGroup(
            desktopLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, desktopLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 579, Short.MAX_VALUE)
                .addGap(3, 3, 3)
                .addGroup(desktopLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btn_visualizar, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_remover, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_imprimir, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_novo, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btn_finalizar, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3))
        );

        // The desktop pane fills the whole content pane in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(desktop))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(desktop)
        );

        // pack() sizes the frame from the preferred sizes given in the groups above.
        pack();
    }
    
    private void txt_filtroFocusGained(java.awt.event.FocusEvent evt) {                                       
        txt_filtro.selectAll();
    }                                      
    
      /**
       * Cleans the typed text, writes it back into the field, and then filters only the table on
       * the visible tab. The other tab's sorter keeps whatever filter it last had.
       */
      private void txt_filtroKeyReleased(java.awt.event.KeyEvent evt) {
        // Strip special characters so the text can be used as a row filter
        String replace = txt_filtro.getText();
        // These calls strip the listed punctuation and symbols, quotes, square brackets, angle and
        // round brackets, braces, backslash, pipe, question mark, caret and tilde. That keeps most
        // regex metacharacters out of the pattern that RowFilter.regexFilter compiles below. A dot
        // is in none of these sets, so in the filter it still matches any single character.
        replace = replace.replaceAll("[+=*&;%$#@!¨]", "");
        replace = replace.replaceAll("['\"]", "");
        replace = replace.replaceAll("\\[", "");
        replace = replace.replaceAll("\\]", "");
        replace = replace.replaceAll("[<>()\\{\\}]", "");
        replace = replace.replaceAll("['\\\\()|+*?^~ªº¹²³£¢¬]", "");
        // Each character outside the range from '!' to 'ÿ', such as a space or a tab, is replaced
        // by a single space. Two such characters in a row match the first alternative together and
        // become one space. For example, "a  b" with two spaces becomes "a b", and "a\tb" becomes
        // "a b".
        replace = replace.replaceAll("[^!-ÿ]{1}[^ -ÿ]{0,}[^!-ÿ]{1}|[^!-ÿ]{1}", " ");
        // Writing the cleaned text back means removed characters disappear from the field while
        // the user types.
        txt_filtro.setText(replace);
        if (jTabbedPane1.getSelectedIndex() == 0) {
            DefaultTableModel model = (DefaultTableModel) Table_Abertos.getModel();
            // A fresh sorter on every release drops any sort order the user chose by clicking a
            // header. Sorting then follows model order, which is newest first from Pedidos().
            TableRowSorter sorter = new TableRowSorter<>(model);
            Table_Abertos.setRowSorter(sorter);
            String text = txt_filtro.getText();
            // Empty text clears the filter, so every row of the model is shown again.
            if (text.length() == 0) {
                sorter.setRowFilter(null);
            } else {
                // Tries the columns in the order ID, Cliente, Data, Valor and stops at the first
                // column where at least one row matches. setRowFilter re-sorts at once, so
                // getRowCount() already counts only the filtered rows. The (?i) prefix makes
                // matching case-insensitive, and regexFilter matches anywhere in the cell. For
                // example, "12" first shows orders whose ID contains 12; only when none does are
                // names searched, then dates, then totals.
                sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 0));
                if (Table_Abertos.getRowCount() == 0) {
                    sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 1));
                    if (Table_Abertos.getRowCount() == 0) {
                        sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 2));
                        if (Table_Abertos.getRowCount() == 0) {
                            // If the Valor column also has no match, this last filter stays in
                            // place and the table shows no rows.
                            sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 3));
                        }
                    }
                }
            }
        }else if(jTabbedPane1.getSelectedIndex() == 1){
            DefaultTableModel model = (DefaultTableModel) Table_Finalizados.getModel();
            TableRowSorter sorter = new TableRowSorter<>(model);
            Table_Finalizados.setRowSorter(sorter);
            String text = txt_filtro.getText();
            if (text.length() == 0) {
                sorter.setRowFilter(null);
            } else {
                sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 0));
                if (Table_Finalizados.getRowCount() == 0) {
                    sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 1));
                    if (Table_Finalizados.getRowCount() == 0) {
                        sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 2));
                        if (Table_Finalizados.getRowCount() == 0) {
                            sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text, 3));
                        }
                    }
                }
            }
        }                                         
    }

    /**
     * Escape returns to the filter with its text selected, so the next key starts a new search.
     * Enter opens the selected order through Visualizar.
     */
    private void Table_AbertosKeyPressed(java.awt.event.KeyEvent evt) {                                          
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            txt_filtro.grabFocus();
            txt_filtro.selectAll();    
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
             btn_visualizar.doClick();
            }
    }                                         

    /**
     * Opens the editor only when a row is selected and the open-orders tab is shown; otherwise it
     * shows a prompt. getSelectedRow() is a view index and JTable.getValueAt takes view
     * coordinates, so the ID read matches the row shown even under a filter or sort.
     */
    private void btn_visualizarActionPerformed(java.awt.event.ActionEvent evt) {                                               
      if(Table_Abertos.getSelectedRow() > -1 && jTabbedPane1.getSelectedIndex() == 0){
        String id = String.valueOf(Table_Abertos.getValueAt(Table_Abertos.getSelectedRow(),0));
        try {
            // The order ID is handed over through a static field before the editor frame is
            // constructed. This assignment must come before the constructor call, which reads it.
            // A non-numeric ID throws a NumberFormatException that is not caught here.
            Interface_Editar_Pedido.PEDIDO_ID = Integer.parseInt(id);
            JInternalFrame view = new Interface_Editar_Pedido();
            // The editor is added to this frame's desktop pane, centred on this frame and given
            // the same icon. A veto on setSelected is reported in the dialog below.
            desktop.add(view);                    
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this,view);
            view.setFrameIcon(getFrameIcon());
            view.setTitle("Editar Pedido");
            view.setSelected(true);
            view.setVisible(true);
        } catch (PropertyVetoException e) {
            JOptionPane.showMessageDialog(null,e.toString());
        }  
      }else{
          JOptionPane.showMessageDialog(null, "Selecione o orçamento desejado!");
      }
    }                                              

    private void Table_AbertosMouseClicked(java.awt.event.MouseEvent evt) {                                           
        // Only a double-click opens the order; a single click just selects the row.
        if(evt.getClickCount() == 2){
            btn_visualizar.doClick();
        }
    }                                                   

    /**
     * Removal is allowed only on the open-orders tab with a row selected, and only after the user
     * answers Yes to the confirmation.
     */
    private void btn_removerActionPerformed(java.awt.event.ActionEvent evt) {                                               
        if (Table_Abertos.getSelectedRow() > -1 && jTabbedPane1.getSelectedIndex() == 0) {
        if (JOptionPane.showConfirmDialog(null, "Deseja remover esse pedido?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            try {
                // The child rows in PEDIDOS_PIZZARIA_PROD are deleted before the order header in
                // PEDIDOS_PIZZARIA. Reversing the order would leave child rows pointing to a
                // missing order, or be rejected by a foreign key. Both deletes share one
                // transaction, so if the second fails the products stay too.
                String id = String.valueOf(Table_Abertos.getValueAt(Table_Abertos.getSelectedRow(), 0));
                // With auto-commit off, neither delete becomes permanent until commit() runs after
                // both. The try-with-resources blocks close each statement, and then the
                // connection, even when a statement throws.
                try (Connection conn = Class_Conexao.GetConnection()) {
                    conn.setAutoCommit(false);
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from PEDIDOS_PIZZARIA_PROD where PED_PIZZ_PROD_ID=?")) {
                        // The same ID value keys both tables: PED_PIZZ_PROD_ID in the product rows
                        // and PED_PIZZ_ID in the order row. Column 0 holds an Integer, which
                        // String.valueOf turns into text such as "42".
                        Pstmt.setString(1, id);
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from PEDIDOS_PIZZARIA where PED_PIZZ_ID=?")) {
                        Pstmt.setString(1, id);
                        Pstmt.executeUpdate();
                    }
                    conn.commit();
                }

                JOptionPane.showMessageDialog(null, "Pedido removido com sucesso!");
                // Reloading both tables removes the deleted order from the view. Any filter
                // already on the sorter is applied to the reloaded rows.
                Pedidos();
            } catch (SQLException | HeadlessException e) {
                // Every SQLException, and a HeadlessException from the dialog, ends here with the
                // same message about linked data. The cause is not shown.
                JOptionPane.showMessageDialog(null, "Não é possível remover este registro, pois existem dados vinculados a ele.");
            }
        }
        } else {
            JOptionPane.showMessageDialog(null, "Selecione um pedido!");
        }
    }                                              

    private void txt_filtroKeyPressed(java.awt.event.KeyEvent evt) {                                      
        // When the filtered table has rows, Enter moves focus to its first visible row, and from
        // there a second Enter opens the editor (only on the open-orders tab).
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (jTabbedPane1.getSelectedIndex() == 0) {
                if (Table_Abertos.getRowCount() > 0) {
                    // Row 0 is the first row in view order, which is the first row left visible by
                    // the current filter, not necessarily row 0 of the model.
                    Table_Abertos.setColumnSelectionInterval(0, 0);
                    Table_Abertos.setRowSelectionInterval(0, 0);
                    Table_Abertos.grabFocus();
                }
            } else if (jTabbedPane1.getSelectedIndex() == 1) {
                if (Table_Finalizados.getRowCount() > 0) {
                    Table_Finalizados.setColumnSelectionInterval(0, 0);
                    Table_Finalizados.setRowSelectionInterval(0, 0);
                    Table_Finalizados.grabFocus();
                }
            }
        }
    }                                     

    /**
     * Runs each time this frame becomes active, so typing goes straight into the filter.
     */
    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {                                                                                        
        txt_filtro.grabFocus();
    }                                               

    /**
     * Printing works on both tabs, unlike the other row buttons, and asks for confirmation first.
     * The ID text taken from column 0 is parsed back to an int for
     * Class_Imprime_Pedido.Imprime_Pedido.
     */
    private void btn_imprimirActionPerformed(java.awt.event.ActionEvent evt) {                                             
        if(jTabbedPane1.getSelectedIndex() == 0){
            if (Table_Abertos.getSelectedRow() > -1) {
                if (JOptionPane.showConfirmDialog(null, "Deseja imprimir esse pedido?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    String id = String.valueOf(Table_Abertos.getValueAt(Table_Abertos.getSelectedRow(), 0));
                     Class_Imprime_Pedido.Imprime_Pedido(Integer.parseInt(id));
                }
            } else {
                JOptionPane.showMessageDialog(null, "Selecione um registro!");
            }
            
        }else if(jTabbedPane1.getSelectedIndex() == 1){
            if (Table_Finalizados.getSelectedRow() > -1) {
                if (JOptionPane.showConfirmDialog(null, "Deseja imprimir esse pedido?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    String id = String.valueOf(Table_Finalizados.getValueAt(Table_Finalizados.getSelectedRow(), 0));
                    Class_Imprime_Pedido.Imprime_Pedido(Integer.parseInt(id));
                }
            } else {
                JOptionPane.showMessageDialog(null, "Selecione um registro!");
            }
        }
    }                                            

    /**
     * Opens a new-order frame in the same desktop pane, centred and with this frame's icon. It
     * needs no selection and works on either tab.
     */
    private void btn_novoActionPerformed(java.awt.event.ActionEvent evt) {                                         
      try {
            JInternalFrame view = new Interface_Novo_Pedido();
            desktop.add(view);                    
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this,view);
            view.setFrameIcon(getFrameIcon());
            view.setTitle("Novo Pedido");
            view.setSelected(true);
            view.setVisible(true);
        } catch (PropertyVetoException e) {
            JOptionPane.showMessageDialog(null,e.toString());
        }
    }                                        

    /**
     * Imprimir and Novo stay enabled on both tabs. The three buttons switched here also check the
     * tab themselves before acting.
     */
    private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {                                          
        if (jTabbedPane1.getSelectedIndex() == 0) {
            btn_visualizar.setEnabled(true);
            btn_remover.setEnabled(true);
            btn_finalizar.setEnabled(true);
        } else if (jTabbedPane1.getSelectedIndex() == 1) {
            btn_visualizar.setEnabled(false);
            btn_remover.setEnabled(false);
            btn_finalizar.setEnabled(false);
        }
    }                                         

    /**
     * The outcome depends on the FINALIZAR_PEDIDO setting and on the dialog answer: a direct
     * status update, or a hand-off to the sale button.
     */
    private void btn_finalizarActionPerformed(java.awt.event.ActionEvent evt) {                                              
        if (Table_Abertos.getSelectedRow() > -1 && jTabbedPane1.getSelectedIndex() == 0) {
            // Only the exact value "S" offers the choice below. With any other value, a plain
            // confirmation always goes through the sale button.
            if (Class_Variaveis_Pedidos.FINALIZAR_PEDIDO.equals("S")) {
                if (JOptionPane.showConfirmDialog(null, "Deseja finalizar esse pedido sem vender os produtos?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    try {
                        try (Connection conn = Class_Conexao.GetConnection()) {
                            // Sets the status to "Finalizado". Pedidos() puts every status other
                            // than "Em Aberto" in the second tab, so after the reload the order
                            // appears there.
                            try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_PIZZARIA set PED_PIZZ_STATUS=? where PED_PIZZ_ID=?")) {
                                Pstmt.setString(1, "Finalizado");
                                // The ID is bound as text from column 0 of the selected view row.
                                Pstmt.setString(2, String.valueOf(Table_Abertos.getValueAt(Table_Abertos.getSelectedRow(), 0)));
                                Pstmt.executeUpdate();
                                JOptionPane.showMessageDialog(null, "Pedido finalizado com sucesso!");
                                DefaultTableModel table_abertos = (DefaultTableModel) Table_Abertos.getModel();
                                DefaultTableModel table_finalizados = (DefaultTableModel) Table_Finalizados.getModel();
                                table_abertos.setNumRows(0);
                                table_finalizados.setNumRows(0);
                                Pedidos();
                            }
                        }
                    } catch (SQLException | NumberFormatException e) {
                        // A failed update is printed and shown. The tables are left as they were,
                        // because the reload runs only after executeUpdate succeeds.
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                } else {
                    // The order ID is passed through a static field before the confirm button
                    // elsewhere is clicked programmatically. That button's handler reads
                    // PEDIDO_ID, so the assignment has to come first.
                    Class_Variaveis_Pedidos.PEDIDO_ID = Integer.parseInt(String.valueOf(Table_Abertos.getValueAt(Table_Abertos.getSelectedRow(), 0)));
                    Class_Variaveis_Pedidos.btn_confirmar_venda_pedido.doClick();
                }
            } else {
                if (JOptionPane.showConfirmDialog(null, "Deseja finalizar esse pedido?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    // Same hand-off as the branch above: the ID goes into the static field first,
                    // and then the sale button is clicked.
                    Class_Variaveis_Pedidos.PEDIDO_ID = Integer.parseInt(String.valueOf(Table_Abertos.getValueAt(Table_Abertos.getSelectedRow(), 0)));
                    Class_Variaveis_Pedidos.btn_confirmar_venda_pedido.doClick();
                }
            }
        } else {
            JOptionPane.showMessageDialog(null, "Selecione um pedido em aberto para finalizar!");
        }
    }                                             

    /**
     * Escape from the finished-orders table returns to the filter with its text selected. Enter
     * has no action on this tab.
     */
    private void Table_FinalizadosKeyPressed(java.awt.event.KeyEvent evt) {                                             
      if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            txt_filtro.grabFocus();
            txt_filtro.selectAll();    
        } 
    }                                            

     /**
      * Static reload that clears both models and then reads every order, newest first, adding each
      * row to a tab according to its status. Because it is static, it works on whichever tables
      * the last constructed frame created.
      */
     public static void Pedidos(){
        try {
            DefaultTableModel table1 = (DefaultTableModel) Table_Abertos.getModel();
            table1.setNumRows(0);
            DefaultTableModel table2 = (DefaultTableModel) Table_Finalizados.getModel();
            table2.setNumRows(0);
            // Dates are shown as day/month/year with a 24-hour time, and totals as currency text
            // in the JVM's default locale. Both go into the model as Strings.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            try (Connection conn = Class_Conexao.GetConnection()) {
                // A single query reads all orders, sorted by date descending, so the newest order
                // is on top until a header sort is chosen.
                try (PreparedStatement Pstmt = conn.prepareStatement("select PED_PIZZ_ID, PED_PIZZ_CLIENTE_NOME, PED_PIZZ_DATA, PED_PIZZ_TOTAL, PED_PIZZ_STATUS from PEDIDOS_PIZZARIA order by PED_PIZZ_DATA desc")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // The comparison is exact and case-sensitive: only "Em Aberto" goes to
                            // the first tab, and any other spelling goes to the second.
                            if (rs.getString(5).equals("Em Aberto")) {
                                table1.addRow(new Object[]{rs.getInt(1), rs.getString(2), df.format(rs.getTimestamp(3)), formatter.format(rs.getDouble(4))});
                            } else {
                                table2.addRow(new Object[]{rs.getInt(1), rs.getString(2), df.format(rs.getTimestamp(3)), formatter.format(rs.getDouble(4))});
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // A database error is shown in a dialog. Rows added before the failure remain in the
            // tables.
            JOptionPane.showMessageDialog(null, e.toString());
          }
    }
}
