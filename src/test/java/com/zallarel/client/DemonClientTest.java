package com.zallarel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.RawAnimation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zallarel.TestWorld;
import com.zallarel.ZallarelEntities;
import com.zallarel.ZallarelEvents;
import com.zallarel.client.render.DemonRenderer;
import com.zallarel.entity.DemonEntity;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.junit.jupiter.api.Test;

class DemonClientTest {
    @Test
    void movementAndActionControllersPickTheDemonsAnimations() throws CommandSyntaxException {
        TestWorld world = new TestWorld();
        world.run("zallarel summon");
        DemonEntity demon = ZallarelEvents.activeDemon(world.level);
        AnimatableManager animations = demon.getAnimatableInstanceCache().getManager();
        demon.setTarget(world.player);
        animations.frame(false);
        assertEquals("animation.zallarel_demon.crouch", playing(animations, "movement"));
        animations.frame(true);
        assertEquals("animation.zallarel_demon.walk", playing(animations, "movement"));
        world.player.setPos(30.5, 64.0, 0.5);
        world.tick(1);
        animations.frame(true);
        assertEquals("animation.zallarel_demon.stalk", playing(animations, "movement"));

        demon.doHurtTarget(world.level, world.player);
        assertEquals("animation.zallarel_demon.attack", playing(animations, "actions"));
        demon.forceRetreat(world.player);
        animations.frame(false);
        assertEquals("animation.zallarel_demon.retreat", playing(animations, "actions"));
    }

    @Test
    void rendererFindsItsAssetsAndEveryAnimationStandsInTheFile() throws ReflectiveOperationException {
        assertTrue(TestWorld.DISPATCHER != null);
        assertInstanceOf(DemonRenderer.class, EntityRendererRegistry.get(ZallarelEntities.DEMON).create(new EntityRendererProvider.Context()));
        JsonObject file = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/assets/zallarel/geckolib/animations/entity/demon.animation.json")))
                .getAsJsonObject().getAsJsonObject("animations");
        int checked = 0;
        for (Field field : DemonEntity.class.getDeclaredFields()) {
            if (field.getType() == RawAnimation.class && Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                for (RawAnimation.Stage stage : ((RawAnimation) field.get(null)).getAnimationStages()) {
                    JsonObject animation = file.getAsJsonObject(stage.animationName());
                    assertEquals(stage.loop(), animation.has("loop") && animation.get("loop").getAsBoolean(), stage.animationName());
                    checked++;
                }
            }
        }
        assertEquals(7, checked);
    }

    @Test
    void metadataNamesMixinsAndEntrypointsThatExist() throws ClassNotFoundException {
        JsonObject mixins = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/zallarel.mixins.json"))).getAsJsonObject();
        assertEquals(3, mixins.getAsJsonArray("client").size());
        for (var name : mixins.getAsJsonArray("client")) {
            Class.forName(mixins.get("package").getAsString() + "." + name.getAsString());
        }
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
        assertEquals("zallarel", mod.get("id").getAsString());
        assertEquals("zallarel.mixins.json", mod.getAsJsonArray("mixins").get(0).getAsString());
    }

    private static String playing(AnimatableManager animations, String controller) {
        return animations.getController(controller).getCurrentAnimation().getAnimationStages().getFirst().animationName();
    }
}
