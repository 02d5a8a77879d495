/*
 * Registers the jukebox menu type under the jukeboxplus namespace through a deferred register. The
 * factory is the two-argument JukeboxPlusMenu constructor, which builds the menu on both the
 * client and the server.
 */
package com.lorsaren.jukeboxplus.menu;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> REGISTER =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "jukeboxplus");

    public static final RegistryObject<MenuType<JukeboxPlusMenu>> JUKEBOX_PLUS_MENU =
            REGISTER.register("jukebox_plus",
                    () -> new MenuType<JukeboxPlusMenu>(JukeboxPlusMenu::new, FeatureFlags.VANILLA_SET));

    private ModMenuTypes() {}
}
