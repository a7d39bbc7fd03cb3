/*
 * Loads one client by id, joined to its city row, and copies the name, document, address, state,
 * city, postal code and phone into the static fields of either the new-order form or the
 * edit-order form. Text fields get the column values directly, or with only digits kept. The state
 * and city combo boxes are matched by parsing each item's text. Focus then moves to the product
 * description field. SQL errors are shown in a dialog and nothing is returned.
 */
package pedidos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Busca_Dados_Cliente {
    
    /*########################################## NOVO PEDIDO ################################################*/
    protected static void GetClienteNovo(Integer id){    
        // The id is joined into the query text as a quoted literal, so the statement has no bound
        // parameters. Try-with-resources closes the statement and connection even if filling the
        // form fails.
        try(Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_NOME,"
                    + "CLIENTE_DOCUMENTO,"
                    + "CLIENTE_LOGRADOURO,"
                    + "CLIENTE_BAIRRO,"
                    + "CLIENTE_NUMERO,"
                    + "CLIENTE_COMPLEMENTO,"
                    + "CIDADE_UF,"
                    + "CLIENTE_CIDADE,"
                    + "CLIENTE_CEP,"
                    + "CLIENTE_TELEFONE "
                    + "from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_ID='"+id+"'")){
            
            try(ResultSet rs = Pstmt.executeQuery()){
                // Only the first row is used. If no client matches, the form is left as it was.
                if(rs.next()){
                    Interface_Novo_Pedido.txt_cliente_nome.setText(rs.getString(1));
                    // CLIENTE_DOCUMENTO, CLIENTE_CEP and CLIENTE_TELEFONE must be non-null,
                    // because replaceAll is called on them directly. For example, "123.456.789-00"
                    // becomes "12345678900".
                    Interface_Novo_Pedido.txt_cliente_cpf.setText(rs.getString(2).replaceAll("[^0-9]",""));
                    Interface_Novo_Pedido.txt_cliente_logradouro.setText(rs.getString(3));
                    Interface_Novo_Pedido.txt_cliente_bairro.setText(rs.getString(4));
                    Interface_Novo_Pedido.txt_cliente_numero.setText(rs.getString(5));
                    Interface_Novo_Pedido.txt_cliente_complemento.setText(rs.getString(6));
                    
                    // Each state item must contain " -". The text before it is compared with
                    // CIDADE_UF, so "SP - São Paulo" yields "SP". An item without " -" makes
                    // indexOf return -1, and substring then throws. If no item matches, the
                    // current selection stays.
                    for(int i = 0; i < Interface_Novo_Pedido.txt_cliente_uf.getItemCount(); i++ ) {
                       int index = String.valueOf(Interface_Novo_Pedido.txt_cliente_uf.getItemAt(i)).indexOf(" -");
                       String UF = String.valueOf(Interface_Novo_Pedido.txt_cliente_uf.getItemAt(i)).substring(0, index);
                       if(rs.getString(7).equals(UF)){
                           Interface_Novo_Pedido.txt_cliente_uf.setSelectedIndex(i);
                           break;
                       }
                    }
                    
                    // Each city item must end in " (code)". The text from the last " (" to the end
                    // is kept, with digits only, so "Campinas (3509502)" yields "3509502". This is
                    // compared as a string with CLIENTE_CIDADE.
                    for(int i = 0; i < Interface_Novo_Pedido.txt_cliente_cidade.getItemCount(); i++ ) {
                       int index_cidade = String.valueOf(Interface_Novo_Pedido.txt_cliente_cidade.getItemAt(i)).lastIndexOf(" (");
                       int size_cidade = String.valueOf(Interface_Novo_Pedido.txt_cliente_cidade.getItemAt(i)).length();
                       String CIDADE = String.valueOf(Interface_Novo_Pedido.txt_cliente_cidade.getItemAt(i)).substring(index_cidade,size_cidade).replaceAll("[^0-9]","");
                       if(rs.getString(8).equals(CIDADE)){
                           Interface_Novo_Pedido.txt_cliente_cidade.setSelectedIndex(i);
                           break;
                       }
                    }
                    
                    Interface_Novo_Pedido.txt_cliente_cep.setText(rs.getString(9).replaceAll("[^0-9]","").trim());
                    Interface_Novo_Pedido.txt_cliente_telefone.setText(rs.getString(10).replaceAll("[^0-9]",""));
                    Interface_Novo_Pedido.txt_produto_descricao.grabFocus();
                }
            }
        }  catch (SQLException e) {
            JOptionPane.showMessageDialog(null,e.toString()); 
        }  
    }   
        
    /*########################################## EDITAR PEDIDO ################################################*/
    protected static void GetClienteEditar(Integer id){ 
        // Same query and the same parsing rules as GetClienteNovo, but the values go to
        // Interface_Editar_Pedido. A change to the columns or the combo item formats has to be
        // made in both methods.
        try(Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_NOME,"
                    + "CLIENTE_DOCUMENTO,"
                    + "CLIENTE_LOGRADOURO,"
                    + "CLIENTE_BAIRRO,"
                    + "CLIENTE_NUMERO,"
                    + "CLIENTE_COMPLEMENTO,"
                    + "CIDADE_UF,"
                    + "CLIENTE_CIDADE,"
                    + "CLIENTE_CEP,"
                    + "CLIENTE_TELEFONE "
                    + "from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_ID='"+id+"'")){
            
            try(ResultSet rs = Pstmt.executeQuery()){
                if(rs.next()){
                    Interface_Editar_Pedido.txt_cliente_nome.setText(rs.getString(1));
                    Interface_Editar_Pedido.txt_cliente_cpf.setText(rs.getString(2).replaceAll("[^0-9]",""));
                    Interface_Editar_Pedido.txt_cliente_logradouro.setText(rs.getString(3));
                    Interface_Editar_Pedido.txt_cliente_bairro.setText(rs.getString(4));
                    Interface_Editar_Pedido.txt_cliente_numero.setText(rs.getString(5));
                    Interface_Editar_Pedido.txt_cliente_complemento.setText(rs.getString(6));
                    
                    for(int i = 0; i < Interface_Editar_Pedido.txt_cliente_uf.getItemCount(); i++ ) {
                       int index = String.valueOf(Interface_Editar_Pedido.txt_cliente_uf.getItemAt(i)).indexOf(" -");
                       String UF = String.valueOf(Interface_Editar_Pedido.txt_cliente_uf.getItemAt(i)).substring(0, index);
                       if(rs.getString(7).equals(UF)){
                           Interface_Editar_Pedido.txt_cliente_uf.setSelectedIndex(i);
                           break;
                       }
                    }
                    
                    for(int i = 0; i < Interface_Editar_Pedido.txt_cliente_cidade.getItemCount(); i++ ) {
                       int index_cidade = String.valueOf(Interface_Editar_Pedido.txt_cliente_cidade.getItemAt(i)).lastIndexOf(" (");
                       int size_cidade = String.valueOf(Interface_Editar_Pedido.txt_cliente_cidade.getItemAt(i)).length();
                       String CIDADE = String.valueOf(Interface_Editar_Pedido.txt_cliente_cidade.getItemAt(i)).substring(index_cidade,size_cidade).replaceAll("[^0-9]","");
                       if(rs.getString(8).equals(CIDADE)){
                           Interface_Editar_Pedido.txt_cliente_cidade.setSelectedIndex(i);
                           break;
                       }
                    }
                    
                    Interface_Editar_Pedido.txt_cliente_cep.setText(rs.getString(9).replaceAll("[^0-9]","").trim());
                    Interface_Editar_Pedido.txt_cliente_telefone.setText(rs.getString(10).replaceAll("[^0-9]",""));
                    Interface_Editar_Pedido.txt_produto_descricao.grabFocus();
                }
            }
        }  catch (SQLException e) {
            JOptionPane.showMessageDialog(null,e.toString()); 
        }  
    }      
}
