package unnamed;

import apkmanager.stringen.v1.Hdbf8abc0;

public abstract class ValueDelegate<V> implements u11<Object, V> {

    public V value;

    public ValueDelegate(V initialValue) {
        value = initialValue;
    }

    @Override
    public V a(Object thisRef, ji0<?> property) {
        Preconditions.checkNotNullParameter(property, Hdbf8abc0._se_v1("").intern());
        return value;
    }

    @Override
    public void b(Object thisRef, ji0<?> property, V value) {
        Preconditions.checkNotNullParameter(property, Hdbf8abc0._se_v1("").intern());
        V oldValue = this.value;
        if (!shouldChange(property, oldValue, value)) {
            return;
        }
        this.value = value;
        onValueChanged(property, oldValue, value);
    }

    /**
     * This method is called after the property value has been changed.
     *
     * @param property the property for which the setter was called
     * @param oldValue the value that was previously stored in the property
     * @param newValue the new value stored in the property
     */
    public abstract void onValueChanged(ji0<?> property, V oldValue, V newValue);

    /**
     * This method is called before setting the new value.
     *
     * @param property the property for which the setter was called
     * @param oldValue the value currently stored in the property
     * @param newValue the value proposed as a new value for the property
     * @return `true` if the value should be set to the newValue, `false` if the change should be
     *     rejected.
     */
    public boolean shouldChange(ji0<?> property, V oldValue, V newValue) {
        Preconditions.checkNotNullParameter(property, Hdbf8abc0._se_v1("").intern());
        return true;
    }

    @Override
    public String toString() {
        return Hdbf8abc0._se_v1("").intern() + value + "";
    }
}
