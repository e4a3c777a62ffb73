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
        // All four band values return to zero before the stage and the world are emptied.
        screen.bandFirst.value = 0f;
        screen.bandSecond.value = 0f;
        screen.bandThird.value = 0f;
        screen.bandFourth.value = 0f;
        screen.stage.clear();
        // The body list is copied before destroying, as the world's own list changes on each
        // destroy.
        Array<Body> bodies = new Array<Body>();
        screen.world.getBodies(bodies);
        for (Body body : bodies) {
            screen.world.destroyBody(body);
        }
    }
}
