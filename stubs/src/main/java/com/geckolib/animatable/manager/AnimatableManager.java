// Stand-in for GeckoLib's AnimatableManager.
package com.geckolib.animatable.manager;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animation.AnimationController;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AnimatableManager {
    private final GeoEntity animatable;
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoEntity animatable) {
        this.animatable = animatable;
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    public AnimationController<?> getController(String name) { return controllers.get(name); }
    /**
     * Runs each controller's handler once per call, in registration order, with no timing or
     * transitions.
     */
    public void frame(boolean moving) { controllers.values().forEach(controller -> controller.process(animatable, moving)); }

    public record ControllerRegistrar(Map<String, AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?> controller) {
            controllers.put(controller.name(), controller);
            return this;
        }
    }
}
