/*
 * A mutable holder for one value of any type, null until setValue is called.
 */
package app.state;

public class ValueBox<T> {
    private T value;

    public ValueBox() {
        this.value = null;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
