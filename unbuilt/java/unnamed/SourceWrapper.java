package unnamed;

/**
 * Only holds the source and adds no behavior of its own.
 */
public final class SourceWrapper implements SourceProvider {
    public final Source source;

    public SourceWrapper(Source source) {
        this.source = source;
    }
}
