package com.welrobex.Teddybearlivewallpaper;

import unnamed.Actor;
import unnamed.ActorFactory;
import unnamed.ActorSurfaceView;
import unnamed.LiveWallpaperService;
import unnamed.Prefs;

/**
 * The live wallpaper the system binds. Its renderer follows the actor state and background chosen
 * in the picker.
 */
public class WallpaperImplementation extends LiveWallpaperService {

    @Override
    public ActorSurfaceView createRenderer() {
        ActorSurfaceView renderer = new ActorSurfaceView(this) {
            @Override
            public Actor getNewActor() {
                Actor actor = ActorFactory.create();
                actor.setState(Prefs.getActorState());
                return actor;
            }
        };
        renderer.setBackgroundType(Prefs.getBackgroundState());
        return renderer;
    }
}
