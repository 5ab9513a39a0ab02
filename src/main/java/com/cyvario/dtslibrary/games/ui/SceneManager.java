/*
 * Holds the game's scenes in insertion order and forwards per-frame update, drawing, touch and
 * termination to the one selected by index. An index of -1 means no scene is active, and then
 * every forwarding call does nothing.
 */
package com.cyvario.dtslibrary.games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.cyvario.dtslibrary.games.GameCore;
import com.cyvario.dtslibrary.games.ui.elements.Scene;

import java.util.ArrayList;

public class SceneManager {

    private GameCore gameCore;

    private ArrayList<Scene> scenes = new ArrayList<>();

    private Context context;

    /**
     * Position in scenes, not range-checked; an index past the list makes the forwarding calls
     * throw IndexOutOfBoundsException from ArrayList.get.
     */
    private int activeSceneIndex;

    public SceneManager(Context context) {
        this.context = context;
        this.activeSceneIndex = -1;
    }

    public GameCore getGameCore() {
        return gameCore;
    }

    public ArrayList<Scene> getScenes() {
        return scenes;
    }

    public void setGameCore(GameCore gameCore) {
        this.gameCore = gameCore;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getActiveSceneIndex() {
        return activeSceneIndex;
    }

    public void setActiveSceneIndex(int activeSceneIndex) {
        this.activeSceneIndex = activeSceneIndex;
    }

    /**
     * A scene's index is its insertion position, which is the value setActiveSceneIndex expects.
     */
    public void addScene(Scene scene) {
        scenes.add(scene);
    }

    public void update() {
        if (this.activeSceneIndex != -1) {
            this.scenes.get(this.activeSceneIndex).update();
        }
    }

    public void update(long deltaTime) {
        if (this.activeSceneIndex != -1) {
            this.scenes.get(this.activeSceneIndex).update(deltaTime);
        }
    }

    public void receiveTouch(MotionEvent event) {
        if (this.activeSceneIndex != -1) {
            this.scenes.get(this.activeSceneIndex).receiveTouch(event);
        }
    }

    public void draw(Canvas canvas) {
        if (this.activeSceneIndex != -1) {
            this.scenes.get(this.activeSceneIndex).draw(canvas);
        }
    }

    public Scene getActiveScene(){
        if(this.activeSceneIndex!=-1){
            return this.scenes.get(this.activeSceneIndex);
        }
        return null;
    }

    /**
     * Leaves the index unchanged, so the terminated scene keeps receiving update and draw calls
     * until another index is set.
     */
    public void terminateScene() {
        if (this.activeSceneIndex != -1) {
            this.scenes.get(this.activeSceneIndex).terminate();
        }
    }

}
