/*
 * Opens a JDBC connection to a Firebird database, using the user, password, host, port and
 * database path held in static fields of Class_Variaveis_Pedidos and the WIN1252 character set.
 * The caller owns the returned connection and must close it. On failure, a dialog shows the error
 * before it is rethrown.
 */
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
        String host = Class_Variaveis_Pedidos.FB_HOST;
        String porta = Class_Variaveis_Pedidos.FB_PORTA;
        String caminho = Class_Variaveis_Pedidos.FB_LOCAL;
        String parametros = "?lc_ctype=WIN1252";
        
        String driverName = "org.firebirdsql.jdbc.FBDriver";
        Connection conn = null;
                
        /* Realizamos a conexao */
        try {
            Class.forName(driverName);
            // With host "localhost", porta "3050" and caminho "C:/dados/base.fdb", the URL becomes
            // "jdbc:firebirdsql:localhost/3050:C:/dados/base.fdb?lc_ctype=WIN1252".
            conn = DriverManager.getConnection("jdbc:firebirdsql:"+host+"/"+porta+":"+caminho+parametros,user,password);
        } catch(ClassNotFoundException | SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            // A missing driver class is wrapped too, so callers only have to handle SQLException.
            throw new SQLException(e);
        }
         return conn;
    }  
}
