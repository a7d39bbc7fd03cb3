package variaveis;

import javax.swing.JButton;

public class Class_Variaveis_Pedidos {
    /* Conexao com o Firebird: cada valor vem da propriedade do sistema de mesmo nome */
    public static String FB_HOST = System.getProperty("FB_HOST", "localhost");
    public static String FB_PORTA = System.getProperty("FB_PORTA", "3050");
    public static String FB_LOCAL = System.getProperty("FB_LOCAL", "/var/lib/firebird/3.0/data/pedidos.fdb");
    public static String FB_USUARIO = System.getProperty("FB_USUARIO", "SYSDBA");
    public static String FB_SENHA = System.getProperty("FB_SENHA", "masterkey");

    /* Usuario logado: nao ha login neste modulo, o valor faz as vezes dele */
    public static Integer USER_ID = Integer.getInteger("USER_ID", 1);

    /* "S" permite finalizar um pedido sem vender os produtos */
    public static String FINALIZAR_PEDIDO = System.getProperty("FINALIZAR_PEDIDO", "S");

    /* Pedido entregue ao fluxo de venda pelo botao btn_confirmar_venda_pedido */
    public static Integer PEDIDO_ID;
    public static JButton btn_confirmar_venda_pedido;
}
