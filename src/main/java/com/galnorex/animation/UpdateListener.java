/*
 * Child animator of a ComponentAnimation; each value it produces is written straight to the owning
 * component's scale.
 */
package com.galnorex.animation;

import com.galnorex.animation2.BaseAnimator;

class UpdateListener extends BaseAnimator {
    final ComponentAnimation owner;

    UpdateListener(ComponentAnimation owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void applyValue(float value, float duration) {
        this.owner.component.setScale(value);
    }
}
