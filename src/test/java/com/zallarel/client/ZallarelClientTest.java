package com.zallarel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallarel.TestWorld;
import com.zallarel.client.mixin.FlashlightLightMixin;
import com.zallarel.client.mixin.FogRendererMixin;
import com.zallarel.client.mixin.LightmapMixin;
import com.zallarel.client.screen.ZallarelTitleScreen;

import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.core.OwoUIGraphics;
import io.wispforest.owo.ui.core.ParentUIComponent;
import io.wispforest.owo.ui.core.UIComponent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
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
        assertTrue(TestWorld.DISPATCHER != null);
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer();
        minecraft.player.eyePosition = new Vec3(0.5, 65.62, 0.5);
        minecraft.player.viewVector = new Vec3(0.0, 0.0, 1.0);
    }

    @Test
    void titleScreenReplacesTheVanillaOneAndItsButtonsOpenTheirScreens() {
        minecraft.gui.setScreen(new TitleScreen());
        ZallarelTitleScreen screen = assertInstanceOf(ZallarelTitleScreen.class, minecraft.gui.screen);
        List<UIComponent> components = flatten(screen.uiAdapter.rootComponent);
        List<String> labels = components.stream().filter(LabelComponent.class::isInstance).map(c -> ((LabelComponent) c).text().getString()).toList();
        List<ButtonComponent> buttons = components.stream().filter(ButtonComponent.class::isInstance).map(ButtonComponent.class::cast).toList();
        assertTrue(labels.contains("ENTER IF YOU MUST"));
        assertTrue(labels.contains("THE FOREST IS QUIET"));
        assertEquals(List.of("SINGLEPLAYER", "MULTIPLAYER", "OPTIONS", "QUIT GAME"), buttons.stream().map(b -> b.getMessage().getString()).toList());
        // One frame runs the backdrop, panel and button drawing.
        screen.render(new OwoUIGraphics(), 0, 0, 0.0F);

        buttons.get(0).onPress();
        assertInstanceOf(SelectWorldScreen.class, minecraft.gui.screen);
        buttons.get(1).onPress();
        assertInstanceOf(JoinMultiplayerScreen.class, minecraft.gui.screen);
        buttons.get(2).onPress();
        assertInstanceOf(OptionsScreen.class, minecraft.gui.screen);
        buttons.get(3).onPress();
        assertFalse(minecraft.running);

        // A screen narrower than 760 has no lore panel.
        minecraft.gui.width = 640;
        minecraft.gui.setScreen(new TitleScreen());
        ZallarelTitleScreen narrow = assertInstanceOf(ZallarelTitleScreen.class, minecraft.gui.screen);
        assertFalse(flatten(narrow.uiAdapter.rootComponent).stream()
                .anyMatch(c -> c instanceof LabelComponent label && label.text().getString().equals("THE FOREST IS QUIET")));
    }

    @Test
    void flashlightLightsTheConeAheadAndFadesWithDistance() {
        assertTrue(ZallarelClient.flashlightEmissionAt(new BlockPos(0, 65, 1)) >= 14);
        assertEquals(7, ZallarelClient.flashlightEmissionAt(new BlockPos(0, 65, 12)));
        assertEquals(0, ZallarelClient.flashlightEmissionAt(new BlockPos(6, 65, 3)));
        assertEquals(0, ZallarelClient.flashlightEmissionAt(new BlockPos(0, 65, 25)));
        minecraft.player = null;
        assertEquals(0, ZallarelClient.flashlightEmissionAt(new BlockPos(0, 65, 1)));
    }

    @Test
    void flashlightMixinRaisesOnlyTheBlockLightOfTheClientLevel() throws ReflectiveOperationException {
        Method handler = FlashlightLightMixin.class.getDeclaredMethod("zallarel$applyFlashlightLight", BlockAndLightGetter.class, BlockPos.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        BlockPos ahead = new BlockPos(0, 65, 12);
        int[][] cases = {{3, 15, 7}, {10, 4, 10}};
        for (int[] vanillaBlockSkyExpected : cases) {
            CallbackInfoReturnable<Integer> light = new CallbackInfoReturnable<>("getLightCoords", true, LightCoordsUtil.pack(vanillaBlockSkyExpected[0], vanillaBlockSkyExpected[1]));
            handler.invoke(null, minecraft.level, ahead, light);
            assertEquals(LightCoordsUtil.pack(vanillaBlockSkyExpected[2], vanillaBlockSkyExpected[1]), light.getReturnValue());
        }
        CallbackInfoReturnable<Integer> other = new CallbackInfoReturnable<>("getLightCoords", true, LightCoordsUtil.pack(0, 0));
        handler.invoke(null, new BlockAndLightGetter() {
        }, ahead, other);
        assertEquals(0, other.getReturnValue());
    }

    @Test
    void nightFogIsShorterAndDarkerAndDayFogIsUntouched() throws ReflectiveOperationException {
        Method handler = FogRendererMixin.class.getDeclaredMethod("zallarel$applyNightFog", Camera.class, int.class, DeltaTracker.class, float.class, ClientLevel.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        FogRendererMixin mixin = new FogRendererMixin() {
        };
        minecraft.level.clockTime = 6000L;
        FogData day = fog();
        handler.invoke(mixin, new Camera(), 12, new DeltaTracker(), 0.0F, minecraft.level, new CallbackInfoReturnable<>("setupFog", false, day));
        assertEquals(fog().environmentalEnd, day.environmentalEnd);
        assertEquals(0.5F, day.color.x());

        minecraft.level.clockTime = 18000L;
        FogData night = fog();
        handler.invoke(mixin, new Camera(), 12, new DeltaTracker(), 0.0F, minecraft.level, new CallbackInfoReturnable<>("setupFog", false, night));
        assertEquals(28.0F, night.environmentalEnd);
        assertEquals(56.0F, night.renderDistanceEnd);
        assertEquals(44.0F, night.renderDistanceStart);
        assertEquals(0.005F, night.color.x(), 1.0e-6F);
    }

    @Test
    void nightLightmapKeepsOnePointFivePercentOfTheSky() throws ReflectiveOperationException {
        Method handler = LightmapMixin.class.getDeclaredMethod("zallarel$darkenNightLightmap", LightmapRenderState.class, float.class, CallbackInfo.class);
        handler.setAccessible(true);
        LightmapMixin mixin = new LightmapMixin() {
        };
        LightmapRenderState state = new LightmapRenderState();
        state.skyFactor = 1.0F;
        state.ambientColor = new Vector3f(1.0F);
        minecraft.level.clockTime = 6000L;
        handler.invoke(mixin, state, 0.0F, new CallbackInfo("extract", false));
        assertEquals(1.0F, state.skyFactor);
        minecraft.level.clockTime = 18000L;
        handler.invoke(mixin, state, 0.0F, new CallbackInfo("extract", false));
        assertEquals(0.015F, state.skyFactor, 1.0e-6F);
        assertEquals(0.015F, state.ambientColor.y(), 1.0e-6F);
    }

    private static FogData fog() {
        FogData fog = new FogData();
        fog.color.set(0.5F, 0.6F, 0.7F, 1.0F);
        fog.environmentalEnd = 100.0F;
        fog.renderDistanceStart = 150.0F;
        fog.renderDistanceEnd = 192.0F;
        fog.skyEnd = 192.0F;
        fog.cloudEnd = 192.0F;
        return fog;
    }

    private static List<UIComponent> flatten(ParentUIComponent parent) {
        List<UIComponent> all = new ArrayList<>(parent.children);
        for (UIComponent child : parent.children) {
            if (child instanceof ParentUIComponent nested) {
                all.addAll(flatten(nested));
            }
        }
        return all;
    }
}
