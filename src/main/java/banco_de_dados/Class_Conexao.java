package banco_de_dados;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Pedidos;

public class Class_Conexao {
    public static Connection GetConnection() throws SQLException {
        
        /* Carregamos de variaveis para Conexao */
        String user = Class_Variaveis_Pedidos.FB_USUARIO;
        String password = Class_Variaveis_Pedidos.FB_SENHA;
        String caminho1 = Class_Variaveis_Pedidos.FB_HOST;
        String caminho2 = Class_Variaveis_Pedidos.FB_PORTA;
        String caminho3 = Class_Variaveis_Pedidos.FB_LOCAL;
        String caminho4 = "?lc_ctype=WIN1252";
        
        String driverName = "org.firebirdsql.jdbc.FBDriver";
        Connection conn = null;
                
        /* Realizamos a conexao */
        try {
            Class.forName(driverName);
            conn = DriverManager.getConnection("jdbc:firebirdsql:"+caminho1+"/"+caminho2+":"+caminho3+caminho4,user,password);
        } catch(ClassNotFoundException | SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            throw new SQLException(e);
        }
         return conn;
    }  
}
