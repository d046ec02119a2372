package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

/**
 * Stand-in for Mod Menu's ConfigScreenFactory: makes the settings screen, opened over its parent.
 */
public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
