/*
 * Dialog whose preferred width follows the screen unless wrap is set. The width comes from
 * ScreenScale's static size, so computeSizes must have run first or the width is 0. On a
 * 480-pixel-wide screen it is 432.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

class ScaledDialog extends Dialog
{
    final MenuScreen menu;
    final boolean wrap;

    ScaledDialog(MenuScreen menu, String title, Window.WindowStyle windowStyle, boolean wrap)
    {
        super(title, windowStyle);
        this.menu = menu;
        this.wrap = wrap;
    }

    @Override
    public float getPrefWidth()
    {
        // 90% of the screen wide, or as wide as the content when wrapping.
        if (wrap) {
            return super.getPrefWidth();
        }
        return ScreenScale.scaledWidth(90);
    }
}
