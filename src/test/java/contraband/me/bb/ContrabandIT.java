/*
 * Tests a game server plugin end to end: the plugin's jar is loaded and enabled once through a
 * real plugin manager backed by a deep-stubbed mock server, and each test then drives it with
 * commands or player click events. A fresh mock player and inventory per test record what the
 * plugin does, and Mockito verifications check the messages, items, potion effects, sounds and
 * inventory updates. The plugin, manager, command map and captured log are static and shared by
 * every test. Any test that disables the plugin must re-enable it before it ends.
 */
package contraband.me.bb;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;

/** Loads the built jar with the server's own plugin manager, as CraftBukkit does. */
class ContrabandIT {
    static final Logger minecraft = Logger.getLogger("Minecraft");
    /**
     * Collects the message of every record sent to the server logger, which is how the enable and
     * disable lines are later found.
     */
    static final List<String> log = new CopyOnWriteArrayList<>();
    static SimplePluginManager manager;
    static SimpleCommandMap commands;
    static Plugin plugin;
    Player player;
    PlayerInventory inventory;

    @BeforeAll
    static void load() throws Exception {
        // The handler is attached before the plugin loads, so messages logged while enabling are
        // captured too.
        minecraft.addHandler(new Handler() {
            public void publish(LogRecord record) { log.add(record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        Server server = mock(Server.class, RETURNS_DEEP_STUBS);
        // Deep stubs would otherwise hand back a mock logger, and the plugin's log lines would
        // never reach the handler.
        when(server.getLogger()).thenReturn(minecraft);
        commands = new SimpleCommandMap(server);
        manager = new SimplePluginManager(server, commands);
        when(server.getPluginManager()).thenReturn(manager);
        manager.registerInterface(JavaPluginLoader.class);
        // Loading through the manager makes it read the jar's description and register the
        // plugin's commands in the shared command map, which the command tests dispatch against.
        plugin = manager.loadPlugin(new File("target/BBContraband.jar"));
        manager.enablePlugin(plugin);
    }

    @BeforeEach
    void join() {
        // New mocks per test keep the verify counts below scoped to one test, and hasPermission
        // starts out false.
        player = mock(Player.class);
        inventory = mock(PlayerInventory.class);
        when(player.getInventory()).thenReturn(inventory);
        when(player.getWorld()).thenReturn(mock(World.class));
    }

    void rightClick(Action action, Material held) {
        // A stack of two is held, so using one item leaves one behind, and verifyUsedUp expects a
        // removal of amount 1.
        when(player.getItemInHand()).thenReturn(new ItemStack(held, 2));
        // The event passes no clicked block and uses the same stack that getItemInHand returns.
        manager.callEvent(new PlayerInteractEvent(player, action, player.getItemInHand(), null, BlockFace.SELF));
    }

    boolean listening() {
        // The handler list is static and shared by all plugins, but only this plugin is loaded, so
        // a non-empty list means its listener is registered.
        return PlayerInteractEvent.getHandlerList().getRegisteredListeners().length > 0;
    }

    void verifyUsedUp(Material item) {
        // InOrder requires the one-item removal to come before updateInventory.
        InOrder order = inOrder(inventory, player);
        order.verify(inventory).removeItem(argThat((ItemStack s) -> s.getType() == item && s.getAmount() == 1));
        order.verify(player).updateInventory();
    }

    @Test
    void enablesListensAndDisables() {
        assertEquals("BBContraband", plugin.getName());
        assertEquals("1.3", plugin.getDescription().getVersion());
        assertTrue(plugin.isEnabled() && listening());
        assertTrue(log.contains("[BBContraband] has been enabled!"));
        manager.disablePlugin(plugin);
        assertFalse(listening());
        assertTrue(log.contains("[BBContraband] has been disabled!"));
        // The plugin is re-enabled here because later tests share it and need its listener.
        manager.enablePlugin(plugin);
        assertTrue(listening());
    }

    @Test
    void versionCommandSendsTwoLines() {
        commands.dispatch(player, "bbcontraband");
        // endsWith and contains let any prefix come before the expected text.
        verify(player).sendMessage(endsWith("BBContraband Plugin v1.3 by ExampleAuthor"));
        verify(player).sendMessage(contains("Make sure the version is up to date!"));

        ConsoleCommandSender console = mock(ConsoleCommandSender.class);
        // The console gets the version line as well, so this command does not require a player.
        commands.dispatch(console, "bbcontraband");
        verify(console).sendMessage(endsWith("BBContraband Plugin v1.3 by ExampleAuthor"));
    }

    @Test
    void drugsCommandGivesItemsOnlyWithPermission() {
        commands.dispatch(player, "drugs");
        verify(inventory, never()).addItem(any());
        verify(player, never()).sendMessage(contains("Drugs Received..."));

        when(player.hasPermission("BBC.drugs")).thenReturn(true);
        // Capitalised on purpose: the command map matches labels without regard to case.
        commands.dispatch(player, "Drugs");
        ArgumentCaptor<ItemStack> given = ArgumentCaptor.forClass(ItemStack.class);
        verify(inventory, times(4)).addItem(given.capture());
        // Exactly four single items come in this order, and sulphur is not among them.
        assertEquals(List.of("QUARTZ x1", "WHEAT x1", "BROWN_MUSHROOM x1", "SUGAR x1"), given.getAllValues().stream()
                .map(s -> s.getType() + " x" + s.getAmount()).toList());
        verify(player).sendMessage(endsWith(" Drugs Received..."));

        ConsoleCommandSender console = mock(ConsoleCommandSender.class);
        commands.dispatch(console, "drugs");
        verify(console).sendMessage(endsWith(" Only players can receive drugs..."));
    }

    /**
     * Each row holds the held item, the end of the expected chat message, the sound, and every
     * potion effect expected. Durations are in ticks at 20 per second, so 250 is 12.5 seconds, and
     * amplifier 1 means level II.
     */
    static Stream<Arguments> drugs() {
        return Stream.of(
                Arguments.of(Material.SUGAR, "Enjoy That Cocaine...", Sound.FIZZ, new PotionEffect[] {
                        new PotionEffect(PotionEffectType.SPEED, 250, 1), new PotionEffect(PotionEffectType.FAST_DIGGING, 250, 2)}),
                Arguments.of(Material.BROWN_MUSHROOM, "Enjoy Those Shrooms...", Sound.ENDERMAN_SCREAM, new PotionEffect[] {
                        new PotionEffect(PotionEffectType.CONFUSION, 300, 10), new PotionEffect(PotionEffectType.SATURATION, 250, 2)}),
                Arguments.of(Material.WHEAT, "Enjoy That Weed...", Sound.FIRE, new PotionEffect[] {
                        new PotionEffect(PotionEffectType.HUNGER, 300, 1), new PotionEffect(PotionEffectType.NIGHT_VISION, 300, 1)}),
                Arguments.of(Material.SULPHUR, "Enjoy That Brown Brown...", Sound.FIZZ, new PotionEffect[] {
                        new PotionEffect(PotionEffectType.HEALTH_BOOST, 250, 1), new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 250, 1),
                        new PotionEffect(PotionEffectType.POISON, 250, 1)}),
                Arguments.of(Material.QUARTZ, "Enjoy That Meth...", Sound.ANVIL_LAND, new PotionEffect[] {
                        new PotionEffect(PotionEffectType.REGENERATION, 250, 1), new PotionEffect(PotionEffectType.BLINDNESS, 300, 1)}));
    }

    @ParameterizedTest
    @MethodSource("drugs")
    void rightClickIntoAirTakesTheDrug(Material item, String message, Sound sound, PotionEffect[] effects) {
        rightClick(Action.RIGHT_CLICK_AIR, item);
        verify(player).sendMessage(endsWith(message));
        for (PotionEffect effect : effects) {
            // Matching relies on PotionEffect equality, so type, duration and amplifier must all
            // agree.
            verify(player).addPotionEffect(effect);
        }
        // This count rules out any effect beyond the listed ones; sulphur, for example, must give
        // exactly three.
        verify(player, times(effects.length)).addPotionEffect(any());
        verify(player).playSound(any(), eq(sound), eq(1.0F), eq(1.0F));
        verifyUsedUp(item);
    }

    @Test
    void slimeBallClearsTheListedEffects() {
        rightClick(Action.RIGHT_CLICK_AIR, Material.SLIME_BALL);
        verify(player).sendMessage(endsWith("You are no longer addicted..."));
        for (PotionEffectType type : new PotionEffectType[] {PotionEffectType.REGENERATION, PotionEffectType.BLINDNESS,
                PotionEffectType.SPEED, PotionEffectType.CONFUSION, PotionEffectType.SLOW, PotionEffectType.HUNGER,
                PotionEffectType.FAST_DIGGING}) {
            // Each listed type is replaced by a forced effect of zero duration and amplifier,
            // which clears it.
            verify(player).addPotionEffect(new PotionEffect(type, 0, 0), true);
        }
        verifyUsedUp(Material.SLIME_BALL);
    }

    @Test
    void nothingHappensOnABlockOrWithAnUnknownItem() {
        // A click on a block is ignored even with a known item, and diamond is not a known item at
        // all.
        rightClick(Action.RIGHT_CLICK_BLOCK, Material.SUGAR);
        rightClick(Action.RIGHT_CLICK_AIR, Material.DIAMOND);
        verify(player, never()).sendMessage(anyString());
        verify(player, never()).addPotionEffect(any());
        // rightClick only asks the player for the held item, so any call on the inventory would
        // come from the plugin.
        verifyNoInteractions(inventory);
    }
}
