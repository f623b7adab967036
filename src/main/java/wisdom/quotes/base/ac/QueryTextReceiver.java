package wisdom.quotes.base.ac;

// Receives the current query text.
interface QueryTextReceiver {
    /**
     * Package-private, so only types in this package can implement it.
     */
    void  setQueryText(String queryText);
}
