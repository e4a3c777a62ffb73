/*
 * Empties the screen: removes every actor from the stage, then copies the world's body list into a
 * separate array and destroys each body in it.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

class ClearBodies implements Runnable
{
    final GameScreen screen;

    ClearBodies(GameScreen screen)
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
    }
}
