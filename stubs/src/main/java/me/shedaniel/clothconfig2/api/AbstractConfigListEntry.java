package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Cloth Config's entry: a label, the value a player can change, its default, the text it
 * shows, its tooltip and what saving it does. A text description has no value; a sub-category holds
 * its entries.
 */
public class AbstractConfigListEntry<T> {
    final List<AbstractConfigListEntry<?>> children = new ArrayList<>();
    private final Component fieldName;
    private final Function<String, T> parser;
    private T value;
    T defaultValue;
    Function<T, Component> textGetter = value -> Component.literal(String.valueOf(value));
    Component[] tooltip = {};
    Consumer<T> saveConsumer = value -> { };

    AbstractConfigListEntry(Component fieldName, T value, Function<String, T> parser) {
        this.fieldName = fieldName;
        this.value = value;
        this.parser = parser;
    }

    public Component getFieldName() {
        return fieldName;
    }

    public T getValue() {
        return value;
    }

    public Component getShownText() {
        return textGetter.apply(value);
    }

    public List<AbstractConfigListEntry<?>> getChildren() {
        return children;
    }

    /** A player's change: the typed text, read as this entry's kind of value. */
    public void change(String text) {
        if (parser == null) {
            throw new IllegalArgumentException(fieldName.getString() + " has no value to change");
        }
        value = parser.apply(text);
    }

    /** Saving: the sub-category's entries in order, then this entry's own save consumer. */
    public void save() {
        children.forEach(AbstractConfigListEntry::save);
        saveConsumer.accept(value);
    }
}
