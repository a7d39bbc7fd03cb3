package pedidos;

public class Class_Filtro_Direto_Produtos_Pedido {
    /**
     * Returns the query for Buscar_Produto: by PRODUTO_ID when the text is a whole number, else by
     * description. Buscar_Produto binds no parameter, so the text goes into the SQL with its single
     * quotes doubled. Empty text gives null.
     */
    public static String Filtro_Direto_Produtos(String texto) {
        String filtro = texto.trim();
        if (filtro.isEmpty()) return null;
        String sql = "select PRODUTO_ID, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS ";
        // At most nine digits, so the value always fits an int column; a longer number is searched
        // as a description instead.
        if (filtro.matches("[0-9]{1,9}")) {
            return sql + "where PRODUTO_ID=" + filtro;
        }
        return sql + "where PRODUTO_DESCRICAO containing '" + filtro.replace("'", "''") + "' order by PRODUTO_DESCRICAO";
    }
}
