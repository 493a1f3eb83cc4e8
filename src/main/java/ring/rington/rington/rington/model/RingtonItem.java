/*
 * Immutable pair of url and name. Neither field may be null, since equals and hashCode dereference
 * both of them.
 */
package ring.rington.rington.rington.model;

/**
 * One ringtone of a page: the audio source's url and the name shown for it. Two items with the
 * same url and name are equal, so a set drops a repeated source.
 */
public class RingtonItem {
    private final String url;
    private final String name;

    public RingtonItem(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RingtonItem)) {
            return false;
        }
        RingtonItem other = (RingtonItem) o;
        return url.equals(other.url) && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // The 31-multiplier mix keeps hashCode consistent with equals: equal items give equal
        // hashes.
        return 31 * url.hashCode() + name.hashCode();
    }
}
