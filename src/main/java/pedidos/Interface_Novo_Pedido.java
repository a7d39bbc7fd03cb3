/*
 * Builds the order-entry form and keeps its table total in step with its rows. The client panel is
 * filled from a CPF lookup and a state-then-city pair of combos. The product panel looks up a
 * product and adds it with a quantity as a table row, and every model change recomputes the total.
 * Lookups and saving go through overridable methods, so the edit form reuses the layout. The
 * helper classes read the fields through static references set by Publica_Campos, so they see the
 * most recently built new-order form.
 */
package pedidos;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;

public class Interface_Novo_Pedido extends javax.swing.JInternalFrame {

    /**
     * Class_Busca_Dados_Cliente, Class_Busca_Direta_Produto_Pedido_Novo and Class_Pedidos read the
     * form through these static fields. Publica_Campos points them at this instance's components.
     */
    public static JTextField txt_cliente_nome;
    /**
     * Each static field is reassigned whenever a new-order form is built. An older open form's
     * components are then no longer reachable through them.
     */
    public static JTextField txt_cliente_cpf;
    public static JTextField txt_cliente_logradouro;
    public static JTextField txt_cliente_numero;
    public static JTextField txt_cliente_complemento;
    public static JTextField txt_cliente_bairro;
    public static JTextField txt_cliente_cep;
    public static JTextField txt_cliente_telefone;
    public static JComboBox<String> txt_cliente_uf;
    public static JComboBox<String> txt_cliente_cidade;
    public static JTextField txt_produto_id;
    public static JTextField txt_produto_descricao;
    public static JTextField txt_produto_valor_uni;
    public static JTextField txt_produto_quantidade;
    public static JTextField txt_total_pedido;
    public static JTable Table;

    /* Quantidade, valor e subtotal da tabela: virgula decimal, sem separador de milhar */
    protected static final DecimalFormatSymbols BR = new DecimalFormatSymbols(new Locale("pt", "BR"));
    /**
     * Up to three decimals with trailing zeros dropped: 2.0 gives "2", and 1.5 gives "1,5".
     */
    protected static final DecimalFormat QUANTIDADE = new DecimalFormat("0.###", BR);
    /**
     * Always two decimals, so 45.9 gives "45,90". Having no grouping lets the text turn back into
     * a double by swapping the comma for a dot.
     */
    protected static final DecimalFormat VALOR = new DecimalFormat("0.00", BR);
    /**
     * Grouped for display: 1234.56 gives "1.234,56". Nothing in the form parses this text back.
     */
    private static final DecimalFormat TOTAL = new DecimalFormat("#,##0.00", BR);

    /**
     * Each entry starts with the two-letter code, which Carrega_Cidades cuts out and
     * Carrega_Pedido matches.
     */
    private static final String[] ESTADOS = {"AC - Acre", "AL - Alagoas", "AP - Amapá", "AM - Amazonas",
        "BA - Bahia", "CE - Ceará", "DF - Distrito Federal", "ES - Espírito Santo", "GO - Goiás",
        "MA - Maranhão", "MT - Mato Grosso", "MS - Mato Grosso do Sul", "MG - Minas Gerais", "PA - Pará",
        "PB - Paraíba", "PR - Paraná", "PE - Pernambuco", "PI - Piauí", "RJ - Rio de Janeiro",
        "RN - Rio Grande do Norte", "RS - Rio Grande do Sul", "RO - Rondônia", "RR - Roraima",
        "SC - Santa Catarina", "SP - São Paulo", "SE - Sergipe", "TO - Tocantins"};

    protected JTextField cliente_nome = new JTextField();
    protected JTextField cliente_cpf = new JTextField();
    protected JTextField cliente_logradouro = new JTextField();
    protected JTextField cliente_numero = new JTextField();
    protected JTextField cliente_complemento = new JTextField();
    protected JTextField cliente_bairro = new JTextField();
    protected JTextField cliente_cep = new JTextField();
    protected JTextField cliente_telefone = new JTextField();
    protected JComboBox<String> cliente_uf = new JComboBox<>(ESTADOS);
    protected JComboBox<String> cliente_cidade = new JComboBox<>();
    protected JTextField produto_id = new JTextField();
    protected JTextField produto_descricao = new JTextField();
    protected JTextField produto_valor_uni = new JTextField();
    protected JTextField produto_quantidade = new JTextField();
    protected JTextField total_pedido = new JTextField();
    protected JTable tabela = new JTable();
    /**
     * Created in initComponents and null before it runs.
     */
    protected DefaultTableModel model;

    public Interface_Novo_Pedido() {
        // initComponents must run first, because Publica_Campos publishes components and the
        // subclass's loading needs the model built there.
        initComponents();
        Publica_Campos();
    }

    protected void Publica_Campos() {
        txt_cliente_nome = cliente_nome;
        txt_cliente_cpf = cliente_cpf;
        txt_cliente_logradouro = cliente_logradouro;
        txt_cliente_numero = cliente_numero;
        txt_cliente_complemento = cliente_complemento;
        txt_cliente_bairro = cliente_bairro;
        txt_cliente_cep = cliente_cep;
        txt_cliente_telefone = cliente_telefone;
        txt_cliente_uf = cliente_uf;
        txt_cliente_cidade = cliente_cidade;
        txt_produto_id = produto_id;
        txt_produto_descricao = produto_descricao;
        txt_produto_valor_uni = produto_valor_uni;
        txt_produto_quantidade = produto_quantidade;
        txt_total_pedido = total_pedido;
        Table = tabela;
    }

    private void initComponents() {
        setClosable(true);
        setIconifiable(true);
        setResizable(true);

        // Four columns hold two label-field pairs per row, because Adiciona adds two cells at a
        // time.
        JPanel jPanel_cliente = new JPanel(new GridLayout(0, 4, 5, 5));
        jPanel_cliente.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(102,102,102),1,true),"Cliente", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,new Font("Verdana", 0, 12)));
        Adiciona(jPanel_cliente, "CPF:", cliente_cpf);
        Adiciona(jPanel_cliente, "Nome:", cliente_nome);
        Adiciona(jPanel_cliente, "Logradouro:", cliente_logradouro);
        Adiciona(jPanel_cliente, "Número:", cliente_numero);
        Adiciona(jPanel_cliente, "Complemento:", cliente_complemento);
        Adiciona(jPanel_cliente, "Bairro:", cliente_bairro);
        Adiciona(jPanel_cliente, "UF:", cliente_uf);
        Adiciona(jPanel_cliente, "Cidade:", cliente_cidade);
        Adiciona(jPanel_cliente, "CEP:", cliente_cep);
        Adiciona(jPanel_cliente, "Telefone:", cliente_telefone);
        // Clears the combo's default first-item selection before the listener is attached, so the
        // form opens with no state and no cities.
        cliente_uf.setSelectedIndex(-1);
        cliente_uf.addActionListener(evt -> Carrega_Cidades());
        cliente_cpf.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Non-digits are dropped, so "123.456.789-09" is searched as "12345678909". An
                    // id of 0 skips the lookup and leaves the fields untouched.
                    Integer id = Class_Pedidos.CLIENTE_ID(cliente_cpf.getText().replaceAll("[^0-9]", ""));
                    if (id != 0) {
                        Buscar_Cliente(id);
                    }
                }
            }
        });

        JPanel jPanel_produto = new JPanel(new GridLayout(0, 4, 5, 5));
        jPanel_produto.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(102,102,102),1,true),"Produto", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,new Font("Verdana", 0, 12)));
        Adiciona(jPanel_produto, "Código ou descrição:", produto_descricao);
        Adiciona(jPanel_produto, "Código:", produto_id);
        Adiciona(jPanel_produto, "Valor unitário:", produto_valor_uni);
        Adiciona(jPanel_produto, "Quantidade:", produto_quantidade);
        // The code is filled only by a product lookup, and Adiciona_Item treats an empty code as
        // no product chosen.
        produto_id.setEditable(false);
        // The money document keeps the unit price as grouped reais such as "1.234,56", which
        // Adiciona_Item reads back.
        produto_valor_uni.setDocument(new Class_Dinheiro_Document());
        produto_descricao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                // Enter runs the overridable lookup; false means no product matched.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && !Buscar_Produto()) {
                    JOptionPane.showMessageDialog(null, "Produto não encontrado!");
                }
            }
        });
        produto_quantidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Adiciona_Item();
                }
            }
        });

        model = new DefaultTableModel(new Object[][] {},
            new String[] {"Código", "Produto", "Quantidade", "Valor Unitário", "Subtotal", "Sabores", "Obs"}) {
            // Only the flavours and the note are typed into their cells.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return columnIndex >= 5;
            }
        };
        // Any add, removal or cell edit recomputes the total. Edits to flavours or notes leave the
        // total the same.
        model.addTableModelListener(evt -> Calcula_Total());
        tabela.setModel(model);
        tabela.setFont(new Font("Verdana", 0, 12));
        tabela.setRowHeight(23);
        tabela.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tabela.getTableHeader().setReorderingAllowed(false);
        // A flavour still being typed is kept when Salvar is clicked.
        tabela.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        JButton btn_remover_item = new JButton("Remover Item");
        btn_remover_item.setFont(new Font("Verdana", 0, 12));
        btn_remover_item.addActionListener(evt -> {
            if (tabela.getSelectedRow() > -1) {
                // The selected view row is converted to its model row before removal. The removal
                // fires the listener, which lowers the total.
                model.removeRow(tabela.convertRowIndexToModel(tabela.getSelectedRow()));
            } else {
                JOptionPane.showMessageDialog(null, "Selecione um item!");
            }
        });
        JButton btn_salvar = new JButton("Salvar");
        btn_salvar.setFont(new Font("Verdana", 0, 12));
        btn_salvar.addActionListener(evt -> Salvar());
        total_pedido.setEditable(false);
        total_pedido.setColumns(10);
        // Shows "0,00" before any row exists.
        Calcula_Total();
        JPanel jPanel_botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanel_botoes.add(btn_remover_item);
        jPanel_botoes.add(btn_salvar);
        // The total label and field join the buttons in the same left-aligned flow panel.
        Adiciona(jPanel_botoes, "Total:", total_pedido);

        JPanel jPanel_campos = new JPanel(new BorderLayout());
        jPanel_campos.add(jPanel_cliente, BorderLayout.NORTH);
        jPanel_campos.add(jPanel_produto, BorderLayout.SOUTH);
        getContentPane().add(jPanel_campos, BorderLayout.NORTH);
        JScrollPane jScrollPane1 = new JScrollPane(tabela);
        jScrollPane1.setPreferredSize(new Dimension(800, 250));
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(jPanel_botoes, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Adds a label and its field as two consecutive cells; fields get a larger font than labels.
     */
    private static void Adiciona(JPanel painel, String rotulo, JComponent campo) {
        JLabel label = new JLabel(rotulo);
        label.setFont(new Font("Verdana", 0, 12));
        campo.setFont(new Font("Verdana", 0, 14));
        painel.add(label);
        painel.add(campo);
    }

    /* Recarrega as cidades da UF escolhida como "Campinas (3509502)": o nome e o CIDADE_ID */
    private void Carrega_Cidades() {
        // Emptied first, so a state change never keeps the previous state's cities. With no state
        // selected, the list stays empty.
        cliente_cidade.removeAllItems();
        if (cliente_uf.getSelectedIndex() > -1) {
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_NOME, CIDADE_ID from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
                // The first two characters of "SP - São Paulo" give "SP".
                Pstmt.setString(1, String.valueOf(cliente_uf.getSelectedItem()).substring(0, 2));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        cliente_cidade.addItem(rs.getString(1) + " (" + rs.getInt(2) + ")");
                    }
                }
            } catch (SQLException e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
            // No city is chosen until the user or the edit form's loading picks one.
            cliente_cidade.setSelectedIndex(-1);
        }
    }

    private void Adiciona_Item() {
        // An empty code means no product has been looked up since the last row was added.
        if (produto_id.getText().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Selecione um produto!");
            return;
        }
        try {
            // Quantity "1,5" becomes 1.5. An empty or non-numeric field throws, the error is
            // shown, and all fields stay as they were.
            double quantidade = Double.parseDouble(produto_quantidade.getText().replace(",", "."));
            // Price text "1.234,56" loses its dots, giving "1234,56", then its comma, giving
            // "1234.56".
            double valor = Double.parseDouble(produto_valor_uni.getText().replace(".", "").replace(",", "."));
            // Cells are text: 1.5 × 12.50 stores "1,5", "12,50" and "18,75", with empty flavour
            // and note cells. The row fires the listener, so the total updates before the fields
            // are cleared.
            model.addRow(new Object[]{produto_id.getText(), produto_descricao.getText(), QUANTIDADE.format(quantidade), VALOR.format(valor), VALOR.format(quantidade * valor), "", ""});
            produto_id.setText("");
            produto_descricao.setText("");
            produto_valor_uni.setText("");
            produto_quantidade.setText("");
            // Focus returns to the search field, ready for the next product.
            produto_descricao.grabFocus();
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /* O total e sempre a soma dos subtotais, no formato que Save_Pedido le ("1.234,56") */
    private void Calcula_Total() {
        double total = 0;
        for (int i = 0; i < model.getRowCount(); i++) {
            // This parse works only because VALOR writes no thousands separator: "1234,56" becomes
            // 1234.56. For rows "91,80" and "18,75", the total is 110.55, shown as "110,55".
            total += Double.parseDouble(String.valueOf(model.getValueAt(i, 4)).replace(",", "."));
        }
        total_pedido.setText(TOTAL.format(total));
    }

    /**
     * The edit form overrides this to fill its own fields.
     */
    protected void Buscar_Cliente(Integer id) {
        Class_Busca_Dados_Cliente.GetClienteNovo(id);
    }

    protected boolean Buscar_Produto() {
        return Class_Busca_Direta_Produto_Pedido_Novo.Buscar_Produto();
    }

    /**
     * Save_Pedido returns the new order's id, and only a value above zero counts as saved.
     * Otherwise the form stays open.
     */
    protected void Salvar() {
        Integer pedido_id = Class_Pedidos.Save_Pedido();
        if (pedido_id > 0) {
            JOptionPane.showMessageDialog(null, "Pedido " + pedido_id + " salvo com sucesso!");
            Interface_Pedidos.Pedidos();
            dispose();
        }
    }
}
