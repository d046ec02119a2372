package me.shedaniel.clothconfig2.api;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Cloth Config's ConfigEntryBuilder: starts each kind of entry the mod's screen uses.
 * What a player types into an entry is read by its kind; a slider keeps it within its range.
 */
public class ConfigEntryBuilder {
    public FieldBuilder<Void> startTextDescription(Component text) {
        return new FieldBuilder<>(text, null, null);
    }

    public FieldBuilder<Boolean> startBooleanToggle(Component fieldName, boolean value) {
        return new FieldBuilder<>(fieldName, value, Boolean::valueOf);
    }

    public FieldBuilder<Integer> startIntSlider(Component fieldName, int value, int min, int max) {
        return new FieldBuilder<>(fieldName, value, text -> Math.min(Math.max(Integer.parseInt(text), min), max));
    }

    public SubCategoryBuilder startSubCategory(Component fieldName) {
        return new SubCategoryBuilder(fieldName);
    }
}
