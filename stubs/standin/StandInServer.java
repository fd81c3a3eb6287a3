/*
 * Stand-in for a Paper server (not shipped in the jar). It loads the plug-in that plugin.yml names,
 * as a real server does, and then takes typed lines in place of players and the console:
 * join <name> [address], quit <name>, chat <name> <text>, cmd <name> /<command> [args],
 * click <name> <slot>, op <name>, perm <name> <permission>, tick <n>, stop; any other line is a
 * console command. See the README.
 */
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.papermc.paper.event.player.AsyncChatEvent;
import net.kyori.adventure.text.Component;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs a plug-in in one process by acting as its server, plugin manager and scheduler at once: the
 * constructor reads plugin.yml, creates the main class, records the declared commands and calls
 * onEnable, and then line turns each typed line into events or command dispatches. Events go
 * through callEvent to handlers kept sorted by priority, and the join, quit, chat and command
 * paths check the login result, message or cancel flag before acting. Online players, ops,
 * permissions and bans sit in maps keyed by lowercase names, so names match regardless of case.
 * Time moves only through tick, which runs due timer tasks in the order they fall due.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final PrintStream out;

    private final JavaPlugin plugin;

    private final Map<String, Plugin> plugins = new HashMap<>();

    private final Map<String, PluginCommand> commands = new HashMap<>();

    private final List<Handler> handlers = new ArrayList<>();

    private final List<Task> tasks = new ArrayList<>();

    private final Map<String, Online> online = new LinkedHashMap<>();

    private final Set<String> ops = new HashSet<>();

    private final Map<String, Set<String>> permissions = new HashMap<>();

    private final Map<BanList.Type, Bans> banLists = new EnumMap<>(BanList.Type.class);

    private final CommandSender console = new Console();

    private long currentTick;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StandInServer server = new StandInServer(
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); )
            server.line(line);
        server.stop();
    }

    /** Loads and enables the plug-in from plugin.yml; everything it shows goes to out. */
    public StandInServer(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(this);
        for (BanList.Type type : BanList.Type.values())
            banLists.put(type, new Bans());
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name);
        plugins.put(name, plugin);
        if (description.get("commands") instanceof Map<?, ?> declared)
            declared.keySet().forEach(command -> commands.put(command.toString().toLowerCase(),
                    new PluginCommand(command.toString(), plugin)));
        plugin.onEnable();
    }

    /** Takes one typed line, as listed at the top of this file. */
    public void line(String line) {
        String[] words = line.trim().split(" +", 3);
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words[1], words.length > 2 ? words[2] : "127.0.0.1");
                case "quit" -> quit(player(words[1]));
                case "chat" -> chat(player(words[1]), words[2]);
                case "cmd" -> command(player(words[1]), words[2]);
                case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
                case "op" -> ops.add(words[1].toLowerCase());
                case "perm" -> permissions.computeIfAbsent(words[1].toLowerCase(), k -> new HashSet<>()).add(words[2]);
                case "tick" -> tick(Long.parseLong(words[1]));
                default -> dispatchCommand(console, line.trim());
            }
        } catch (RuntimeException e) {
            out.println("[error] " + e);
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    private Online player(String name) {
        Online player = online.get(name.toLowerCase());
        if (player == null)
            throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private void join(String name, String address) {
        Online player;
        try {
            player = new Online(name, new InetSocketAddress(InetAddress.getByName(address), 25565));
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
        // As a real server does, a banned name or address is refused before the plug-ins see the login.
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        BanEntry nameBan = banLists.get(BanList.Type.NAME).getBanEntry(name);
        BanEntry addressBan = banLists.get(BanList.Type.IP).getBanEntry(address(player));
        if (nameBan != null)
            login.disallow(PlayerLoginEvent.Result.KICK_BANNED,
                    "You are banned from this server.\nReason: " + nameBan.getReason());
        else if (addressBan != null)
            login.disallow(PlayerLoginEvent.Result.KICK_BANNED,
                    "Your IP address is banned from this server.\nReason: " + addressBan.getReason());
        callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            out.println("[kick " + name + "] " + ChatColor.stripColor(login.getKickMessage()));
            return;
        }
        online.put(name.toLowerCase(), player);
        PlayerJoinEvent join = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        callEvent(join);
        if (join.getJoinMessage() != null)
            broadcastMessage(join.getJoinMessage());
    }

    private void quit(Online player) {
        PlayerQuitEvent quit = new PlayerQuitEvent(player, ChatColor.YELLOW + player.name + " left the game");
        callEvent(quit);
        online.remove(player.name.toLowerCase());
        if (quit.getQuitMessage() != null)
            broadcastMessage(quit.getQuitMessage());
    }

    private void chat(Online player, String text) {
        // Paper fires this event off the main thread; here it runs synchronously on the thread
        // that reads input.
        AsyncChatEvent chat = new AsyncChatEvent(player, Component.text(text));
        callEvent(chat);
        if (!chat.isCancelled())
            broadcastMessage("<" + player.name + "> " + text);
    }

    private void command(Online player, String text) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
        callEvent(event);
        if (!event.isCancelled())
            dispatchCommand(player, text.startsWith("/") ? text.substring(1) : text);
    }

    private void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null)
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void click(Online player, int slot) {
        if (player.view == null)
            throw new IllegalStateException(player.name + " has no inventory open");
        callEvent(new InventoryClickEvent(player.view, slot));
    }

    /** Runs, in order, every scheduled task that falls due in the next n ticks. */
    private void tick(long n) {
        long end = currentTick + n;
        while (true) {
            Task due = tasks.stream().filter(task -> task.next <= end)
                    .min(Comparator.comparingLong(task -> task.next)).orElse(null);
            if (due == null)
                break;
            currentTick = due.next;
            due.next += Math.max(1, due.period);
            due.task.run();
        }
        currentTick = end;
    }

    private static String address(Player player) {
        return player.getAddress().getAddress().getHostAddress();
    }

    // ================= Server =================

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact name, ignoring case; Paper's getPlayer also falls back to an online name
        // that starts with the given text.
        return online.get(name.toLowerCase());
    }

    @Override
    public BanList getBanList(BanList.Type type) {
        return banLists.get(type);
    }

    @Override
    public int broadcastMessage(String message) {
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted and the owner is ignored, unlike Paper, which throws
        // IllegalArgumentException when the size is not a multiple of 9.
        return new Chest(title, new ItemStack[size]);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    // ================= PluginManager =================

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found here; Bukkit also registers an annotated method that is
        // not public.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1)
                handlers.add(new Handler(listener, method, handler.priority()));
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method.getParameterTypes()[0].isInstance(event))
                continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
                out.println("[error] " + event.getClass().getSimpleName() + " failed in "
                        + handler.listener.getClass().getSimpleName() + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ================= BukkitScheduler =================

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        Task scheduled = new Task(task, currentTick + delay, period);
        tasks.add(scheduled);
        return scheduled;
    }

    // ================= What the server holds =================

    private record Handler(Listener listener, Method method, EventPriority priority) {
    }

    private static final class Task implements BukkitTask {

        private final Runnable task;

        private long next;

        private final long period;

        private Task(Runnable task, long next, long period) {
            this.task = task;
            this.next = next;
            this.period = period;
        }
    }

    private record Ban(String getReason) implements BanEntry {
    }

    private static final class Bans implements BanList {

        private final Map<String, Ban> entries = new HashMap<>();

        @Override
        public BanEntry getBanEntry(String target) {
            return entries.get(target.toLowerCase());
        }

        @Override
        public BanEntry addBan(String target, String reason, Date expires, String source) {
            // The expiry and source are dropped, so a ban here never lifts, unlike Bukkit, which
            // stops applying it once the expiry passes.
            Ban ban = new Ban(reason);
            entries.put(target.toLowerCase(), ban);
            return ban;
        }
    }

    private record Chest(String title, ItemStack[] slots) implements Inventory {

        @Override
        public int getSize() {
            return slots.length;
        }

        @Override
        public ItemStack getItem(int index) {
            return slots[index];
        }

        @Override
        public void setItem(int index, ItemStack item) {
            slots[index] = item;
        }

        @Override
        public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
            HashMap<Integer, ItemStack> leftOver = new HashMap<>();
            for (int i = 0; i < items.length; i++) {
                // Each item goes only into the first empty slot; Bukkit first tops up existing
                // stacks of a similar item.
                int free = Arrays.asList(slots).indexOf(null);
                if (free < 0)
                    leftOver.put(i, items[i]);
                else
                    slots[free] = items[i];
            }
            return leftOver;
        }
    }

    private record View(String getTitle, Player getPlayer, Chest chest) implements InventoryView {

        @Override
        public ItemStack getItem(int slot) {
            return chest.getItem(slot);
        }
    }

    private final class Console implements CommandSender {

        @Override
        public void sendMessage(String message) {
            out.println("[console] " + ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }
    }

    /** A player in offline mode: the UUID comes from the name, so it is the same at every join. */
    private final class Online implements Player {

        private final String name;

        private final InetSocketAddress address;

        private View view;

        private Online(String name, InetSocketAddress address) {
            this.name = name;
            this.address = address;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[to " + name + "] " + ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            return isOp() || permissions.getOrDefault(name.toLowerCase(), Set.of()).contains(permission);
        }

        @Override
        public boolean isOp() {
            return ops.contains(name.toLowerCase());
        }

        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public InetSocketAddress getAddress() {
            return address;
        }

        @Override
        public void kickPlayer(String message) {
            out.println("[kick " + name + "] " + ChatColor.stripColor(message));
            // Only PlayerQuitEvent is fired; a real server fires PlayerKickEvent first, and a
            // handler can cancel it.
            quit(this);
        }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(BaseComponent component) {
                    Online.this.sendMessage(component.toLegacyText());
                }
            };
        }

        /** Shows the inventory's title, then a line for each filled slot. */
        @Override
        public InventoryView openInventory(Inventory inventory) {
            Chest chest = (Chest) inventory;
            view = new View(chest.title(), this, chest);
            out.println("[inventory " + name + "] " + ChatColor.stripColor(chest.title()));
            for (int slot = 0; slot < chest.getSize(); slot++) {
                ItemStack item = chest.getItem(slot);
                if (item != null)
                    out.println("  slot " + slot + ": " + item.getType() + " "
                            + ChatColor.stripColor(item.getItemMeta().getDisplayName()));
            }
            return view;
        }
    }
}
