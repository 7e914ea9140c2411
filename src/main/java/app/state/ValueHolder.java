/*
 * Pairs a mutable value of any type with a ToggleState. The value starts null, and the state stays
 * null until setState is called, since the constructor does not create one.
 */
package app.state;

public class ValueHolder<T> {
    private ToggleState state;
    private T value;

    public ValueHolder() {
        this.value = null;
    }

    public T getValue() {
        return value;
    }

    public void setState(ToggleState state) {
        this.state = state;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
