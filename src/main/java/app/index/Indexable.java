package app.index;

/**
 * An entry of an indexed (letter-grouped) list: the key it is grouped under and the text it is
 * sorted by.
 */
public interface Indexable {

    String getIndexKey();

    String getSortName();

    default String getSortKey() {
        return getSortName();
    }
}
