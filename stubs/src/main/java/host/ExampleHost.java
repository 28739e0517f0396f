// Example host: stands in for Fabric Loader with a Minecraft client and its built-in server; loads the mod through fabric.mod.json and takes typed lines.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class ExampleHost {
    private ExampleHost() {}

    public static CommandDispatcher<CommandSourceStack> startMod() throws ReflectiveOperationException {
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json")))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        for (String side : new String[]{"main", "client"}) {
            // Each entry is read as a plain class name with a no-argument constructor; Fabric
            // Loader also accepts Class::member references and objects that name an adapter and a
            // value.
            for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
                if (entrypoint instanceof ModInitializer main) main.onInitialize();
                else ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // The registry-access argument is null here, where Fabric passes a real command build
        // context, so a command that reads registries from it gets null.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, Commands.CommandSelection.INTEGRATED);
        return dispatcher;
    }

    public static void main(String[] args) throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = startMod();
        ServerLevel level = new ServerLevel(Identifier.withDefaultNamespace("overworld"), 0L);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(0.5, 64.0, 0.5);
        level.addFreshEntity(player);
        ServerPlayerEvents.JOIN.invoker().onJoin(player);
        CommandSourceStack source = new CommandSourceStack(player, level, new PermissionSet(Permissions.COMMANDS_MODERATOR), System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println("> " + line);
            String[] words = line.trim().split(" +");
            if (line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1), source);
                } catch (CommandSyntaxException exception) {
                    System.out.println(exception.getMessage());
                }
            } else if (words.length == 2 && words[0].equals("tick")) {
                for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                    level.tick();
                }
                StringBuilder status = new StringBuilder(String.format(Locale.ROOT, "time %d; health %.1f; effects %s; attached %s",
                        level.getGameTime(), player.getHealth(), player.getActiveEffects(), player.attachedValues()));
                for (Entity demon : level.getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(1.0e6), entity -> entity != player)) {
                    status.append(String.format(Locale.ROOT, "; %s at %.1f %.1f %.1f", demon.getType().key().identifier(), demon.getX(), demon.getY(), demon.getZ()));
                }
                System.out.println(status);
            } else if (words.length == 2 && words[0].equals("use") && BuiltInRegistries.ITEM.getValue(Identifier.parse(words[1])) != null) {
                List<ItemStack> items = player.getInventory().getNonEquipmentItems();
                items.add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(words[1]))));
                player.getInventory().selected = items.size() - 1;
                System.out.println(items.getLast().getItem().use(level, player, InteractionHand.MAIN_HAND));
            } else {
                System.out.println("Type /command, tick N or use ITEM_ID with a registered item");
            }
        }
        ServerPlayerEvents.LEAVE.invoker().onLeave(player);
        player.discard();
        // No SERVER_STARTING or SERVER_STARTED event is fired before this, unlike a real server
        // start.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(new MinecraftServer());
    }
}
