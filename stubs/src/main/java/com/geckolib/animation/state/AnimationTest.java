// Stand-in for GeckoLib's AnimationTest.
package com.geckolib.animation.state;

import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

public final class AnimationTest<T> {
    private final T animatable;
    private final boolean moving;
    private RawAnimation animation;
    public AnimationTest(T animatable, boolean moving) { this.animatable = animatable; this.moving = moving; }
    public T animatable() { return animatable; }
    public boolean isMoving() { return moving; }
    public RawAnimation animation() { return animation; }
    public PlayState setAndContinue(RawAnimation animation) { this.animation = animation; return PlayState.CONTINUE; }
}
