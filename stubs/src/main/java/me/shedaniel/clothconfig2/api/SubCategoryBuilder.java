package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Cloth Config's SubCategoryBuilder: the entries of a collapsible group.
 */
public class SubCategoryBuilder extends ArrayList<AbstractConfigListEntry<?>> {
    private final Component fieldName;

    SubCategoryBuilder(Component fieldName) {
        this.fieldName = fieldName;
    }

    public AbstractConfigListEntry<Void> build() {
        AbstractConfigListEntry<Void> entry = new AbstractConfigListEntry<>(fieldName, null, null);
        entry.children.addAll(this);
        return entry;
    }
}
