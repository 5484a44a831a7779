/*
 * Keeps string values by identifier and, after each update, tells every registered binding which
 * identifier changed; the bindings then read the new value with getValue.
 */
package com.prirera.gopowermonitor.data;

import java.util.ArrayList;
import java.util.HashMap;

public class DataBoundMap {
    private HashMap<String, String> dataStore = new HashMap<>();
    private ArrayList<ObservableDataBinding> dataBindings = new ArrayList<>();

    public void addDataBinding(ObservableDataBinding binding) {
        dataBindings.add(binding);
    }

    public void removeDataBinding(ObservableDataBinding binding) {
        dataBindings.remove(binding);
    }

    public void updateValue(String newValue, String forIdentifer) {
        dataStore.put(forIdentifer, newValue);

        // The value is stored before the loop, so a binding that calls getValue sees the new
        // value; bindings must not add or remove bindings inside onMapChanged while this iteration
        // runs.
        for(ObservableDataBinding binding : dataBindings) {
            binding.onMapChanged(forIdentifer);
        }
    }

    public String getValue(String forIdentifer) {
        return dataStore.get(forIdentifer);
    }

    /**
     * Drops every binding as well as every value, so observers must register again after a reset.
     */
    public void reset() {
        dataStore = new HashMap<>();
        dataBindings = new ArrayList<>();
    }
}
