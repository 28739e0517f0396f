// Stand-in for GeckoLib's AnimationController: its handler or a triggered animation sets the current animation.
package com.geckolib.animation;

import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;

import java.util.HashMap;
import java.util.Map;

public final class AnimationController<T> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    private RawAnimation currentAnimation;
    public AnimationController(String name, AnimationStateHandler<T> handler) { this(name, 0, handler); }

    /**
     * transitionTicks is ignored here; GeckoLib uses it to blend between animations.
     */
    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String name() { return name; }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerable.put(animName, animation);
        return this;
    }

    public void triggerAnim(String animName) { currentAnimation = triggerable.get(animName); }
    public RawAnimation getCurrentAnimation() { return currentAnimation; }

    @SuppressWarnings("unchecked")
    public void process(Object animatable, boolean moving) {
        AnimationTest<T> test = new AnimationTest<>((T) animatable, moving);
        // A triggered animation is replaced here on the next CONTINUE, while GeckoLib plays it out
        // first.
        if (handler.handle(test) == PlayState.CONTINUE) currentAnimation = test.animation();
    }

    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationTest<A> state);
    }
}
