/*
 * Rewrites the whole field after every insert or removal: the resulting text is reduced to its
 * digits and shown as a two-decimal amount, so each typed digit pushes the others left.
 */
package plugins;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a money field: it keeps the digits of whatever is typed or set and shows them as
 * reais with two decimals, so "1250" shows "12,50" and "123456" shows "1.234,56".
 */
public class Class_Dinheiro_Document extends PlainDocument {
    private static final DecimalFormat FORMATO = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        String texto = getText(0, getLength());
        // The offset is clamped because the formatted text can be shorter than the caller expects.
        offs = Math.min(offs, texto.length());
        Formata(texto.substring(0, offs) + str + texto.substring(offs), a);
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        String texto = getText(0, getLength());
        Formata(texto.substring(0, offs) + texto.substring(offs + len), null);
    }

    private void Formata(String texto, AttributeSet a) throws BadLocationException {
        String digitos = texto.replaceAll("[^0-9]", "");
        super.remove(0, getLength());
        if (!digitos.isEmpty()) {
            // BigInteger drops leading zeros, and scale 2 moves the point: "005" becomes 0.05,
            // shown as "0,05". With no digits, the field is left empty.
            super.insertString(0, FORMATO.format(new BigDecimal(new BigInteger(digitos), 2)), a);
        }
    }
}
