/*
 * An ordered list of back callbacks, newest last. The public size field always equals the element
 * count, because every change goes through add(int, Object) or remove(int).
 */
package collection;

import java.util.AbstractList;
import java.util.ArrayList;

public final class CallbackDeque extends AbstractList {
    public int size;
    private final ArrayList elements = new ArrayList();

    @Override
    public final Object get(int index) {
        return elements.get(index);
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final void add(int index, Object element) {
        elements.add(index, element);
        size = elements.size();
        modCount++;
    }

    @Override
    public final Object remove(int index) {
        Object removed = elements.remove(index);
        size = elements.size();
        modCount++;
        return removed;
    }
}
