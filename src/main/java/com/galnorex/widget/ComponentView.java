/*
 * Links an Android view to the scene component it stands for.
 */
package com.galnorex.widget;

import com.galnorex.scene.engine.Component;

public interface ComponentView {

    public void bindComponent(Component g);

    public Component getComponent();

}
