// Stand-in for GeckoLib's GeoEntity.
package com.geckolib.animatable;

import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;

public interface GeoEntity {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);
    AnimatableInstanceCache getAnimatableInstanceCache();

    /**
     * Unlike GeckoLib, nothing is synced, and a null controller name throws.
     */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManager().getController(controllerName).triggerAnim(animName);
    }
}
