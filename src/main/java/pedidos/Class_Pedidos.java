/*
 * Saves and edits pizzeria orders by reading the static fields and table of the new-order and
 * edit-order screens and writing them to PEDIDOS_PIZZARIA and its product table
 * PEDIDOS_PIZZARIA_PROD. Saving inserts the header first, takes the id that the insert returns,
 * then inserts one product row per table line under that id. Editing updates the header in place
 * and then replaces every product row of the order. Both paths find the client id by document
 * number through CLIENTE_ID. They report errors in a dialog instead of throwing, so callers see
 * only the returned id or flag.
 */
package pedidos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Pedidos;

public class Class_Pedidos {

	
	/**
	 * Inserts the order header from the Interface_Novo_Pedido fields and reads back the generated
	 * PED_PIZZ_ID. It then saves the table rows under that id. Returns 0 when the insert fails,
	 * returns no row or its rows fail, and the caller gets no other error signal.
	 */
	protected static Integer Save_Pedido() {
		// 0 doubles as the failure value, and the check before Save_Products relies on a generated
		// id being positive.
		Integer pedido_id = 0;
		try {
			try (Connection conn = Class_Conexao.GetConnection();
			PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDOS_PIZZARIA"
					+ "(PED_PIZZ_USER,"
					+ "PED_PIZZ_CLIENTE_NOME,"
					+ "PED_PIZZ_CLIENTE_CPF,"
					+ "PED_PIZZ_CLIENTE_LOGRADOURO,"
					+ "PED_PIZZ_CLIENTE_NUMERO,"
					+ "PED_PIZZ_CLIENTE_COMPL,"
					+ "PED_PIZZ_CLIENTE_BAIRRO,"
					+ "PED_PIZZ_CLIENTE_CEP,"
					+ "PED_PIZZ_CLIENTE_CIDADE,"
					+ "PED_PIZZ_CLIENTE_UF,"
					+ "PED_PIZZ_CLIENTE_FONE,"
					+ "PED_PIZZ_TOTAL,"
					+ "PED_PIZZ_CLIENTE_ID) values(?,?,?,?,?,?,?,?,?,?,?,?,?) returning PED_PIZZ_ID")) {
				String uf ="";
				String cidade ="";
				// With no selection the column gets an empty string. The item text must contain "
				// (" because the city is the trimmed part before it, so "Santos (x)" gives
				// "Santos". Without it indexOf returns -1 and substring throws
				// StringIndexOutOfBoundsException, which the catch below does not list.
				if (Interface_Novo_Pedido.txt_cliente_cidade.getSelectedIndex() > -1) {
					cidade = String.valueOf(Interface_Novo_Pedido.txt_cliente_cidade.getSelectedItem()).substring(0, String.valueOf(Interface_Novo_Pedido.txt_cliente_cidade.getSelectedItem()).indexOf(" (")).trim();
				}
				if (Interface_Novo_Pedido.txt_cliente_uf.getSelectedIndex() > -1) {
					// Keeps the first two characters, so an item beginning "SP" stores "SP"; an
					// item shorter than two characters throws.
					uf = String.valueOf(Interface_Novo_Pedido.txt_cliente_uf.getSelectedItem()).substring(0, 2);
				}
				Pstmt.setInt(1, Class_Variaveis_Pedidos.USER_ID);
				Pstmt.setString(2, Interface_Novo_Pedido.txt_cliente_nome.getText().trim());
				// Document, CEP and phone are stored as digits only, so "123.456.789-00" becomes
				// "12345678900". The same digits feed the CLIENTE_ID lookup below.
				Pstmt.setString(3, Interface_Novo_Pedido.txt_cliente_cpf.getText().replaceAll("[^0-9]", ""));
				Pstmt.setString(4, Interface_Novo_Pedido.txt_cliente_logradouro.getText().trim());
				Pstmt.setString(5, Interface_Novo_Pedido.txt_cliente_numero.getText().trim());
				Pstmt.setString(6, Interface_Novo_Pedido.txt_cliente_complemento.getText().trim());
				Pstmt.setString(7, Interface_Novo_Pedido.txt_cliente_bairro.getText().trim());
				Pstmt.setString(8, Interface_Novo_Pedido.txt_cliente_cep.getText().replaceAll("[^0-9]", ""));
				Pstmt.setString(9, cidade);
				Pstmt.setString(10, uf);
				Pstmt.setString(11, Interface_Novo_Pedido.txt_cliente_telefone.getText().replaceAll("[^0-9]", ""));
				// The total is read in comma-decimal format. Dots are removed before the comma
				// becomes a dot, so "1.234,50" gives "1234.50" and then 1234.5; in the other order
				// the decimal point would be removed too.
				Pstmt.setDouble(12, Double.parseDouble(Interface_Novo_Pedido.txt_total_pedido.getText().replace(".", "").replace(",", ".")));
				Integer cliente = CLIENTE_ID(Interface_Novo_Pedido.txt_cliente_cpf.getText().replaceAll("[^0-9]", ""));
				// CLIENTE_ID returns 0 both when no client has this document and when the lookup
				// fails. Either way the client link is NULL, and the order is still saved with the
				// typed-in data.
				if(cliente !=0) {
					Pstmt.setInt(13,cliente);				
				}else {
					Pstmt.setNull(13, java.sql.Types.INTEGER);
				}
				// The returning clause makes the insert yield a result row, hence executeQuery;
				// with no row pedido_id stays 0 and no products are saved.
				ResultSet rs = Pstmt.executeQuery();
				if (rs.next() ) {
					pedido_id = rs.getInt(1);
				}
			}
			// Products are saved only after the header exists, because every product row carries
			// the header id. The header and products use separate connections, so a failure while
			// saving products deletes the header again and returns 0.
			if(pedido_id >0 && !Save_Products(pedido_id)) {
				Integer sem_produtos = pedido_id;
				pedido_id = 0;
				try (Connection conn = Class_Conexao.GetConnection();
				PreparedStatement Pstmt = conn.prepareStatement("delete from PEDIDOS_PIZZARIA where PED_PIZZ_ID=?")) {
					Pstmt.setInt(1, sem_produtos);
					Pstmt.executeUpdate();
				}
			}
		}catch(NumberFormatException | SQLException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.toString());
		}
		return pedido_id;
	}
	
	/**
	 * Inserts one row per table line under pedido_id. Each column is parsed from its displayed
	 * text, and decimal commas are turned into dots. All rows are saved in one transaction, so
	 * none stays saved if a later row fails.
	 */
	private static boolean Save_Products(Integer pedido_id) {
		boolean info = true;
		try (Connection conn = Class_Conexao.GetConnection();
		    PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDOS_PIZZARIA_PROD"
		    		+ "(PED_PIZZ_PROD_ID,"
		    		+ "PED_PIZZ_PROD_PRODUTO,"
		    		+ "PED_PIZZ_PROD_OBS,"
		    		+ "PED_PIZZ_PROD_SABORES,"
		    		+ "PED_PIZZ_PROD_QNT,"
		    		+ "PED_PIZZ_PROD_VALOR,"
		    		+ "PED_PIZZ_PROD_SUBTOTAL) values (?,?,?,?,?,?,?)")){
			conn.setAutoCommit(false);
			// An empty table inserts nothing, commits and returns true, so the header is kept with
			// no product rows.
			for(int i =0;i< Interface_Novo_Pedido.Table.getRowCount();i++) {
				Pstmt.setInt(1, pedido_id);
				// Columns 0 (integer code), 2, 3 and 4 (numbers) and 5 and 6 (text) are stored;
				// column 1 is not. String.valueOf turns a null cell into the text "null".
				Pstmt.setInt(2, Integer.parseInt(String.valueOf(Interface_Novo_Pedido.Table.getValueAt(i, 0))));//COD PROD
				Pstmt.setString(3, String.valueOf(Interface_Novo_Pedido.Table.getValueAt(i, 6)));//OBS
				Pstmt.setString(4, String.valueOf(Interface_Novo_Pedido.Table.getValueAt(i, 5)));//SABORES
				// Only the comma is replaced, so "1,5" gives 1.5, but "1.234,5" becomes "1.234.5"
				// and throws NumberFormatException, which makes the method return false.
				Pstmt.setDouble(5, Double.parseDouble(String.valueOf(Interface_Novo_Pedido.Table.getValueAt(i, 2)).replace(",",".")));//QNT
				Pstmt.setDouble(6, Double.parseDouble(String.valueOf(Interface_Novo_Pedido.Table.getValueAt(i, 3)).replace(",",".")));//PRECO
				Pstmt.setDouble(7, Double.parseDouble(String.valueOf(Interface_Novo_Pedido.Table.getValueAt(i, 4)).replace(",",".")));//SUBTOTAL
				Pstmt.execute();
			}
			// Reached only after every row is inserted; any exception jumps to the catch and skips
			// the commit.
			conn.commit();
		}catch(NumberFormatException | SQLException e) {
			e.printStackTrace();
			info = false;
			JOptionPane.showMessageDialog(null, e.toString());
		}
		return info;
	}

	/**
	 * Updates the header of an existing order from the edit screen, then replaces its products.
	 * The header update and the product replacement use separate connections, so a product failure
	 * returns false while the header change stays. The order id is written into the SQL text as a
	 * quoted literal.
	 */
	protected static boolean Update_Pedido(Integer pedido_id) {
		boolean info = true;
		try {
			try (Connection conn = Class_Conexao.GetConnection();
			PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_PIZZARIA set "
			+ "PED_PIZZ_USER=?, "
			+ "PED_PIZZ_CLIENTE_NOME=?, "
			+ "PED_PIZZ_CLIENTE_CPF=?, "
			+ "PED_PIZZ_CLIENTE_LOGRADOURO=?, "
			+ "PED_PIZZ_CLIENTE_NUMERO=?, "
			+ "PED_PIZZ_CLIENTE_COMPL=?, "
			+ "PED_PIZZ_CLIENTE_BAIRRO=?, "
			+ "PED_PIZZ_CLIENTE_CEP=?, "
			+ "PED_PIZZ_CLIENTE_CIDADE=?, "
			+ "PED_PIZZ_CLIENTE_UF=?, "
			+ "PED_PIZZ_CLIENTE_FONE=?, "
			+ "PED_PIZZ_TOTAL=?, "
			+ "PED_PIZZ_CLIENTE_ID=? where PED_PIZZ_ID='"+pedido_id+"'")){
				String uf ="";
				String cidade ="";
				// City and UF follow the same parsing rules as in Save_Pedido, including the need
				// for " (" in the city item.
				if (Interface_Editar_Pedido.txt_cliente_cidade.getSelectedIndex() > -1) {
					cidade = String.valueOf(Interface_Editar_Pedido.txt_cliente_cidade.getSelectedItem()).substring(0, String.valueOf(Interface_Editar_Pedido.txt_cliente_cidade.getSelectedItem()).indexOf(" (")).trim();
				}
				if (Interface_Editar_Pedido.txt_cliente_uf.getSelectedIndex() > -1) {
					uf = String.valueOf(Interface_Editar_Pedido.txt_cliente_uf.getSelectedItem()).substring(0, 2);
				}
				Pstmt.setInt(1, Class_Variaveis_Pedidos.USER_ID);
				Pstmt.setString(2, Interface_Editar_Pedido.txt_cliente_nome.getText().trim());
				Pstmt.setString(3, Interface_Editar_Pedido.txt_cliente_cpf.getText().replaceAll("[^0-9]", ""));
				Pstmt.setString(4, Interface_Editar_Pedido.txt_cliente_logradouro.getText().trim());
				Pstmt.setString(5, Interface_Editar_Pedido.txt_cliente_numero.getText().trim());
				Pstmt.setString(6, Interface_Editar_Pedido.txt_cliente_complemento.getText().trim());
				Pstmt.setString(7, Interface_Editar_Pedido.txt_cliente_bairro.getText().trim());
				Pstmt.setString(8, Interface_Editar_Pedido.txt_cliente_cep.getText().replaceAll("[^0-9]", ""));
				Pstmt.setString(9, cidade);
				Pstmt.setString(10, uf);
				Pstmt.setString(11, Interface_Editar_Pedido.txt_cliente_telefone.getText().replaceAll("[^0-9]", ""));
				Pstmt.setDouble(12, Double.parseDouble(Interface_Editar_Pedido.txt_total_pedido.getText().replace(".", "").replace(",", ".")));
				Integer cliente = CLIENTE_ID(Interface_Editar_Pedido.txt_cliente_cpf.getText().replaceAll("[^0-9]", ""));
				if(cliente !=0) {
					Pstmt.setInt(13,cliente);				
				}else {
					Pstmt.setNull(13, java.sql.Types.INTEGER);
				}
				// The affected-row count is not checked, so an id matching no header still goes on
				// to product replacement.
				Pstmt.executeUpdate();
			}
			// info ends true only when the product replacement reports success.
			if(Update_Products(pedido_id)) {//Atualiza os produtos do pedido
				info = Update_Products(pedido_id);
			}else {
				info = false;
			}
		}catch(NumberFormatException | SQLException e) {
			info = false;
			JOptionPane.showMessageDialog(null, e.toString());
		}
		return info;
	}
	
	
	//================= ATUALIZA OS PRODUTOS ==== EXCLUI TODOS E INSERE TUDO DE NOVO ==============
	private static boolean Update_Products(Integer id) {
		boolean info = true;
		try (Connection conn = Class_Conexao.GetConnection()) {
			conn.setAutoCommit(false);//A exclusao so vale junto com a nova insercao
			// The delete and the inserts share this connection with auto-commit off, so the old
			// rows go only once the commit is reached. An empty table commits a delete alone and
			// leaves the order with no products.
			try (PreparedStatement Pstmt = conn.prepareStatement("delete from PEDIDOS_PIZZARIA_PROD where PED_PIZZ_PROD_ID='"+id+"'")){
				Pstmt.executeUpdate();
			}
			try (PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDOS_PIZZARIA_PROD"
			    		+ "(PED_PIZZ_PROD_ID,"
			    		+ "PED_PIZZ_PROD_PRODUTO,"
			    		+ "PED_PIZZ_PROD_OBS,"
			    		+ "PED_PIZZ_PROD_SABORES,"
			    		+ "PED_PIZZ_PROD_QNT,"
			    		+ "PED_PIZZ_PROD_VALOR,"
			    		+ "PED_PIZZ_PROD_SUBTOTAL) values (?,?,?,?,?,?,?)")){
				for(int i =0;i< Interface_Editar_Pedido.Table.getRowCount();i++) {
					Pstmt.setInt(1, id);
					Pstmt.setInt(2, Integer.parseInt(String.valueOf(Interface_Editar_Pedido.Table.getValueAt(i, 0))));//COD PROD
					Pstmt.setString(3, String.valueOf(Interface_Editar_Pedido.Table.getValueAt(i, 6)));//OBS
					Pstmt.setString(4, String.valueOf(Interface_Editar_Pedido.Table.getValueAt(i, 5)));//SABORES
					Pstmt.setDouble(5, Double.parseDouble(String.valueOf(Interface_Editar_Pedido.Table.getValueAt(i, 2)).replace(",",".")));//QNT
					Pstmt.setDouble(6, Double.parseDouble(String.valueOf(Interface_Editar_Pedido.Table.getValueAt(i, 3)).replace(",",".")));//PRECO
					Pstmt.setDouble(7, Double.parseDouble(String.valueOf(Interface_Editar_Pedido.Table.getValueAt(i, 4)).replace(",",".")));//SUBTOTAL
					Pstmt.execute();
				}
			}
			conn.commit();
		}catch(NumberFormatException | SQLException e) {
			info = false;
			JOptionPane.showMessageDialog(null, e.toString());
		}
		return info;
	}
	
	/**
	 * Returns the CLIENTE_ID of the first row whose CLIENTE_DOCUMENTO equals cpf, or 0 when none
	 * matches or an SQLException is shown in a dialog. Callers read 0 as "no client" and store
	 * NULL.
	 */
	protected static Integer CLIENTE_ID(String cpf) {
		Integer id = 0;
		try (Connection conn = Class_Conexao.GetConnection();
		    PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID from CLIENTES where CLIENTE_DOCUMENTO=?")){
			Pstmt.setString(1, cpf);
			try (ResultSet rs = Pstmt.executeQuery()){
				if(rs.next()) {
					id = rs.getInt(1);
				}
			}
		}catch(SQLException e) {
			JOptionPane.showMessageDialog(null, e.toString());
		}
		return id;
	}
}
