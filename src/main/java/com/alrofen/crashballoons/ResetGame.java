/*
 * Restarts at the screen's current level: removes every stage actor, destroys each body in the
 * world, then calls startLevel with the unchanged level value.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

class ResetGame implements Runnable
{
    final GameScreen screen;

    ResetGame(GameScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        screen.stage.clear();

        Array<Body> bodies = new Array<Body>();
        screen.world.getBodies(bodies);
        for (Body body : bodies) {
            screen.world.destroyBody(body);
        }

        screen.startLevel(screen.level);
    }
}
