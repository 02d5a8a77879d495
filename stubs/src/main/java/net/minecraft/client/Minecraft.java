// Stand-in for Minecraft's client, for building and testing without the game: one instance, ticked by the host.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

public class Minecraft extends BlockableEventLoop<Runnable> {

    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 400;
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private MinecraftServer singleplayerServer;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Starts the client in that game folder and loads the mods, as the launcher does. */
    public static Minecraft start(Path gameDir, Class<?>... mods) {
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        Items.AIR.getDescriptionId();
        instance = new Minecraft();
        for (Class<?> mod : mods) {
            ModLoader.load(mod);
        }
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Starts the integrated server and joins it as that player; returns the player's server side. */
    public ServerPlayer startSingleplayer(String name) {
        singleplayerServer = new MinecraftServer();
        return connect(singleplayerServer, name);
    }

    /** Joins a server as that player: the server side joins, then this client's player and level are made. */
    public ServerPlayer connect(MinecraftServer server, String name) {
        setScreen(null);
        ServerPlayer serverPlayer = server.getPlayerList().join(name);
        serverPlayer.connection.setClient(this);
        level = new ClientLevel(serverPlayer.level().dimension(), server.registryAccess());
        player = new LocalPlayer(level, name, serverPlayer.getUUID());
        return serverPlayer;
    }

    /** The server side of this client's player. */
    public ServerPlayer getConnectedPlayer() {
        return singleplayerServer.getPlayerList().getPlayer(player.getUUID());
    }

    /** Leaves the world: mods hear LoggingOut, then the player logs out of the server. */
    public void disconnect() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        setScreen(null);
        singleplayerServer.getPlayerList().remove(getConnectedPlayer());
        player = null;
        level = null;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) {
            screen.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Escape with no screen open: the game menu. */
    public void pauseGame() {
        setScreen(new PauseScreen());
    }

    /** A right-click on a block: the client's event, then the server's on its next tick. */
    public void useItemOn(InteractionHand hand, BlockPos pos) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos));
        ServerPlayer serverPlayer = getConnectedPlayer();
        serverPlayer.getServer().execute(() -> serverPlayer.useItemOn(hand, pos));
    }

    /** A key press: to the open screen, else to the key mappings. */
    public void pressKey(int keyCode) {
        if (screen != null) {
            screen.keyPressed(keyCode, 0, 0);
        } else {
            KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
        }
    }

    /** One game tick: the integrated server's, then the client's tasks and packets, tick events and screen. */
    public void tick() {
        if (singleplayerServer != null) {
            singleplayerServer.tickServer();
        }
        runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (screen != null) {
            screen.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws the open screen with the mouse at that place; the result holds what was drawn. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }
}
