package unnamed;

/**
 * Only holds the source and hands on its store; it adds no behavior of its own.
 */
public final class SourceWrapper implements SourceProvider {
    public final Source source;

    public SourceWrapper(Source source) {
        this.source = source;
    }

    @Override
    public Store getStore() {
        return source.getStore();
    }
}
