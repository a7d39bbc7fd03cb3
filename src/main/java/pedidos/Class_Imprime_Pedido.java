/*
 * Builds a receipt as a list of text lines from one order row and its item rows, then hands the
 * list to a print job that splits it into pages. Both queries share one connection, which closes
 * before printing starts, so the printer does not hold the database. When the order is missing or
 * a query fails, a message is shown and nothing is printed. The printed total comes from the order
 * row's stored total, not from summing the item lines.
 */
package pedidos;

import banco_de_dados.Class_Conexao;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class Class_Imprime_Pedido {

    /* Prints order id to the default printer as a plain receipt, one text line after another */
    public static void Imprime_Pedido(int id) {
        List<String> linhas = new ArrayList<>();
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        String total;
        // total is read only after the first query's block, which either assigns it or returns, so
        // it is always set when the total line is added.
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select PED_PIZZ_DATA, PED_PIZZ_CLIENTE_NOME, PED_PIZZ_CLIENTE_LOGRADOURO, "
                    + "PED_PIZZ_CLIENTE_NUMERO, PED_PIZZ_CLIENTE_COMPL, PED_PIZZ_CLIENTE_BAIRRO, PED_PIZZ_CLIENTE_CIDADE, "
                    + "PED_PIZZ_CLIENTE_UF, PED_PIZZ_CLIENTE_CEP, PED_PIZZ_CLIENTE_FONE, PED_PIZZ_TOTAL "
                    + "from PEDIDOS_PIZZARIA where PED_PIZZ_ID=?")) {
                Pstmt.setInt(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (!rs.next()) {
                        JOptionPane.showMessageDialog(null, "Pedido não encontrado!");
                        return;
                    }
                    linhas.add("Pedido " + id + " - " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(rs.getTimestamp(1)));
                    linhas.add("Cliente: " + rs.getString(2));
                    linhas.add("Endereço: " + rs.getString(3) + ", " + rs.getString(4) + " " + rs.getString(5));
                    linhas.add(rs.getString(6) + " - " + rs.getString(7) + "/" + rs.getString(8) + " - CEP " + rs.getString(9));
                    linhas.add("Telefone: " + rs.getString(10));
                    linhas.add("");
                    total = "Total: " + formatter.format(rs.getDouble(11));
                }
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("select PED_PIZZ_PROD_QNT, PRODUTO_DESCRICAO, PED_PIZZ_PROD_SABORES, "
                    + "PED_PIZZ_PROD_OBS, PED_PIZZ_PROD_SUBTOTAL from PEDIDOS_PIZZARIA_PROD "
                    + "left join PRODUTOS on PRODUTO_ID = PED_PIZZ_PROD_PRODUTO where PED_PIZZ_PROD_ID=?")) {
                Pstmt.setInt(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // Quantities use the form's QUANTIDADE pattern, so 2.0 prints as "2" and
                        // 1.5 as "1,5". Money uses the default locale's currency format, which
                        // main sets to Brazilian Portuguese.
                        linhas.add(Interface_Novo_Pedido.QUANTIDADE.format(rs.getDouble(1)) + " x " + rs.getString(2)
                                + " | Sabores: " + rs.getString(3) + " | Obs: " + rs.getString(4) + " | " + formatter.format(rs.getDouble(5)));
                    }
                }
            }
            // The total line goes last, below every item line, although it was read with the
            // header.
            linhas.add(total);
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return;
        }

        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName("Pedido " + id);
        // The print system may call print more than once for the same page and keeps asking until
        // NO_SUCH_PAGE. The method therefore keeps no state and works out each page from its index
        // alone.
        job.setPrintable(new Printable() {
            public int print(Graphics g, PageFormat pf, int pagina) {
                g.setFont(new Font("Monospaced", Font.PLAIN, 10));
                int altura = g.getFontMetrics().getHeight();
                int por_pagina = (int) (pf.getImageableHeight() / altura);
                if (pagina * por_pagina >= linhas.size()) {
                    return NO_SUCH_PAGE;
                }
                int y = (int) pf.getImageableY();
                for (int i = pagina * por_pagina; i < Math.min(linhas.size(), (pagina + 1) * por_pagina); i++) {
                    // y moves down before each draw because drawString places the baseline, so the
                    // first line sits fully inside the imageable area.
                    y += altura;
                    g.drawString(linhas.get(i), (int) pf.getImageableX(), y);
                }
                return PAGE_EXISTS;
            }
        });
        try {
            // print shows no dialog and prints on the printer the job was created for.
            job.print();
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
