/*
 * Opens the order form for an existing order: the inherited constructor builds the form, and then
 * the order's client and item rows are read into it. Because Publica_Campos is overridden, an edit
 * form points only its own static fields at its components and does not repoint
 * Interface_Novo_Pedido's fields. Client lookup, product lookup and saving are switched to their
 * edit counterparts. A successful save refreshes the orders list and closes the form.
 */
package pedidos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The twin of Interface_Novo_Pedido for an open order: the same form, published in this class's
 * own static fields, which Class_Busca_Dados_Cliente.GetClienteEditar,
 * Class_Busca_Direta_Produto_Pedido_Editar and Class_Pedidos.Update_Pedido read.
 */
public class Interface_Editar_Pedido extends Interface_Novo_Pedido {

    /* Set by Interface_Pedidos before the form is built */
    public static Integer PEDIDO_ID;

    /**
     * These hide the parent's fields of the same names: code that names Interface_Editar_Pedido
     * reads these, and code that names the parent reads the parent's own.
     */
    public static JTextField txt_cliente_nome;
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

    public Interface_Editar_Pedido() {
        // super runs initComponents and then, by dynamic dispatch, the Publica_Campos below,
        // before Carrega_Pedido fills anything.
        super();
        Carrega_Pedido();
    }

    /**
     * Called from the parent's constructor, it uses only the parent's components, which are
     * already built at that point.
     */
    @Override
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

    /* Loads the client of order PEDIDO_ID and its lines; the table's listener sums the total */
    private void Carrega_Pedido() {
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select PED_PIZZ_CLIENTE_NOME, PED_PIZZ_CLIENTE_CPF, "
                    + "PED_PIZZ_CLIENTE_LOGRADOURO, PED_PIZZ_CLIENTE_NUMERO, PED_PIZZ_CLIENTE_COMPL, PED_PIZZ_CLIENTE_BAIRRO, "
                    + "PED_PIZZ_CLIENTE_CEP, PED_PIZZ_CLIENTE_FONE, PED_PIZZ_CLIENTE_UF, PED_PIZZ_CLIENTE_CIDADE "
                    + "from PEDIDOS_PIZZARIA where PED_PIZZ_ID=?")) {
                // PEDIDO_ID must already hold the order when the form is built, because this runs
                // from the constructor.
                Pstmt.setInt(1, PEDIDO_ID);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        cliente_nome.setText(rs.getString(1));
                        cliente_cpf.setText(rs.getString(2));
                        cliente_logradouro.setText(rs.getString(3));
                        cliente_numero.setText(rs.getString(4));
                        cliente_complemento.setText(rs.getString(5));
                        cliente_bairro.setText(rs.getString(6));
                        cliente_cep.setText(rs.getString(7));
                        cliente_telefone.setText(rs.getString(8));
                        // The state is found by its two letters, which reloads the cities; the
                        // city is then found by its name, the text before " (".
                        for (int i = 0; i < cliente_uf.getItemCount(); i++) {
                            // When no state matches, no state is selected and the city list stays
                            // empty, so the city loop below finds nothing.
                            if (cliente_uf.getItemAt(i).startsWith(rs.getString(9) + " -")) {
                                cliente_uf.setSelectedIndex(i);
                                break;
                            }
                        }
                        for (int i = 0; i < cliente_cidade.getItemCount(); i++) {
                            String cidade = cliente_cidade.getItemAt(i);
                            // Items are built as name, " (", id and ")", so "Campinas (3509502)"
                            // yields "Campinas". lastIndexOf keeps a name that itself contains "
                            // (" whole.
                            if (cidade.substring(0, cidade.lastIndexOf(" (")).equals(rs.getString(10))) {
                                cliente_cidade.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                }
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("select PED_PIZZ_PROD_PRODUTO, PRODUTO_DESCRICAO, "
                    + "PED_PIZZ_PROD_QNT, PED_PIZZ_PROD_VALOR, PED_PIZZ_PROD_SUBTOTAL, "
                    + "coalesce(PED_PIZZ_PROD_SABORES, ''), coalesce(PED_PIZZ_PROD_OBS, '') "
                    + "from PEDIDOS_PIZZARIA_PROD left join PRODUTOS on PRODUTO_ID = PED_PIZZ_PROD_PRODUTO "
                    + "where PED_PIZZ_PROD_ID=?")) {
                Pstmt.setInt(1, PEDIDO_ID);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // Each addRow fires the model listener, so Calcula_Total runs once per row
                        // and is right after the last one. The cells use the same formats as
                        // Adiciona_Item, so column 4 parses back.
                        model.addRow(new Object[]{rs.getString(1), rs.getString(2), QUANTIDADE.format(rs.getDouble(3)),
                            VALOR.format(rs.getDouble(4)), VALOR.format(rs.getDouble(5)), rs.getString(6), rs.getString(7)});
                    }
                }
            }
        } catch (SQLException e) {
            // On a database error the form still opens, holding whatever was loaded before the
            // failure.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    @Override
    protected void Buscar_Cliente(Integer id) {
        Class_Busca_Dados_Cliente.GetClienteEditar(id);
    }

    @Override
    protected boolean Buscar_Produto() {
        return Class_Busca_Direta_Produto_Pedido_Editar.Buscar_Produto();
    }

    @Override
    protected void Salvar() {
        // When Update_Pedido returns false, the form stays open with the user's edits.
        if (Class_Pedidos.Update_Pedido(PEDIDO_ID)) {
            JOptionPane.showMessageDialog(null, "Pedido atualizado com sucesso!");
            Interface_Pedidos.Pedidos();
            dispose();
        }
    }
}
