/*
 * Does the same product lookup as the edit-order variant, but for the new-order form. The
 * description typed in Interface_Novo_Pedido is turned into SQL by
 * Class_Filtro_Direto_Produtos_Pedido. The first matching row fills the product id, description
 * and unit price, and focus moves to quantity. Returns true only when a product was loaded.
 */
package pedidos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;

public class Class_Busca_Direta_Produto_Pedido_Novo {
    public static boolean Buscar_Produto(){
        boolean info = false;
        try{
            String sql = Class_Filtro_Direto_Produtos_Pedido.Filtro_Direto_Produtos(Interface_Novo_Pedido.txt_produto_descricao.getText());
            // Blank input returns false without opening a connection, but only after the filter
            // has built its SQL.
            if(Interface_Novo_Pedido.txt_produto_descricao.getText().trim().isEmpty())return false;
            if (sql != null) {
                try(Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement(sql)){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if (rs.next()){
                            Interface_Novo_Pedido.txt_produto_id.setText(rs.getString("PRODUTO_ID"));
                            Interface_Novo_Pedido.txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO"));
                            Interface_Novo_Pedido.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                            // Two-decimal formatting followed by digit stripping turns 7.9 into
                            // "790". This leaves the price as cents, whichever decimal separator
                            // the locale uses.
                            Interface_Novo_Pedido.txt_produto_valor_uni.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA")).replaceAll("[^0-9]",""));
                            Interface_Novo_Pedido.txt_produto_quantidade.grabFocus();
                            info = true;
                        }
                    }
                }
            }
        } catch(Exception erro){
            JOptionPane.showMessageDialog(null,erro.toString());  
        }  
        return info;
    }
}
