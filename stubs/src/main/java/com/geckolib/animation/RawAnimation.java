// Stand-in for GeckoLib's RawAnimation.
package com.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();
    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation thenLoop(String animationName) { stages.add(new Stage(animationName, true)); return this; }
    public RawAnimation thenPlay(String animationName) { stages.add(new Stage(animationName, false)); return this; }
    public List<Stage> getAnimationStages() { return stages; }
    /**
     * Keeps only a loop flag, not GeckoLib's loop types.
     */
    public record Stage(String animationName, boolean loop) {}
}
