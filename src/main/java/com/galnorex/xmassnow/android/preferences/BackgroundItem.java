/*
 * A FlipSprite thumbnail that also carries the scene name written to preferences when it is
 * selected.
 */
package com.galnorex.xmassnow.android.preferences;

import com.galnorex.scene.engine.FlipSprite;
import com.galnorex.scene.engine.Scene;

public class BackgroundItem extends FlipSprite {

    private String sceneName;

    public BackgroundItem(Scene s, int resId, String name) {
        super(s, resId);
        sceneName = name;
    }

    public String getSceneName() {
        return sceneName;
    }
}
