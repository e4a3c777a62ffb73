/*
 * Turns keys and touches into balloon play on the shared GameScreen. Back or Escape opens the
 * pause dialog. A touch spawns a balloon and stores it in inflatingBody, dragging moves that
 * balloon, and lifting calls releaseBalloon. Touch points are converted to stage coordinates
 * before use.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;

class GameInputListener extends InputAdapter
{
    final GameScreen screen;

    GameInputListener(GameScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public boolean keyDown(int keyCode)
    {
        switch (keyCode) {
            case Input.Keys.BACK:
            case Input.Keys.ESCAPE:
                screen.showPauseDialog();
                return true;
        }
        return super.keyDown(keyCode);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        // Only one balloon inflates at a time; further touches while inflatingBody is set spawn
        // nothing but are still reported as handled.
        if (screen.inflatingBody == null) {
            Vector2 coordinates = new Vector2(screenX, screenY);
            screen.stage.screenToStageCoordinates(coordinates);
            // A new balloon starts with a radius of 1.5 stage units.
            screen.inflatingBody = screen.spawnBalloon(coordinates.x, coordinates.y, 1.5f);
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        if (screen.inflatingBody != null) {
            Vector2 coordinates = new Vector2(screenX, screenY);
            screen.stage.screenToStageCoordinates(coordinates);

            // The clamp below keeps the whole circle inside the world. For example, with radius
            // 1.5 and worldWidth 10, x 0.4 becomes 1.5 and x 9.8 becomes 8.5.
            float radius = screen.inflatingBody.getFixtureList().first()
                    .getShape().getRadius();
            if (coordinates.x < radius) {
                coordinates.x = radius;
            } else if (coordinates.x > screen.worldWidth - radius) {
                coordinates.x = screen.worldWidth - radius;
            }

            if (coordinates.y < radius) {
                coordinates.y = radius;
            } else if (coordinates.y > screen.worldHeight - radius) {
                coordinates.y = screen.worldHeight - radius;
            }

            screen.inflatingBody.setTransform(coordinates.x, coordinates.y, 0f);
        }

        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        // Runs on every touch release, whether or not a balloon is inflating.
        screen.releaseBalloon();
        return true;
    }
}
