/*
 * Runs the real main window once per class and drives its orders window as a user would, against
 * the test database, which is wiped and reseeded before each test. UI actions run on the event
 * thread through edt or clica. A click that opens a modal dialog returns a future, and responde
 * answers each dialog from the test thread before that future is awaited, because the event thread
 * stays blocked until then. Results are checked in the tables and in the database through valor,
 * which also seeds orders and items.
 */
package pedidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import banco_de_dados.Class_Conexao;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import plugins.Class_Dinheiro_Document;
import principal.Interface_Principal;
import variaveis.Class_Variaveis_Pedidos;

/** Drives the orders window as the program starts it, over the test database. */
public class Interface_PedidosTest {

    /**
     * Found once in inicia and shared by every test; the window stays open between tests.
     */
    private static Interface_Pedidos pedidos;

    @BeforeClass
    public static void inicia() throws Exception {
        Interface_Principal.main(new String[0]);
        // Polls up to 100 times, 100 ms apart, because main only queues the window on the event
        // thread.
        for (int i = 0; i < 100 && pedidos == null; i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f instanceof Interface_Principal && f.isShowing()) pedidos = busca(f, Interface_Pedidos.class, null);
            }
        }
    }

    @Before
    public void limpa() throws Exception {
        // Emptied items first, then refilled with two cities, one client and two products that the
        // tests find by CPF, code and description.
        for (String tabela : new String[]{"PEDIDOS_PIZZARIA_PROD", "PEDIDOS_PIZZARIA", "CLIENTES", "PRODUTOS", "CIDADES"}) {
            sql("delete from " + tabela);
        }
        sql("insert into CIDADES values (3509502, 'Campinas', 'SP')");
        sql("insert into CIDADES values (3550308, 'São Paulo', 'SP')");
        sql("insert into CLIENTES values (1, 'João da Silva', '12345678909', 'Rua das Flores', 'Centro', '100', 'Apto 2', 3509502, '13010000', '19999990000')");
        sql("insert into PRODUTOS values (1, 'Pizza Calabresa', 45.90)");
        sql("insert into PRODUTOS values (2, 'Refrigerante 2L', 12.50)");
        // Every test starts on the open-orders tab.
        edt(() -> busca(pedidos, JTabbedPane.class, null).setSelectedIndex(0));
    }

    @Test
    public void listaPedidosEmAbertoEFinalizadosDoMaisNovo() throws Exception {
        // pedido stores the same total for every order, so the rows differ only in id, client,
        // date and status.
        int antigo = pedido("Maria Souza", "2026-12-01 10:00:00", "Em Aberto");
        int novo = pedido("Pedro Lima", "2026-12-03 10:00:00", "Em Aberto");
        int finalizado = pedido("Ana Costa", "2026-12-02 10:00:00", "Finalizado");
        int vendido = pedido("Rui Alves", "2026-12-04 10:00:00", "Vendido");
        edt(Interface_Pedidos::Pedidos);
        // Open orders and the others each come newest first; the sold order shares its tab with
        // the finished one.
        assertEquals(Arrays.asList(novo + " Pedro Lima 03/12/2026 10:00:00 R$ 1.234,56", antigo + " Maria Souza 01/12/2026 10:00:00 R$ 1.234,56"), linhas(Interface_Pedidos.Table_Abertos));
        assertEquals(Arrays.asList(vendido + " Rui Alves 04/12/2026 10:00:00 R$ 1.234,56", finalizado + " Ana Costa 02/12/2026 10:00:00 R$ 1.234,56"), linhas(Interface_Pedidos.Table_Finalizados));
        // Without a database the error is shown and the list ends without a crash.
        String local = Class_Variaveis_Pedidos.FB_LOCAL;
        // Pointing at a file that does not exist makes every connection fail.
        Class_Variaveis_Pedidos.FB_LOCAL = local + ".nao_existe";
        try {
            // Runs asynchronously because the error dialog blocks the event thread until responde
            // answers it.
            CompletableFuture<Void> lista = CompletableFuture.runAsync(Interface_Pedidos::Pedidos, SwingUtilities::invokeLater);
            // The first message names the missing file; a second message follows and is answered
            // too before the list returns.
            assertTrue(responde(JOptionPane.OK_OPTION).contains("nao_existe"));
            responde(JOptionPane.OK_OPTION);
            lista.get(30, TimeUnit.SECONDS);
        } finally {
            // Restored so later tests reach the database.
            Class_Variaveis_Pedidos.FB_LOCAL = local;
        }
    }

    @Test
    public void filtroMostraAsLinhasDaAbaEEnterSelecionaAPrimeira() throws Exception {
        pedido("Maria Souza", "2026-12-01 10:00:00", "Em Aberto");
        int pedro = pedido("Pedro Lima", "2026-12-02 10:00:00", "Em Aberto");
        pedido("Pedro Alves", "2026-12-03 10:00:00", "Finalizado");
        pedido("Ana Costa", "2026-12-04 10:00:00", "Finalizado");
        edt(Interface_Pedidos::Pedidos);
        JTextField filtro = busca(pedidos, JTextField.class, null);
        JTabbedPane abas = busca(pedidos, JTabbedPane.class, null);
        // No ID holds "pedro", so the filter falls through to the client column.
        filtra(filtro, "pedro");
        assertEquals(Arrays.asList(pedro + " Pedro Lima 02/12/2026 10:00:00 R$ 1.234,56"), linhas(Interface_Pedidos.Table_Abertos));
        // Enter in the filter selects the first visible row.
        edt(() -> tecla(filtro, KeyEvent.VK_ENTER));
        assertEquals(0, Interface_Pedidos.Table_Abertos.getSelectedRow());
        edt(() -> abas.setSelectedIndex(1));
        // The filter acts on the tab that is showing.
        filtra(filtro, "ana");
        assertEquals(1, Interface_Pedidos.Table_Finalizados.getRowCount());
        assertEquals("Ana Costa", Interface_Pedidos.Table_Finalizados.getValueAt(0, 1));
        filtra(filtro, "");
        edt(() -> abas.setSelectedIndex(0));
        // The filter is cleared on both tabs, and the open tab shows both of its rows again.
        filtra(filtro, "");
        assertEquals(2, Interface_Pedidos.Table_Abertos.getRowCount());
    }

    @Test
    public void novoPedidoComClientePorCpfEDoisProdutos() throws Exception {
        CompletableFuture<Void> clique = clica(pedidos, "Novo");
        // The click is awaited before the new form is searched for.
        clique.get(30, TimeUnit.SECONDS);
        Interface_Novo_Pedido novo = busca(pedidos, Interface_Novo_Pedido.class, null);
        edt(() -> {
            Interface_Novo_Pedido.txt_cliente_cpf.setText("123.456.789-09");
            // Enter on the CPF field runs the client lookup, which also picks the state and city.
            tecla(Interface_Novo_Pedido.txt_cliente_cpf, KeyEvent.VK_ENTER);
        });
        assertEquals("João da Silva", Interface_Novo_Pedido.txt_cliente_nome.getText());
        assertEquals("Campinas (3509502)", Interface_Novo_Pedido.txt_cliente_cidade.getSelectedItem());
        // Product 1 found by code with quantity 2 gives 91,80. "refri" found by description with
        // 1,5 gives 18,75, so the total is 110,55.
        produto(Interface_Novo_Pedido.txt_produto_descricao, Interface_Novo_Pedido.txt_produto_quantidade, "1", "2");
        produto(Interface_Novo_Pedido.txt_produto_descricao, Interface_Novo_Pedido.txt_produto_quantidade, "refri", "1,5");
        edt(() -> Interface_Novo_Pedido.Table.setValueAt("Calabresa", 0, 5));
        // Quantities drop trailing zeros, and the second row's empty flavour and note leave two
        // spaces at its end.
        assertEquals(Arrays.asList("1 Pizza Calabresa 2 45,90 91,80 Calabresa ", "2 Refrigerante 2L 1,5 12,50 18,75  "), linhas(Interface_Novo_Pedido.Table));
        assertEquals("110,55", Interface_Novo_Pedido.txt_total_pedido.getText());

        // A product that the database refuses saves no part of the order.
        edt(() -> Interface_Novo_Pedido.Table.setValueAt("x".repeat(201), 1, 6));
        clique = clica(novo, "Salvar");
        assertTrue(responde(JOptionPane.OK_OPTION).contains("truncation"));
        clique.get(30, TimeUnit.SECONDS);
        // Neither an order nor an item remains after the refused save.
        assertEquals("0 0", contagem());
        edt(() -> Interface_Novo_Pedido.Table.setValueAt("", 1, 6));

        clique = clica(novo, "Salvar");
        // Saving shows its message before the click completes, so the message is answered first.
        String mensagem = responde(JOptionPane.OK_OPTION);
        clique.get(30, TimeUnit.SECONDS);
        String id = valor("select PED_PIZZ_ID from PEDIDOS_PIZZARIA");
        assertEquals("Pedido " + id + " salvo com sucesso!", mensagem);
        assertEquals("João da Silva|Campinas|SP|1|110.55|Em Aberto", valor("select PED_PIZZ_CLIENTE_NOME||'|'||PED_PIZZ_CLIENTE_CIDADE||'|'||PED_PIZZ_CLIENTE_UF||'|'||PED_PIZZ_CLIENTE_ID||'|'||PED_PIZZ_TOTAL||'|'||PED_PIZZ_STATUS from PEDIDOS_PIZZARIA"));
        // Quantities come back with three decimals, and the empty flavour leaves a trailing space.
        assertEquals("1 2.000 Calabresa, 2 1.500 ", itens());
        assertEquals(id + " João da Silva", Interface_Pedidos.Table_Abertos.getValueAt(0, 0) + " " + Interface_Pedidos.Table_Abertos.getValueAt(0, 1));
        // A successful save disposes the form.
        assertFalse(novo.isVisible());
    }

    @Test
    public void dinheiroEFiltroDeProdutos() throws Exception {
        JTextField campo = new JTextField();
        campo.setDocument(new Class_Dinheiro_Document());
        // setText keeps only the digits, so "1250" becomes 12.50.
        campo.setText("1250");
        assertEquals("12,50", campo.getText());
        campo.setText("R$ 123456");
        assertEquals("1.234,56", campo.getText());
        // Appending 7 shifts every digit left to give 12.345,67; removing the last character
        // undoes it.
        campo.getDocument().insertString(campo.getText().length(), "7", null);
        assertEquals("12.345,67", campo.getText());
        campo.getDocument().remove(campo.getText().length() - 1, 1);
        assertEquals("1.234,56", campo.getText());
        campo.setText("005");
        assertEquals("0,05", campo.getText());

        assertNull(Class_Filtro_Direto_Produtos_Pedido.Filtro_Direto_Produtos("  "));
        // " 2 " is trimmed and searched by code; "CALAB" matches the description through
        // containing regardless of case.
        assertEquals("2 Refrigerante 2L 12.50", valor(Class_Filtro_Direto_Produtos_Pedido.Filtro_Direto_Produtos(" 2 ")));
        assertEquals("1 Pizza Calabresa 45.90", valor(Class_Filtro_Direto_Produtos_Pedido.Filtro_Direto_Produtos("CALAB")));
        // The quote is doubled, so the query runs and simply finds no row.
        assertNull(valor(Class_Filtro_Direto_Produtos_Pedido.Filtro_Direto_Produtos("d'agua")));
    }

    @Test
    public void editarPedidoTrocaTelefoneEItens() throws Exception {
        int id = pedido("João da Silva", "2026-12-01 10:00:00", "Em Aberto");
        // The stored state and city are what the edit form matches in its combos.
        sql("update PEDIDOS_PIZZARIA set PED_PIZZ_CLIENTE_UF='SP', PED_PIZZ_CLIENTE_CIDADE='Campinas', PED_PIZZ_CLIENTE_FONE='19999990000' where PED_PIZZ_ID=?", id);
        sql("insert into PEDIDOS_PIZZARIA_PROD values (?, 1, '', 'Calabresa', 1, 45.90, 45.90)", id);
        sql("insert into PEDIDOS_PIZZARIA_PROD values (?, 2, '', '', 2, 12.50, 25.00)", id);
        edt(Interface_Pedidos::Pedidos);
        seleciona(Interface_Pedidos.Table_Abertos, id);
        clica(pedidos, "Visualizar").get(30, TimeUnit.SECONDS);
        Interface_Editar_Pedido editar = busca(pedidos, Interface_Editar_Pedido.class, null);
        // The two-letter state selected the full entry, and the city name selected its item.
        assertEquals("SP - São Paulo", Interface_Editar_Pedido.txt_cliente_uf.getSelectedItem());
        assertEquals("Campinas (3509502)", Interface_Editar_Pedido.txt_cliente_cidade.getSelectedItem());
        assertEquals(Arrays.asList("1 Pizza Calabresa 1 45,90 45,90 Calabresa ", "2 Refrigerante 2L 2 12,50 25,00  "), linhas(Interface_Editar_Pedido.Table));
        // 45,90 plus 25,00.
        assertEquals("70,90", Interface_Editar_Pedido.txt_total_pedido.getText());

        // A product that the database refuses keeps the saved products and is not shown as saved.
        edt(() -> Interface_Editar_Pedido.Table.setValueAt("x".repeat(201), 1, 6));
        CompletableFuture<Void> recusado = clica(editar, "Salvar");
        assertTrue(responde(JOptionPane.OK_OPTION).contains("truncation"));
        recusado.get(30, TimeUnit.SECONDS);
        // The refused update left both stored items unchanged and kept the form open.
        assertEquals("1 1.000 Calabresa, 2 2.000 ", itens());
        assertTrue(editar.isVisible());
        edt(() -> Interface_Editar_Pedido.Table.setValueAt("", 1, 6));
        edt(() -> {
            // The phone is typed with punctuation; the saved value holds digits only.
            Interface_Editar_Pedido.txt_cliente_telefone.setText("(11) 98888-7777");
            Interface_Editar_Pedido.Table.setRowSelectionInterval(1, 1);
        });
        clica(editar, "Remover Item").get(30, TimeUnit.SECONDS);
        // The removed second row comes back as product 2 with quantity 3, giving 37,50, so the
        // total is 45,90 + 37,50 = 83,40.
        produto(Interface_Editar_Pedido.txt_produto_descricao, Interface_Editar_Pedido.txt_produto_quantidade, "2", "3");
        CompletableFuture<Void> clique = clica(editar, "Salvar");
        assertEquals("Pedido atualizado com sucesso!", responde(JOptionPane.OK_OPTION));
        clique.get(30, TimeUnit.SECONDS);
        assertEquals("11988887777 83.40", valor("select PED_PIZZ_CLIENTE_FONE||' '||PED_PIZZ_TOTAL from PEDIDOS_PIZZARIA"));
        assertEquals("1 1.000 Calabresa, 2 3.000 ", itens());
        // The list cell uses a non-breaking space after R$, replaced before comparing.
        assertEquals("R$ 83,40", String.valueOf(Interface_Pedidos.Table_Abertos.getValueAt(0, 3)).replace('\u00a0', ' '));
    }

    @Test
    public void imprimeUmPedidoDeCadaAba() throws Exception {
        int aberto = pedido("Maria Souza", "2026-12-01 10:00:00", "Em Aberto");
        int finalizado = pedido("Pedro Lima", "2026-12-02 10:00:00", "Finalizado");
        // Each order gets one item, yet the printed total is the order row's stored value, which
        // pedido sets to the same amount for every order.
        sql("insert into PEDIDOS_PIZZARIA_PROD values (?, 1, 'sem cebola', 'Calabresa', 2, 45.90, 91.80)", aberto);
        sql("insert into PEDIDOS_PIZZARIA_PROD values (?, 2, '', '', 1, 12.50, 12.50)", finalizado);
        edt(Interface_Pedidos::Pedidos);
        seleciona(Interface_Pedidos.Table_Abertos, aberto);
        String texto = imprime();
        assertTrue(texto, texto.contains("Maria Souza") && texto.contains("2 x Pizza Calabresa | Sabores: Calabresa | Obs: sem cebola") && texto.contains("Total: R$ 1.234,56"));
        // Printing uses the selection of whichever tab is showing.
        edt(() -> busca(pedidos, JTabbedPane.class, null).setSelectedIndex(1));
        seleciona(Interface_Pedidos.Table_Finalizados, finalizado);
        texto = imprime();
        assertTrue(texto, texto.contains("Pedro Lima") && texto.contains("1 x Refrigerante 2L") && texto.contains("Total: R$ 1.234,56"));
    }

    @Test
    public void finalizarSemVenderOuPeloFluxoDeVenda() throws Exception {
        int sem_vender = pedido("Maria Souza", "2026-12-01 10:00:00", "Em Aberto");
        int venda = pedido("Pedro Lima", "2026-12-02 10:00:00", "Em Aberto");
        int venda_n = pedido("Ana Costa", "2026-12-03 10:00:00", "Em Aberto");
        edt(Interface_Pedidos::Pedidos);
        // Yes with FINALIZAR_PEDIDO set to "S" finishes the order without a sale; No goes through
        // the sale flow.
        assertEquals("Pedido finalizado com sucesso!", finaliza(sem_vender, JOptionPane.YES_OPTION));
        assertEquals("Pedido vendido com sucesso!", finaliza(venda, JOptionPane.NO_OPTION));
        // With "N", even Yes ends in a sale.
        Class_Variaveis_Pedidos.FINALIZAR_PEDIDO = "N";
        try {
            assertEquals("Pedido vendido com sucesso!", finaliza(venda_n, JOptionPane.YES_OPTION));
        } finally {
            Class_Variaveis_Pedidos.FINALIZAR_PEDIDO = "S";
        }
        assertEquals(0, Interface_Pedidos.Table_Abertos.getRowCount());
        assertEquals(3, Interface_Pedidos.Table_Finalizados.getRowCount());
        // The database shows which path each order took.
        assertEquals(sem_vender + " Finalizado, " + venda + " Vendido, " + venda_n + " Vendido", valor("select list(PED_PIZZ_ID||' '||PED_PIZZ_STATUS, ', ') from (select * from PEDIDOS_PIZZARIA order by PED_PIZZ_ID)"));
    }

    @Test
    public void removerApagaOPedidoComSeusItens() throws Exception {
        int id = pedido("Maria Souza", "2026-12-01 10:00:00", "Em Aberto");
        sql("insert into PEDIDOS_PIZZARIA_PROD values (?, 1, '', '', 1, 45.90, 45.90)", id);
        edt(Interface_Pedidos::Pedidos);
        seleciona(Interface_Pedidos.Table_Abertos, id);
        CompletableFuture<Void> clique = clica(pedidos, "Remover");
        // The first dialog asks for confirmation, and the second reports the removal.
        responde(JOptionPane.YES_OPTION);
        assertEquals("Pedido removido com sucesso!", responde(JOptionPane.OK_OPTION));
        clique.get(30, TimeUnit.SECONDS);
        // The order's items are deleted along with it.
        assertEquals("0 0", contagem());
        assertEquals(0, Interface_Pedidos.Table_Abertos.getRowCount());
    }

    /* Selects order id, clicks Finalizar, answers its question and returns the closing message */
    private static String finaliza(int id, int resposta) throws Exception {
        seleciona(Interface_Pedidos.Table_Abertos, id);
        CompletableFuture<Void> clique = clica(pedidos, "Finalizar");
        // The question is answered first, then the closing message.
        responde(resposta);
        String mensagem = responde(JOptionPane.OK_OPTION);
        clique.get(30, TimeUnit.SECONDS);
        return mensagem;
    }

    /* Clicks Imprimir, answers Yes and returns the text of the PDF that the printer's stand-in writes */
    private static String imprime() throws Exception {
        // The printer used by the tests is expected to write PDF files into the PDF folder of the
        // user's home. Files already there before the click are ignored.
        File pasta = new File(System.getProperty("user.home"), "PDF");
        List<String> antes = Arrays.asList(pasta.list() == null ? new String[0] : pasta.list());
        CompletableFuture<Void> clique = clica(pedidos, "Imprimir");
        responde(JOptionPane.YES_OPTION);
        clique.get(60, TimeUnit.SECONDS);
        // Polls up to 600 times, 100 ms apart. A PDF still being written may fail to convert or
        // lack "Total", so it is tried again on the next round.
        for (int i = 0; i < 600; i++) {
            for (String nome : pasta.list() == null ? new String[0] : pasta.list()) {
                if (!antes.contains(nome) && nome.endsWith(".pdf")) {
                    // pdftotext with "-" writes the extracted text to standard output.
                    Process p = new ProcessBuilder("pdftotext", new File(pasta, nome).getPath(), "-").start();
                    String texto = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    if (p.waitFor() == 0 && texto.contains("Total")) return texto;
                }
            }
            Thread.sleep(100);
        }
        fail("nenhum PDF em " + pasta);
        return null;
    }

    private static void produto(JTextField descricao, JTextField quantidade, String busca, String qnt) throws Exception {
        // One event-thread task, so the lookup fills the code before the quantity's Enter adds the
        // row.
        edt(() -> {
            descricao.setText(busca);
            tecla(descricao, KeyEvent.VK_ENTER);
            quantidade.setText(qnt);
            tecla(quantidade, KeyEvent.VK_ENTER);
        });
    }

    private static void filtra(JTextField filtro, String texto) throws Exception {
        edt(() -> {
            filtro.setText(texto);
            // Sets the text, then dispatches a key release on the field.
            filtro.dispatchEvent(new KeyEvent(filtro, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
        });
    }

    private static void tecla(Component c, int codigo) {
        // dispatchEvent delivers the key press to the component's key listeners before returning.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED));
    }

    private static void seleciona(JTable tabela, int id) throws Exception {
        edt(() -> {
            for (int i = 0; i < tabela.getRowCount(); i++) {
                // Column 0 must hold Integer values: id is boxed, and equals would fail against a
                // String.
                if (tabela.getValueAt(i, 0).equals(id)) tabela.setRowSelectionInterval(i, i);
            }
        });
    }

    private static CompletableFuture<Void> clica(Container onde, String texto) {
        AbstractButton botao = busca(onde, AbstractButton.class, texto);
        // doClick runs later on the event thread; the future completes only when doClick returns,
        // after any modal dialog it opened is closed.
        return CompletableFuture.runAsync(botao::doClick, SwingUtilities::invokeLater);
    }

    private static void edt(Runnable r) throws Exception {
        // Waits up to 30 seconds, and an exception thrown in r surfaces here.
        CompletableFuture.runAsync(r, SwingUtilities::invokeLater).get(30, TimeUnit.SECONDS);
    }

    /* Waits for the showing JOptionPane, answers it and returns its message */
    private static String responde(int resposta) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                // Takes the first showing dialog, so only one dialog may be open at a time.
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = busca(w, JOptionPane.class, null);
                    // setValue closes the dialog the application is waiting on and hands it
                    // resposta as the answer.
                    edt(() -> pane.setValue(resposta));
                    return String.valueOf(pane.getMessage());
                }
            }
            Thread.sleep(100);
        }
        fail("nenhuma mensagem");
        return null;
    }

    /* The first showing component of that type below onde, with that text when one is given */
    private static <T> T busca(Container onde, Class<T> tipo, String texto) {
        for (Component c : onde.getComponents()) {
            // Searches depth first over visible components only. The text check casts to
            // AbstractButton, so texto is given only when searching for buttons.
            if (tipo.isInstance(c) && c.isVisible() && (texto == null || texto.equals(((AbstractButton) c).getText()))) return tipo.cast(c);
            if (c instanceof Container) {
                T achado = busca((Container) c, tipo, texto);
                if (achado != null) return achado;
            }
        }
        return null;
    }

    private static List<String> linhas(JTable tabela) {
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < tabela.getRowCount(); i++) {
            StringBuilder linha = new StringBuilder();
            for (int j = 0; j < tabela.getColumnCount(); j++) {
                linha.append(j > 0 ? " " : "").append(tabela.getValueAt(i, j));
            }
            // Currency cells use a non-breaking space after R$; it becomes a plain space so
            // expected strings can be typed normally.
            linhas.add(linha.toString().replace('\u00a0', ' '));
        }
        return linhas;
    }

    /* Product, quantity and flavours of every saved item, ordered by product */
    private static String itens() throws Exception {
        // list is Firebird's string aggregate, and the inner order by sets the item order.
        return valor("select list(PED_PIZZ_PROD_PRODUTO||' '||PED_PIZZ_PROD_QNT||' '||PED_PIZZ_PROD_SABORES, ', ') from (select * from PEDIDOS_PIZZARIA_PROD order by PED_PIZZ_PROD_PRODUTO)");
    }

    /* How many orders and how many items are saved, as "orders items" */
    private static String contagem() throws Exception {
        // RDB$DATABASE has exactly one row, so both counts come back on one line.
        return valor("select (select count(*) from PEDIDOS_PIZZARIA)||' '||(select count(*) from PEDIDOS_PIZZARIA_PROD) from RDB$DATABASE");
    }

    private static int pedido(String cliente, String data, String status) throws Exception {
        // Every order gets total 1234.56, and returning hands back the new id as a result row.
        return Integer.parseInt(valor("insert into PEDIDOS_PIZZARIA (PED_PIZZ_CLIENTE_NOME, PED_PIZZ_TOTAL, PED_PIZZ_DATA, PED_PIZZ_STATUS) values (?, 1234.56, ?, ?) returning PED_PIZZ_ID", cliente, data, status));
    }

    private static void sql(String sql, Object... valores) throws Exception {
        // The result is discarded; statements without rows give null anyway.
        valor(sql, valores);
    }

    /* Runs sql and returns the first row's columns joined by spaces, or null with no row */
    private static String valor(String sql, Object... valores) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) Pstmt.setObject(i + 1, valores[i]);
            // execute returns false for statements with no result set, such as update and delete,
            // so they give null.
            if (!Pstmt.execute()) return null;
            try (ResultSet rs = Pstmt.getResultSet()) {
                if (!rs.next()) return null;
                StringBuilder linha = new StringBuilder(rs.getString(1));
                // Columns are joined by single spaces, so "2 Refrigerante 2L 12.50" is one row's
                // code, description and price.
                for (int j = 2; j <= rs.getMetaData().getColumnCount(); j++) linha.append(" ").append(rs.getString(j));
                return linha.toString();
            }
        }
    }
}
