/*
 * Holds only a title; Version.loadPericope fills in no blocks.
 */
package wisdom.quotes.model;

/**
 * A heading shown above a group of verses. The bundled text has none.
 */
public class PericopeBlock {
    public String title;
}
