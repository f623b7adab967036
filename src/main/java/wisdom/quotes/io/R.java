package wisdom.quotes.io;

public final class R {
    private R() {}
}
