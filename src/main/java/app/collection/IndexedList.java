package app.collection;

/**
 * An indexed list ADT.
 * @param <T> the list element type.
 */
public interface IndexedList<T> {
	public int size();
	public T getItem(int index);
	public int indexOf(T item);
}
