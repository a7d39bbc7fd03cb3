/*
 * Starts the program: sets the default locale, then builds the main window on the event thread,
 * with a desktop holding the orders window. It also creates the sale button, stores it in
 * Class_Variaveis_Pedidos, and wires it to mark the order in Class_Variaveis_Pedidos.PEDIDO_ID as
 * sold and then refresh the lists.
 */
package principal;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import pedidos.Interface_Pedidos;
import variaveis.Class_Variaveis_Pedidos;

/**
 * The main window: a desktop holding the orders window. It also creates the sale flow's button,
 * which stands in for the larger program's sale module.
 */
public class Interface_Principal extends JFrame {

    public Interface_Principal() {
        setTitle("Pizzaria - Pedidos");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(1280, 800);
        JDesktopPane desktop = new JDesktopPane();
        setContentPane(desktop);

        // The button is stored in the shared field before the orders window is built.
        Class_Variaveis_Pedidos.btn_confirmar_venda_pedido = new JButton("Confirmar Venda");
        Class_Variaveis_Pedidos.btn_confirmar_venda_pedido.addActionListener(evt -> btn_confirmar_venda_pedidoActionPerformed(evt));

        Interface_Pedidos pedidos = new Interface_Pedidos();
        pedidos.setTitle("Pedidos");
        desktop.add(pedidos);
    }

    /* The sale flow in its plainest form: order PEDIDO_ID is marked as sold */
    private void btn_confirmar_venda_pedidoActionPerformed(java.awt.event.ActionEvent evt) {
        try (Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_PIZZARIA set PED_PIZZ_STATUS=? where PED_PIZZ_ID=?")) {
            // Only the status changes; the order's rows and items stay as they were.
            Pstmt.setString(1, "Vendido");
            Pstmt.setInt(2, Class_Variaveis_Pedidos.PEDIDO_ID);
            Pstmt.executeUpdate();
            JOptionPane.showMessageDialog(null, "Pedido vendido com sucesso!");
            // The lists are reloaded so the sold order appears with its new status.
            Interface_Pedidos.Pedidos();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    public static void main(String[] args) {
        // Set before any window exists, so formats that use the default locale, such as the
        // receipt's currency total, come out as Brazilian reais.
        Locale.setDefault(new Locale("pt", "BR"));
        // The window is built and shown on the event thread; main returns at once.
        java.awt.EventQueue.invokeLater(() -> new Interface_Principal().setVisible(true));
    }
}
