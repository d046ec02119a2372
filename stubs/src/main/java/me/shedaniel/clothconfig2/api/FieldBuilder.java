package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Cloth Config's field builders (toggle, slider, text description): sets up one entry.
 */
public class FieldBuilder<T> {
    private final AbstractConfigListEntry<T> entry;

    FieldBuilder(Component fieldName, T value, Function<String, T> parser) {
        this.entry = new AbstractConfigListEntry<>(fieldName, value, parser);
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        entry.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setTextGetter(Function<T, Component> textGetter) {
        entry.textGetter = textGetter;
        return this;
    }

    public FieldBuilder<T> setTooltip(Component... tooltip) {
        entry.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        entry.saveConsumer = saveConsumer;
        return this;
    }

    /**
     * Returns one shared entry, which later setter calls still change; Cloth Config builds a new
     * entry on each call.
     */
    public AbstractConfigListEntry<T> build() {
        return entry;
    }
}
