/*
 * Checks the client side: the title screen that replaces the vanilla one, and the flashlight's
 * light cone with its light-coordinate hook. It also covers the night fog and lightmap hooks, the
 * demon's animation controllers, and that the asset and config files name classes and animations
 * the code really has. Mixin handlers are private, so each test looks them up by reflection and
 * calls them with hand-built callback objects. Before each test, the client gets a level and a
 * local player whose eye is at 0.5, 65.62, 0.5.
 */
package com.zallarel.client;

import static org.junit.jupiter.api.Assertions.*;

import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.RawAnimation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zallarel.TestWorld;
import com.zallarel.ZallarelEntities;
import com.zallarel.client.mixin.FlashlightLightMixin;
import com.zallarel.client.mixin.FogRendererMixin;
import com.zallarel.client.mixin.LightmapMixin;
import com.zallarel.client.render.DemonRenderer;
import com.zallarel.client.screen.ZallarelTitleScreen;
import com.zallarel.entity.DemonEntity;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.core.OwoUIGraphics;
import io.wispforest.owo.ui.core.ParentUIComponent;
import io.wispforest.owo.ui.core.UIComponent;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class ZallarelClientTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    @BeforeEach
    void startClient() {
        // Loading TestWorld runs the main and client entrypoints.
        assertNotNull(TestWorld.DISPATCHER);
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer();
        // Every flashlight distance below is measured from this eye position.
        minecraft.player.eyePosition = new Vec3(0.5, 65.62, 0.5);
    }

    @Test
    void titleScreenReplacesTheVanillaOneAndItsButtonsOpenTheirScreens() {
        minecraft.gui.setScreen(new TitleScreen());
        // Opening the vanilla title screen yields the mod's screen instead.
        ZallarelTitleScreen screen = assertInstanceOf(ZallarelTitleScreen.class, minecraft.gui.screen);
        // flatten lists components parent first, so labels and buttons come out in layout order.
        List<UIComponent> components = flatten(screen.uiAdapter.rootComponent);
        assertEquals(List.of("ENTER IF YOU MUST", "THE FOREST IS QUIET", "Then the footsteps stop.\n\nThe dark is not empty, and the woods remember every encounter.",
                "LISTEN BEFORE YOU RUN."), labels(components));
        List<ButtonComponent> buttons = components.stream().filter(ButtonComponent.class::isInstance).map(ButtonComponent.class::cast).toList();
        assertEquals(List.of("SINGLEPLAYER", "MULTIPLAYER", "OPTIONS", "QUIT GAME"), buttons.stream().map(b -> b.getMessage().getString()).toList());
        // One frame runs the backdrop, panel and button drawing.
        screen.render(new OwoUIGraphics(), 0, 0, 0.0F);
        // Each button opens its screen in place of the current one; the last button stops the
        // client.
        buttons.get(0).onPress();
        assertInstanceOf(SelectWorldScreen.class, minecraft.gui.screen);
        buttons.get(1).onPress();
        assertInstanceOf(JoinMultiplayerScreen.class, minecraft.gui.screen);
        buttons.get(2).onPress();
        assertInstanceOf(OptionsScreen.class, minecraft.gui.screen);
        buttons.get(3).onPress();
        assertFalse(minecraft.running);

        // Narrower than 760, the lore panel is left out.
        minecraft.gui.width = 640;
        minecraft.gui.setScreen(new TitleScreen());
        // Only the heading remains, so the tagline, lore text and footer labels all belong to the
        // lore panel.
        assertEquals(List.of("ENTER IF YOU MUST"), labels(flatten(((ZallarelTitleScreen) minecraft.gui.screen).uiAdapter.rootComponent)));
    }

    @Test
    void flashlightLightsTheConeAheadAndFadesWithDistance() {
        // The eye is at x 0.5, z 0.5, so (0, 65, 1) is right in front along +z and gets 14 or
        // more.
        assertTrue(ZallarelClient.flashlightEmissionAt(new BlockPos(0, 65, 1)) >= 14);
        // About 12 blocks further along the same line, the beam has faded to 7.
        assertEquals(7, ZallarelClient.flashlightEmissionAt(new BlockPos(0, 65, 12)));
        // Six blocks to the side at z 3 falls outside the cone and gets 0.
        assertEquals(0, ZallarelClient.flashlightEmissionAt(new BlockPos(6, 65, 3)));
        // At about 24 blocks, the beam no longer reaches.
        assertEquals(0, ZallarelClient.flashlightEmissionAt(new BlockPos(0, 65, 25)));
        minecraft.player = null;
        // With no local player, there is no beam.
        assertEquals(0, ZallarelClient.flashlightEmissionAt(new BlockPos(0, 65, 1)));
    }

    @Test
    void flashlightMixinRaisesOnlyTheBlockLightOfTheClientLevel() throws ReflectiveOperationException {
        // The handler is private and static, hence setAccessible and invoke with a null receiver.
        Method handler = FlashlightLightMixin.class.getDeclaredMethod("zallarel$applyFlashlightLight", BlockAndLightGetter.class, BlockPos.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        // The beam gives 7 at this block.
        BlockPos pos = new BlockPos(0, 65, 12);
        // The client level, and a bare getter that uses only the interface defaults.
        for (BlockAndLightGetter getter : List.of(minecraft.level, new BlockAndLightGetter() {})) {
            for (int vanillaBlock : new int[]{3, 10}) {
                // The callback starts with vanilla block light and sky light 15 packed together,
                // as the hook receives them.
                CallbackInfoReturnable<Integer> light = new CallbackInfoReturnable<>("getLightCoords", true, LightCoordsUtil.pack(vanillaBlock, 15));
                handler.invoke(null, getter, pos, light);
                // Only the client level is changed, and only upward: 3 becomes 7 while 10 stays
                // 10, and sky light stays 15.
                int expected = getter == minecraft.level ? Math.max(vanillaBlock, 7) : vanillaBlock;
                assertEquals(LightCoordsUtil.pack(expected, 15), light.getReturnValue());
            }
        }
    }

    @Test
    void nightFogIsShorterAndDarkerAndDayFogIsUntouched() throws ReflectiveOperationException {
        Method handler = FogRendererMixin.class.getDeclaredMethod("zallarel$applyNightFog", Camera.class, int.class, DeltaTracker.class, float.class, ClientLevel.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        // The handler is an instance method, so an empty anonymous subclass supplies a receiver.
        FogRendererMixin mixin = new FogRendererMixin() {};
        // 6000 serves as day and 18000 as night, the hook's two cases.
        for (long time : new long[]{6000L, 18000L}) {
            minecraft.level.clockTime = time;
            FogData fog = new FogData();
            fog.color.set(0.5F, 0.6F, 0.7F, 1.0F);
            fog.environmentalEnd = 100.0F;
            fog.renderDistanceStart = 150.0F;
            fog.renderDistanceEnd = 192.0F;
            // The fog data travels in the callback, and the handler edits it in place.
            handler.invoke(mixin, new Camera(), 12, new DeltaTracker(), 0.0F, minecraft.level, new CallbackInfoReturnable<>("setupFog", false, fog));
            boolean night = time == 18000L;
            // At night the distances become 28, 44 and 56, and red drops from 0.5 to 0.005, a
            // hundredth; by day all values stay as set.
            assertEquals(night ? 28.0F : 100.0F, fog.environmentalEnd);
            assertEquals(night ? 44.0F : 150.0F, fog.renderDistanceStart);
            assertEquals(night ? 56.0F : 192.0F, fog.renderDistanceEnd);
            assertEquals(night ? 0.005F : 0.5F, fog.color.x(), 1.0e-6F);
        }
    }

    @Test
    void nightLightmapKeepsOnePointFivePercentOfTheSky() throws ReflectiveOperationException {
        Method handler = LightmapMixin.class.getDeclaredMethod("zallarel$darkenNightLightmap", LightmapRenderState.class, float.class, CallbackInfo.class);
        handler.setAccessible(true);
        // The same state is passed by day and then by night, so the night result starts from the
        // untouched 1.0.
        LightmapRenderState state = new LightmapRenderState();
        state.skyFactor = 1.0F;
        state.ambientColor = new Vector3f(1.0F);
        minecraft.level.clockTime = 6000L;
        handler.invoke(new LightmapMixin() {}, state, 0.0F, new CallbackInfo("extract", false));
        assertEquals(1.0F, state.skyFactor);
        minecraft.level.clockTime = 18000L;
        handler.invoke(new LightmapMixin() {}, state, 0.0F, new CallbackInfo("extract", false));
        // Night scales the sky factor from 1.0 to 0.015, and the ambient green to the same value.
        assertEquals(0.015F, state.skyFactor, 1.0e-6F);
        assertEquals(0.015F, state.ambientColor.y(), 1.0e-6F);
    }

    @Test
    void movementAndActionControllersPickTheDemonsAnimations() throws CommandSyntaxException {
        // This test builds its own server world so it can summon a demon and drive its animation
        // manager.
        TestWorld world = new TestWorld();
        DemonEntity demon = world.summon();
        AnimatableManager animations = demon.getAnimatableInstanceCache().getManager();
        demon.setTarget(world.player);
        // With the target set, frame(false) selects crouch and frame(true) selects walk on the
        // movement controller.
        animations.frame(false);
        assertEquals("animation.zallarel_demon.crouch", playing(animations, "movement"));
        animations.frame(true);
        assertEquals("animation.zallarel_demon.walk", playing(animations, "movement"));
        // With the player moved 30 blocks away, one tick switches the demon to stalking, which the
        // movement controller picks up.
        world.player.setPos(30.5, 64.0, 0.5);
        world.tick(1);
        animations.frame(true);
        assertEquals("animation.zallarel_demon.stalk", playing(animations, "movement"));
        // Attacks and retreats play on the separate actions controller.
        demon.doHurtTarget(world.level, world.player);
        assertEquals("animation.zallarel_demon.attack", playing(animations, "actions"));
        demon.forceRetreat(world.player);
        animations.frame(false);
        assertEquals("animation.zallarel_demon.retreat", playing(animations, "actions"));
    }

    @Test
    void rendererFindsItsAssetsAndTheFilesNameWhatTheCodeUses() throws ReflectiveOperationException {
        // The renderer registered for the demon type builds a DemonRenderer from a context.
        assertInstanceOf(DemonRenderer.class, EntityRendererRegistry.get(ZallarelEntities.DEMON).create(new EntityRendererProvider.Context()));
        JsonObject animations = json("/assets/zallarel/geckolib/animations/entity/demon.animation.json").getAsJsonObject("animations");
        int checked = 0;
        // Static RawAnimation fields are read with a null receiver. Each stage's name must exist
        // in the animation file, and the file must carry a loop key exactly when the stage loops.
        for (Field field : DemonEntity.class.getDeclaredFields()) {
            if (field.getType() == RawAnimation.class) {
                field.setAccessible(true);
                for (RawAnimation.Stage stage : ((RawAnimation) field.get(null)).getAnimationStages()) {
                    JsonObject animation = animations.getAsJsonObject(stage.animationName());
                    assertEquals(stage.loop(), animation.has("loop"), stage.animationName());
                    checked++;
                }
            }
        }
        // Seven stages in all are checked across those fields.
        assertEquals(7, checked);
        JsonObject mixins = json("/zallarel.mixins.json");
        for (JsonElement name : mixins.getAsJsonArray("client")) {
            // Each listed client mixin must be a loadable class in the declared package, and there
            // must be exactly three.
            Class.forName(mixins.get("package").getAsString() + "." + name.getAsString());
        }
        assertEquals(3, mixins.getAsJsonArray("client").size());
        JsonObject entrypoints = json("/fabric.mod.json").getAsJsonObject("entrypoints");
        // The first main and client entrypoint classes must construct without arguments and
        // implement the matching initializer.
        assertInstanceOf(ModInitializer.class, Class.forName(entrypoints.getAsJsonArray("main").get(0).getAsString()).getConstructor().newInstance());
        assertInstanceOf(ClientModInitializer.class, Class.forName(entrypoints.getAsJsonArray("client").get(0).getAsString()).getConstructor().newInstance());
    }

    private JsonObject json(String resource) {
        // Resource paths are absolute from the classpath root.
        return JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream(resource))).getAsJsonObject();
    }

    private static String playing(AnimatableManager animations, String controller) {
        // Returns the name of the first stage of the animation that the named controller is
        // currently playing.
        return animations.getController(controller).getCurrentAnimation().getAnimationStages().getFirst().animationName();
    }

    private static List<String> labels(List<UIComponent> components) {
        return components.stream().filter(LabelComponent.class::isInstance).map(c -> ((LabelComponent) c).text().getString()).toList();
    }

    /**
     * Walks depth-first, adding each child before its own children, so the result follows layout
     * order.
     */
    private static List<UIComponent> flatten(ParentUIComponent parent) {
        List<UIComponent> all = new ArrayList<>();
        for (UIComponent child : parent.children) {
            all.add(child);
            if (child instanceof ParentUIComponent nested) {
                all.addAll(flatten(nested));
            }
        }
        return all;
    }
}
